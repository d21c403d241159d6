/*
 * Draws an association as a polyline with a label at each end that shows that role's name and
 * cardinality. The labels start hidden, and showRoles and hideRoles switch them on and off.
 * Besides the association, the edit part listens to both of its roles, so refreshVisuals runs
 * again when a role's name or cardinality changes.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGConnectionEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.AssocSelectionEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramConnectionEditPolicy;

import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Edit part of an association: a line with a label (name and cardinality) for each role at its
 * end of the line; the labels show only on request.
 */
public class UMLAssocEditPart extends AbstractASGConnectionEditPart {

	/**
	 * The left role label, created in createFigure; refreshVisuals and the show and hide methods
	 * need createFigure to have run first.
	 */
	private Label leftRole;

	private Label rightRole;

	public UMLAssoc getModel() {
		return (UMLAssoc) super.getModel();
	}

	protected IFigure createFigure() {
		PolylineConnection line = new PolylineConnection();
		leftRole = new Label();
		rightRole = new Label();
		// ConnectionEndpointLocator puts the label near the source end when given false and near
		// the target end when given true. The left role therefore sits at the source class and the
		// right role at the target class.
		line.add(leftRole, new ConnectionEndpointLocator(line, false));
		line.add(rightRole, new ConnectionEndpointLocator(line, true));
		// The labels are hidden from the start and appear only after showRoles.
		hideRoles();
		return line;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new UMLClassDiagramConnectionEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new AssocSelectionEditPolicy());
	}

	/**
	 * The roles' names and cardinalities are shown too, so their changes are followed as well.
	 */
	public void activate() {
		super.activate();
		getModel().getLeftRole().addPropertyChangeListener(this);
		getModel().getRightRole().addPropertyChangeListener(this);
	}

	public void deactivate() {
		// The role listeners are removed before the base deactivate, the reverse of the order in
		// activate.
		getModel().getLeftRole().removePropertyChangeListener(this);
		getModel().getRightRole().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected void refreshVisuals() {
		// For a new association, the labels read "left 0..1" and "right 0..1".
		leftRole.setText(getText(getModel().getLeftRole()));
		rightRole.setText(getText(getModel().getRightRole()));
	}

	private String getText(UMLRole role) {
		return role.getName() + " " + role.getCard();
	}

	public void showRoles() {
		leftRole.setVisible(true);
		rightRole.setVisible(true);
	}

	public void hideRoles() {
		leftRole.setVisible(false);
		rightRole.setVisible(false);
	}
}
