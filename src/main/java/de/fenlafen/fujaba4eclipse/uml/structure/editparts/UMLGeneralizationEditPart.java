/*
 * Draws a generalization as a polyline with a triangle at the target end, the superclass. The two
 * policies let the connection be deleted and let its ends be dragged to another class. It adds no
 * labels or listeners.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGConnectionEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramConnectionEditPolicy;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Edit part of a generalization: a line with a hollow triangle at the superclass.
 */
public class UMLGeneralizationEditPart extends AbstractASGConnectionEditPart {

	protected IFigure createFigure() {
		PolylineConnection line = new PolylineConnection();
		PolygonDecoration triangle = new PolygonDecoration();
		// The default PolygonDecoration template is a triangle tip, and a scale of 12 by 6 makes
		// it 12 pixels long and 12 pixels across its base.
		triangle.setScale(12, 6);
		// The white fill makes the triangle look hollow inside its outline.
		triangle.setBackgroundColor(ColorConstants.white);
		line.setTargetDecoration(triangle);
		return line;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new UMLClassDiagramConnectionEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}
}
