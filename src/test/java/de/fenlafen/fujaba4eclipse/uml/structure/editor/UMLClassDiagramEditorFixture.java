package de.fenlafen.fujaba4eclipse.uml.structure.editor;

import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.editor.FDiagramEditorInput;

import java.lang.reflect.Proxy;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorSite;

/**
 * Opens the class diagram editor's graphical viewer outside the workbench, doing the workbench's
 * part: the editor's site (it takes the viewer as selection provider) and its input. It creates the
 * graphical viewer alone: GEF's palette viewer needs the started GEF plug-in. The viewer is
 * {@code (GraphicalViewer) editor.getAdapter(GraphicalViewer.class)}.
 */
public final class UMLClassDiagramEditorFixture {

	private UMLClassDiagramEditorFixture() {
	}

	public static UMLClassDiagramEditor open(Composite parent, UMLClassDiagram diagram) {
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(UMLClassDiagramEditorFixture.class.getClassLoader(),
				new Class[] { IEditorSite.class }, (proxy, method, args) -> null);
		return new UMLClassDiagramEditor() {
			{
				setSite(site);
				setInput(new FDiagramEditorInput(diagram));
				createGraphicalViewer(parent);
			}
		};
	}
}
