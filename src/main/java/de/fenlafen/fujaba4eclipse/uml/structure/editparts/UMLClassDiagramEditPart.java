/*
 * Root edit part of a class diagram. Its figure is a free-form layer with an XY layout policy. Its
 * children are only the UMLClass elements among the diagram's elements. Refresh goes down to every
 * class so that the connection lists of the classes are recomputed whenever the diagram changes.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramXYLayoutEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * Edit part of a class diagram: a free-form layer holding the classes the diagram shows.
 */
public class UMLClassDiagramEditPart extends AbstractASGEditPart {

	public UMLClassDiagram getModel() {
		return (UMLClassDiagram) super.getModel();
	}

	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		// FreeformLayout places each class figure at the rectangle constraint that the class edit
		// part sets from its model bounds.
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new UMLClassDiagramXYLayoutEditPolicy());
		// RootComponentEditPolicy gives no executable delete command, so the diagram itself cannot
		// be deleted.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	protected List getModelChildren() {
		List<UMLClass> classes = new ArrayList<UMLClass>();
		// Diagram elements that are not classes are skipped here. Connections reach the viewer
		// through the source and target lists of the class edit parts. The classes appear in the
		// same order as the diagram's elements.
		getModel().iteratorOfElements().forEachRemaining(item -> {
			if (item instanceof UMLClass) {
				classes.add((UMLClass) item);
			}
		});
		return classes;
	}

	/**
	 * Refreshes the classes too, so the connections between them follow every change.
	 */
	public void refresh() {
		super.refresh();
		for (Object child : getChildren()) {
			((EditPart) child).refresh();
		}
	}
}
