/*
 * Builds a project whose diagram shows only A and B, opens the class diagram editor in a shell,
 * and drives the Add and Remove Classes dialog from the editor's context menu by selecting list
 * items and firing the dialog's buttons. The dialog runs its own event loop, so each driver is
 * queued on the display before the menu item is selected and runs inside that loop. Afterwards the
 * diagram's elements and the viewer's edit parts are compared, both after OK or Cancel and after
 * undo.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipseImages;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.AddAndRemoveClasssesToUMLClassDiagramCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditorFixture;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The class diagram editor's context menu opens the dialog, whose moves and OK change the diagram
 * by one undoable command.
 */
public class UMLClassDiagramAddAndRemoveClassesDialogTest {

	private Shell shell;

	private GraphicalViewer viewer;

	private CommandStack stack;

	private UMLClassDiagram diagram = new UMLClassDiagram();

	/**
	 * C's superclass is Sup and Sub's superclass is C, C and Partner share an association, and L
	 * lives in the required project; these links are what the dialog's context moves follow.
	 */
	private UMLClass a, b, c, sup, sub, partner, l;

	/** The dialog's widgets: lists[0] available, lists[1] displayed. */
	private java.util.List<List> lists = new java.util.ArrayList<List>();

	/**
	 * Every button of the dialog in widget tree order; move finds the arrow buttons by image,
	 * press finds OK and Cancel by text.
	 */
	private java.util.List<Button> buttons = new java.util.ArrayList<Button>();

	@Before
	public void openEditor() {
		FProject project = new FProject();
		FProject required = new FProject();
		project.addToRequires(required);
		project.addToDiagrams(diagram);
		FPackage p = pack(project.getRootPackage(), "p");
		FPackage q = pack(p, "q");
		a = createClass(p, "A");
		b = createClass(q, "B");
		c = createClass(q, "C");
		sup = createClass(p, "Sup");
		sub = createClass(q, "Sub");
		partner = createClass(project.getRootPackage(), "Partner");
		// L is declared in the required project, yet the available list offers it as r.L, so
		// classes of required projects are offered too.
		l = createClass(pack(required.getRootPackage(), "r"), "L");
		generalize(c, sup);
		generalize(sub, c);
		UMLAssoc assoc = new UMLAssoc();
		assoc.setLeftRole(role(c));
		assoc.setRightRole(role(partner));
		// Only A and B start on the diagram, so every other class begins in the available list.
		diagram.addToElements(a);
		diagram.addToElements(b);
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		UMLClassDiagramEditor editor = UMLClassDiagramEditorFixture.open(shell, diagram);
		viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		stack = editor.getCommandStack();
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	@Test
	public void movesAndOkChangeTheDiagramUndoably() {
		openDialog(() -> {
			assertItems(lists.get(1), "p.A", "p.q.B");
			// The expected order is a plain string sort: Partner, with no package prefix and an
			// uppercase first letter, comes before the lowercase package names.
			assertItems(lists.get(0), "Partner", "p.Sup", "p.q.C", "p.q.Sub", "r.L");
			move(0, "r.L", "addClassesWithoutContext");
			assertItems(lists.get(1), "p.A", "p.q.B", "r.L");
			move(1, "p.A", "removeClassesWithoutContext");
			assertItems(lists.get(0), "Partner", "p.A", "p.Sup", "p.q.C", "p.q.Sub");
			// Adding C with context also brings Sup, its superclass, Sub, its subclass, and
			// Partner, its association partner, which leaves only A available.
			move(0, "p.q.C", "addClassesWithContext");
			assertItems(lists.get(1), "Partner", "p.Sup", "p.q.B", "p.q.C", "p.q.Sub", "r.L");
			assertItems(lists.get(0), "p.A");
			// L has no links, so removing it with context removes L alone.
			move(1, "r.L", "removeClassesWithContext");
			assertItems(lists.get(0), "p.A", "r.L");
			// OK closes the dialog, and openDialog's driver checks that the dialog is disposed
			// after this returns.
			press("OK");
		});
		// All four moves reach the stack as a single command, and only once OK is pressed.
		assertTrue(stack.getUndoCommand() instanceof AddAndRemoveClasssesToUMLClassDiagramCommand);
		assertEquals(1, stack.getCommands().length);
		assertShown(b, c, sup, sub, partner);
		// The generalization from Sub to C gets a connection edit part because both of its ends
		// are now shown.
		assertNotNull(viewer.getEditPartRegistry().get(sub.iteratorOfRevSubclass().next()));
		assertEquals("A stays in its package", "p.A", a.getFullClassName());
		// A single undo reverts every move at once.
		stack.undo();
		assertShown(a, b);
	}

	@Test
	public void cancelChangesNothing() {
		openDialog(() -> {
			move(1, "p.A", "removeClassesWithoutContext");
			// Cancel drops the pending move, so nothing reaches the command stack.
			press("Cancel");
		});
		assertFalse(stack.canUndo());
		assertShown(a, b);
	}

	/**
	 * Opens the dialog by the editor's context menu; the driver runs in the dialog's event loop.
	 */
	private void openDialog(Runnable driver) {
		Menu menu = viewer.getControl().getMenu();
		// Firing Show lets the context menu fill in its items, as opening it would, so its first
		// item can be read.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem item = menu.getItem(0);
		assertEquals("Add and Remove Classes...", item.getText());
		assertNotNull(item.getImage());
		// Queued before the selection below: selecting the item opens the dialog, whose event loop
		// then runs this block. The dialog is taken to be the first child shell of the editor's
		// shell.
		Display.getDefault().asyncExec(() -> {
			Shell dialog = shell.getShells()[0];
			collect(dialog);
			driver.run();
			assertTrue(dialog.isDisposed());
		});
		item.notifyListeners(SWT.Selection, new Event());
	}

	private void collect(Widget widget) {
		// Walks the widget tree depth first, so the lists are collected in creation order:
		// available first, displayed second.
		if (widget instanceof List) {
			lists.add((List) widget);
		} else if (widget instanceof Button) {
			buttons.add((Button) widget);
		} else if (widget instanceof Composite) {
			for (Control child : ((Composite) widget).getChildren()) {
				collect(child);
			}
		}
	}

	private void move(int list, String item, String icon) {
		lists.get(list).setSelection(new String[] { item });
		for (Button button : buttons) {
			// Compares images by identity, so this matches only when the image registry hands the
			// dialog and the test the same Image. Every button with that icon is fired, not just
			// the first.
			if (button.getImage() == Fujaba4EclipseImages.getImage("icons/etool/" + icon + ".gif")) {
				button.notifyListeners(SWT.Selection, new Event());
			}
		}
	}

	private void press(String text) {
		for (Button button : buttons) {
			// Only the first button whose text matches is fired.
			if (text.equals(button.getText())) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	private static void assertItems(List list, String... items) {
		assertArrayEquals(items, list.getItems());
	}

	/** The diagram and its edit part show exactly these classes. */
	private void assertShown(UMLClass... classes) {
		// The diagram's elements and the models of the content edit part's children must both
		// equal the expected set, so a change that reaches only one of them fails here.
		Set<Object> expected = new HashSet<Object>(java.util.Arrays.asList(classes));
		Set<Object> shown = new HashSet<Object>();
		diagram.iteratorOfElements().forEachRemaining(shown::add);
		assertEquals(expected, shown);
		shown.clear();
		for (Object child : viewer.getContents().getChildren()) {
			shown.add(((EditPart) child).getModel());
		}
		assertEquals(expected, shown);
	}

	private static FPackage pack(FPackage parent, String name) {
		FPackage pack = new FPackage();
		pack.setName(name);
		pack.setParent(parent);
		return pack;
	}

	private static UMLClass createClass(FPackage pack, String name) {
		UMLClass umlClass = new UMLClass();
		umlClass.setName(name);
		umlClass.setDeclaredInPackage(pack);
		return umlClass;
	}

	/**
	 * Setting both ends links the two classes; nothing here adds the generalization to the
	 * diagram.
	 */
	private static void generalize(UMLClass subclass, UMLClass superclass) {
		UMLGeneralization generalization = new UMLGeneralization();
		generalization.setSubclass(subclass);
		generalization.setSuperclass(superclass);
	}

	private static UMLRole role(UMLClass target) {
		UMLRole role = new UMLRole();
		role.setTarget(target);
		return role;
	}
}
