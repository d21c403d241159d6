/*
 * Action in the class diagram viewer's context menu. Each run builds a new add-and-remove dialog
 * on the viewer's shell, gives it the diagram's root edit part and the editor, and opens it. The
 * viewer and editor are fixed when the action is built, so one instance serves one viewer only.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.actions;

import de.fenlafen.fujaba4eclipse.Fujaba4EclipseImages;
import de.fenlafen.fujaba4eclipse.editor.AbstractFDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.dialogs.UMLClassDiagramAddAndRemoveClassesDialog;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLClassDiagramEditPart;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

/**
 * Opens the dialog that adds classes to and removes classes from the class diagram shown in the
 * viewer.
 */
public class AddAndRemoveClassesAction extends Action {

	private final EditPartViewer viewer;

	private final AbstractFDiagramEditor editor;

	public AddAndRemoveClassesAction(EditPartViewer viewer, AbstractFDiagramEditor editor) {
		super("Add and Remove Classes...", ImageDescriptor.createFromImage(Fujaba4EclipseImages
				.getImage("icons/etool/addAndRemoveClasses16.gif")));
		this.viewer = viewer;
		this.editor = editor;
	}

	public void run() {
		UMLClassDiagramAddAndRemoveClassesDialog dialog = new UMLClassDiagramAddAndRemoveClassesDialog(
				viewer.getControl().getShell(), SWT.NULL);
		// The viewer's root contents are cast to the class diagram edit part, so the viewer must
		// show a class diagram at its root; any other root edit part throws a ClassCastException
		// here.
		dialog.setClassDiagramEditPart((UMLClassDiagramEditPart) viewer.getContents());
		dialog.setEditor(editor);
		dialog.open();
	}
}
