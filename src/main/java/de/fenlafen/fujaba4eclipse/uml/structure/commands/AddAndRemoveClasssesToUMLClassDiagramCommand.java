package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLClassDiagramEditPart;

import java.util.Vector;

/**
 * Adds classes to a class diagram and removes others from it. The classes stay in the model; only
 * the diagram shows them or not, and its edit part follows the diagram's change events.
 */
public class AddAndRemoveClasssesToUMLClassDiagramCommand extends AbstractUndoableCommand {

	private final UMLClassDiagramEditPart classDiagramEditPart;

	private final Vector<UMLClass> classesToAdd;

	private final Vector<UMLClass> classesToRemove;

	public AddAndRemoveClasssesToUMLClassDiagramCommand(String id, String label,
			UMLClassDiagramEditPart classDiagramEditPart, Vector<UMLClass> classesToAdd,
			Vector<UMLClass> classesToRemove) {
		super(id, label);
		this.classDiagramEditPart = classDiagramEditPart;
		this.classesToAdd = classesToAdd;
		this.classesToRemove = classesToRemove;
	}

	public void execute() {
		change(classesToAdd, classesToRemove);
	}

	public void undo() {
		change(classesToRemove, classesToAdd);
	}

	private void change(Vector<UMLClass> toAdd, Vector<UMLClass> toRemove) {
		UMLClassDiagram diagram = classDiagramEditPart.getModel();
		for (UMLClass c : toAdd) {
			diagram.addToElements(c);
		}
		for (UMLClass c : toRemove) {
			diagram.removeFromElements(c);
		}
	}
}
