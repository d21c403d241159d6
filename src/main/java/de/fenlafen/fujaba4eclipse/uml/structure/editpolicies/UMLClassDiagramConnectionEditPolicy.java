/*
 * Picks a delete command for a class diagram connection. Associations and generalizations each get
 * a named DeleteFElementCommand for the host's model, and any other connection falls back to the
 * inherited behaviour.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba4eclipse.commands.asg.DeleteFElementCommand;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.ASGConnectionEditPolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy for the connections of the class diagram.
 */
public class UMLClassDiagramConnectionEditPolicy extends ASGConnectionEditPolicy {

	protected Command getDeleteCommand(GroupRequest request) {
		FElement connectionInstance = (FElement) getHost().getModel();
		DeleteFElementCommand deleteCmd = null;
		if (connectionInstance instanceof UMLAssoc) {
			deleteCmd = new DeleteFElementCommand("deleteAssociation", "Delete Association");
		} else if (connectionInstance instanceof UMLGeneralization) {
			deleteCmd = new DeleteFElementCommand("deleteGeneralization", "Delete Generalization");
		} else {
			return super.getDeleteCommand(request);
		}
		// The fallback branch returns early, so deleteCmd is always set by this point.
		deleteCmd.setElement(connectionInstance);
		return deleteCmd;
	}
}
