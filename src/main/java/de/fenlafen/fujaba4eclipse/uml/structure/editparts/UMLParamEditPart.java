package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramComponentEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLParamNonResizableEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part of a parameter: a label that can be dragged to another place in its method.
 */
public class UMLParamEditPart extends UMLLabelEditPart {

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new UMLClassDiagramComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new UMLParamNonResizableEditPolicy());
	}
}
