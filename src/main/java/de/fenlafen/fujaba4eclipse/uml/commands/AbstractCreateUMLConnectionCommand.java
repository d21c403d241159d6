package de.fenlafen.fujaba4eclipse.uml.commands;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Creates a connection from the source to the target element. The source is known when the
 * connection is started, the target when it is completed.
 */
public abstract class AbstractCreateUMLConnectionCommand extends AbstractUndoableCommand {

	private final ASGElement source;

	private ASGElement target;

	private UMLConnection connection;

	public AbstractCreateUMLConnectionCommand(String id, String label, ASGElement source) {
		super(id, label);
		this.source = source;
	}

	/**
	 * @return a new connection with no ends yet
	 */
	protected abstract UMLConnection createConnection();

	public ASGElement getSource() {
		return source;
	}

	public void setTarget(ASGElement target) {
		this.target = target;
	}

	public boolean canExecute() {
		return target != null;
	}

	public void execute() {
		if (connection == null) {
			connection = createConnection();
		}
		connection.setTarget((UMLDiagramItem) target);
		connection.setSource((UMLDiagramItem) source);
	}

	public void undo() {
		connection.setSource(null);
		connection.setTarget(null);
	}
}
