/*
 * Creates a class and puts it in two places: it is declared in the root package of the diagram's
 * project and it becomes an element of the diagram. setParent and setConstraint must be called
 * before the first execute. Undo takes it out of both places in the reverse order.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Creates a class in the root package of the diagram's project and shows it on the diagram at the
 * constraint.
 */
public class CreateUMLClassCommand extends AbstractUndoableCommand {

	private UMLClassDiagram parent;

	private Rectangle constraint;

	private UMLClass umlClass;

	private FPackage rootPackage;

	public CreateUMLClassCommand() {
		super("createClass", "Create Class");
	}

	public void setParent(UMLClassDiagram parent) {
		this.parent = parent;
	}

	public void setConstraint(Rectangle constraint) {
		this.constraint = constraint;
	}

	public void execute() {
		if (umlClass == null) {
			umlClass = new UMLClass();
			umlClass.setName("NewClass");
			// The model stores AWT bounds, so the draw2d constraint is copied field by field; a
			// constraint of (10, 20, 100, 50) becomes bounds of (10, 20, 100, 50).
			umlClass.setBounds(new java.awt.Rectangle(constraint.x, constraint.y, constraint.width, constraint.height));
		}
		// The root package is kept in a field so that undo removes the class from the same package
		// that execute declared it in.
		rootPackage = parent.getProject().getRootPackage();
		rootPackage.addToDeclares(umlClass);
		parent.addToElements(umlClass);
	}

	public void undo() {
		// The class is taken off the diagram before its declaration is removed, the reverse of
		// execute.
		parent.removeFromElements(umlClass);
		rootPackage.removeFromDeclares(umlClass);
	}
}
