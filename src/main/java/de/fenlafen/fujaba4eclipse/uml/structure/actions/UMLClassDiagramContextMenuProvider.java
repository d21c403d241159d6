/*
 * Supplies the class diagram viewer's context menu. The provider builds one add-and-remove-classes
 * action when it is created and puts that same action into the menu each time the menu is built.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.actions;

import de.fenlafen.fujaba4eclipse.editor.AbstractFDiagramEditor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;

/**
 * The context menu of the class diagram editor.
 */
public class UMLClassDiagramContextMenuProvider extends ContextMenuProvider {

	private final IAction addAndRemoveClassesAction;

	public UMLClassDiagramContextMenuProvider(EditPartViewer viewer, AbstractFDiagramEditor editor) {
		super(viewer);
		addAndRemoveClassesAction = new AddAndRemoveClassesAction(viewer, editor);
	}

	/**
	 * GEF calls this each time the menu is about to show, after the menu has been emptied, so the
	 * one shared action is added again on every call.
	 */
	public void buildContextMenu(IMenuManager menu) {
		menu.add(addAndRemoveClassesAction);
	}
}
