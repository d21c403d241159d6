/*
 * Answers a connection's delete request with the shared delete command for the host's model
 * element. The model has to be an FElement, or the cast fails when the request is made.
 */
package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba4eclipse.commands.asg.DeleteFElementCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes the host connection's model element.
 */
public class ASGConnectionEditPolicy extends ConnectionEditPolicy {

	protected Command getDeleteCommand(GroupRequest request) {
		DeleteFElementCommand command = new DeleteFElementCommand("deleteConnection", "Delete Connection");
		command.setElement((FElement) getHost().getModel());
		return command;
	}
}
