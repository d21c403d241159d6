/*
 * Execute records both current ends of the connection and then applies whichever new ends were
 * set. Undo puts back both recorded ends, so an end that did not change is set to its own old
 * value.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Moves the source or the target end of a connection to another diagram item.
 */
public class ReconnectUMLConnectionCommand extends AbstractUndoableCommand {

	private final UMLConnection connection;

	private UMLDiagramItem newSource;

	private UMLDiagramItem newTarget;

	private UMLDiagramItem oldSource;

	private UMLDiagramItem oldTarget;

	public ReconnectUMLConnectionCommand(UMLConnection connection) {
		super("reconnect", "Reconnect");
		this.connection = connection;
	}

	public void setNewSource(UMLDiagramItem newSource) {
		this.newSource = newSource;
	}

	public void setNewTarget(UMLDiagramItem newTarget) {
		this.newTarget = newTarget;
	}

	public void execute() {
		// Both ends are recorded on every execute, so undo does not need to know which end moved,
		// and each redo records them again.
		oldSource = connection.getSource();
		oldTarget = connection.getTarget();
		// A null new end means that end is not moved and keeps its current item.
		if (newSource != null) {
			connection.setSource(newSource);
		}
		if (newTarget != null) {
			connection.setTarget(newTarget);
		}
	}

	public void undo() {
		connection.setSource(oldSource);
		connection.setTarget(oldTarget);
	}
}
