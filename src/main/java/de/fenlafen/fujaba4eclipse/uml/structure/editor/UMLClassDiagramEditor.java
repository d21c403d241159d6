/*
 * Configures the class diagram editor. The graphical viewer gets the factory that turns model
 * objects into edit parts, and a context menu that offers adding and removing classes. The palette
 * has a selection tool and creation tools. Each creation tool carries a SimpleFactory for one
 * model type, and the edit policies use the type of the requested new object to choose which
 * create command to build.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editor;

import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.editor.AbstractFDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.actions.UMLClassDiagramContextMenuProvider;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLClassDiagramEditPartFactory;

import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;

/**
 * Editor of a class diagram. Its palette creates classes, attributes, methods, parameters,
 * associations and generalizations.
 */
public class UMLClassDiagramEditor extends AbstractFDiagramEditor {

	protected void configureGraphicalViewer() {
		// The base class configures the viewer first, and this method then sets the class
		// diagram's edit part factory and context menu on that viewer.
		super.configureGraphicalViewer();
		getGraphicalViewer().setEditPartFactory(new UMLClassDiagramEditPartFactory());
		getGraphicalViewer().setContextMenu(new UMLClassDiagramContextMenuProvider(getGraphicalViewer(), this));
	}

	protected PaletteRoot getPaletteRoot() {
		PaletteGroup tools = new PaletteGroup("Tools");
		// The selection tool is kept in a variable because it is both a palette entry and the
		// palette's default entry.
		ToolEntry selection = new SelectionToolEntry();
		tools.add(selection);
		tools.add(creation("Class", UMLClass.class));
		tools.add(creation("Attribute", UMLAttr.class));
		tools.add(creation("Method", UMLMethod.class));
		tools.add(creation("Parameter", UMLParam.class));
		// The connection tools pass a SimpleFactory of UMLAssoc or UMLGeneralization, so a policy
		// can tell from the requested type which connection command to make. The null arguments
		// leave the tools without a description or icons.
		tools.add(new ConnectionCreationToolEntry("Association", null, new SimpleFactory(UMLAssoc.class), null, null));
		tools.add(new ConnectionCreationToolEntry("Generalization", null, new SimpleFactory(UMLGeneralization.class),
				null, null));
		PaletteRoot root = new PaletteRoot();
		root.add(tools);
		root.setDefaultEntry(selection);
		return root;
	}

	/**
	 * SimpleFactory takes a raw Class, so each node tool gets a factory for its model type, with
	 * no description and no icons.
	 */
	private ToolEntry creation(String label, Class type) {
		return new CreationToolEntry(label, null, new SimpleFactory(type), null, null);
	}
}
