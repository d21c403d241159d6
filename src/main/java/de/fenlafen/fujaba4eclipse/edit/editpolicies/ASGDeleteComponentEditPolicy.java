/*
 * Answers a node's delete request with a delete command for the host's model element. The model
 * has to be an FElement, or the cast fails when the request is made.
 */
package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba4eclipse.commands.asg.DeleteFElementCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes the host's model element.
 */
public class ASGDeleteComponentEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest request) {
		DeleteFElementCommand command = new DeleteFElementCommand("deleteElement", "Delete");
		command.setElement((FElement) getHost().getModel());
		return command;
	}
}
