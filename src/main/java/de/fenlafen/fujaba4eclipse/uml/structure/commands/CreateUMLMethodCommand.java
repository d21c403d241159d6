/*
 * Adds a default method, "method" with result type void, to the class given by setClass; setClass
 * must be called before execute and undo.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Creates a method in a class.
 */
public class CreateUMLMethodCommand extends AbstractUndoableCommand {

	private UMLClass umlClass;

	private UMLMethod method;

	public CreateUMLMethodCommand() {
		super("createMethod", "Create Method");
	}

	public void setClass(UMLClass umlClass) {
		this.umlClass = umlClass;
	}

	public void execute() {
		// The method is built on the first execute only, so a redo after undo adds back the same
		// method object and not a new one.
		if (method == null) {
			method = new UMLMethod();
			method.setName("method");
			method.setResultType("void");
		}
		umlClass.addToMethods(method);
	}

	public void undo() {
		umlClass.removeFromMethods(method);
	}
}
