/*
 * Builds commands that create and reattach connections between classes. Creation takes two calls.
 * First, getConnectionCreateCommand runs on the source: it checks the source with the validator
 * singleton, builds an association or generalization command, and stores that command in the
 * request as its start command. Then getConnectionCompleteCommand runs on the target: it takes the
 * same command back, checks both ends and sets the target. Reconnection wraps the dragged
 * connection in a ReconnectUMLConnectionCommand that gets the host's model as its new source or
 * target.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;
import de.fenlafen.fujaba4eclipse.uml.commands.AbstractCreateUMLConnectionCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLAssocCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLGeneralizationCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.ReconnectUMLConnectionCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * EditPolicy for <code>UMLClass</code> of the UML class diagram. It contains command for creation and reconnection of
 * connections for the source and target anchors.
 */
public class UMLClassDiagramNodeEditPolicy extends GraphicalNodeEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
	 */
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		AbstractCreateUMLConnectionCommand command = null;
		// get the type of connection
		Class connectionType = (Class) request.getNewObjectType();
		// Only a start command of this kind can be completed. If there is no start command,
		// instanceof is false and the connection is refused.
		if (!(request.getStartCommand() instanceof AbstractCreateUMLConnectionCommand))
			return null;
		command = (AbstractCreateUMLConnectionCommand) request.getStartCommand();
		// check validity
		if (UMLClassDiagramConnectionValidator.get().isValidConnection(connectionType, command.getSource(), getModel())) {
			// The target is set on the same object that was stored at the start, so the command
			// returned here now carries both ends. The validator only requires both ends to be
			// UMLClass, so a class may also connect to itself.
			command.setTarget(getModel());
			return command;
		} else {
			// Null marks this host as an invalid target, and GEF shows that by refusing the drop.
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// The UMLClass casts below rely on isValidSource having already checked that the model is
		// a UMLClass.
		AbstractCreateUMLConnectionCommand command = null;
		// get the type of connection
		Class connectionType = (Class) request.getNewObjectType();
		// Validator use
		if (UMLClassDiagramConnectionValidator.get().isValidSource(connectionType, getModel())) {
			// creating U M L Associations
			if (connectionType.equals(UMLAssoc.class))
				command = new CreateUMLAssocCommand((UMLClass) getModel());
			else if (connectionType.equals(UMLGeneralization.class))
				command = new CreateUMLGeneralizationCommand((UMLClass) getModel());
		}
		// command stays null when the source is rejected or the type is neither an association nor
		// a generalization. No start command is stored then, so the connection cannot begin at
		// this host.
		if (command != null)
			request.setStartCommand(command);
		return command;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
	 */
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		AbstractUndoableCommand cmd = null;

		// current UMLConnection
		UMLConnection conn = (UMLConnection) request.getConnectionEditPart().getModel();
		// The host's model must be a UMLDiagramItem for this cast, and it becomes the dragged
		// connection's new target.
		UMLDiagramItem newTarget = (UMLDiagramItem) getHost().getModel();
		// creating the command
		cmd = new ReconnectUMLConnectionCommand(conn);
		((ReconnectUMLConnectionCommand) cmd).setNewTarget(newTarget);
		return cmd;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
	 */
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		AbstractUndoableCommand cmd = null;
		// current UMLConnection
		UMLConnection conn = (UMLConnection) request.getConnectionEditPart().getModel();
		// Mirrors the target case: the host's model becomes the connection's new source.
		UMLDiagramItem newSource = (UMLDiagramItem) getHost().getModel();
		// creating the command
		cmd = new ReconnectUMLConnectionCommand(conn);
		((ReconnectUMLConnectionCommand) cmd).setNewSource(newSource);
		return cmd;
	}

	/**
	 * @return <code>ASGElement</code> for this EditPolicy
	 */
	protected ASGElement getModel() {
		// Casts to ASGElement, the type the validator methods take, and throws if the host's model
		// is of another type.
		return (ASGElement) getHost().getModel();
	}
}
