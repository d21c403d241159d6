/*
 * Adds a default parameter, "param" of type String, to the method given by setParent; setParent
 * must be called before execute and undo.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Appends a parameter to a method.
 */
public class CreateUMLParamCommand extends AbstractUndoableCommand {

	private UMLMethod parent;

	private UMLParam param;

	public CreateUMLParamCommand() {
		super("createParam", "Create Parameter");
	}

	public void setParent(UMLMethod parent) {
		this.parent = parent;
	}

	public void execute() {
		// The parameter is built on the first execute only, so a redo after undo gives the method
		// back the same parameter object.
		if (param == null) {
			param = new UMLParam();
			param.setName("param");
			param.setType("String");
		}
		parent.addToParam(param);
	}

	public void undo() {
		parent.removeFromParam(param);
	}
}
