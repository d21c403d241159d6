/*
 * Adds a default attribute, "attribute" of type String, to the class given by setClass; setClass
 * must be called before execute and undo.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Creates an attribute in a class.
 */
public class CreateUMLAttrCommand extends AbstractUndoableCommand {

	private UMLClass umlClass;

	private UMLAttr attr;

	public CreateUMLAttrCommand() {
		super("createAttribute", "Create Attribute");
	}

	public void setClass(UMLClass umlClass) {
		this.umlClass = umlClass;
	}

	public void execute() {
		// The attribute is built on the first execute only, so a redo after undo adds the same
		// attribute object again.
		if (attr == null) {
			attr = new UMLAttr();
			attr.setName("attribute");
			attr.setType("String");
		}
		umlClass.addToAttrs(attr);
	}

	public void undo() {
		umlClass.removeFromAttrs(attr);
	}
}
