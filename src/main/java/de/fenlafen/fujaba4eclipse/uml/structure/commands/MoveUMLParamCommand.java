package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Moves a parameter within its method from the previous index to the insertion index; the
 * insertion index counts the parameters without the moved one.
 */
public class MoveUMLParamCommand extends AbstractUndoableCommand {

	private int previousIndex;

	private int insertionIndex;

	private UMLParam param;

	private UMLMethod method;

	public MoveUMLParamCommand() {
		super("moveParam", "Move Parameter");
	}

	public void setPreviousIndex(int previousIndex) {
		this.previousIndex = previousIndex;
	}

	public void setInsertionIndex(int insertionIndex) {
		this.insertionIndex = insertionIndex;
	}

	public void setParameterToBeMoved(UMLParam param) {
		this.param = param;
	}

	public void execute() {
		method = param.getRevParam();
		move(insertionIndex);
	}

	public void undo() {
		move(previousIndex);
	}

	private void move(int index) {
		method.removeFromParam(param);
		method.addToParam(index, param);
	}
}
