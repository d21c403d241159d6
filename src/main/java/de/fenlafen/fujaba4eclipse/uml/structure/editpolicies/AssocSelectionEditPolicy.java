/*
 * Shows the role labels of the host association edit part while it is selected and hides them
 * again on deselection, ignoring hosts of any other type.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLAssocEditPart;

import org.eclipse.gef.editpolicies.SelectionEditPolicy;

public class AssocSelectionEditPolicy extends SelectionEditPolicy {

	protected void hideSelection() {
		if (getHost() instanceof UMLAssocEditPart)
			((UMLAssocEditPart) getHost()).hideRoles();
	}

	protected void showSelection() {
		if (getHost() instanceof UMLAssocEditPart)
			((UMLAssocEditPart) getHost()).showRoles();
	}

}
