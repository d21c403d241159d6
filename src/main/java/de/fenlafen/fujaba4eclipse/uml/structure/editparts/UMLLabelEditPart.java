/*
 * Shows a stereotype, an attribute or a parameter as one label that can be selected and deleted
 * but not dragged. getText picks the text by the model's type.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.common.UMLStereotype;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGEditPart;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.F4ENonResizableEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramComponentEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPolicy;

/**
 * Edit part of a stereotype, an attribute or a parameter: a selectable, deletable label.
 */
public class UMLLabelEditPart extends AbstractASGEditPart {

	protected IFigure createFigure() {
		return new Label();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new UMLClassDiagramComponentEditPolicy());
		// The primary drag role gets a policy that shows selection handles but allows no dragging.
		// Other edit parts in this package can reuse it through the static factory method.
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, createSelectionPolicy());
	}

	/**
	 * @return a policy that shows the selection but lets nothing be dragged
	 */
	static EditPolicy createSelectionPolicy() {
		F4ENonResizableEditPolicy policy = new F4ENonResizableEditPolicy();
		// With dragging turned off, a drag on the label does not start a move.
		policy.setDragAllowed(false);
		return policy;
	}

	protected void refreshVisuals() {
		((Label) getFigure()).setText(getText());
	}

	private String getText() {
		if (getModel() instanceof UMLStereotype) {
			// The name is wrapped in guillemets, so a stereotype named "interface" shows as
			// «interface».
			return "\u00ab" + ((UMLStereotype) getModel()).getName() + "\u00bb";
		}
		if (getModel() instanceof UMLAttr) {
			// A new attribute shows as "attribute: String".
			return ((UMLAttr) getModel()).getName() + ": " + ((UMLAttr) getModel()).getType();
		}
		// Any model that is not a stereotype or an attribute is read as a parameter, so a new
		// parameter shows as "param: String".
		return ((UMLParam) getModel()).getName() + ": " + ((UMLParam) getModel()).getType();
	}
}
