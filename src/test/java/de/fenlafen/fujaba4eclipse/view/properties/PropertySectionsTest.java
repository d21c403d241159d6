/*
 * Tests the tabbed property sections against a live UMLClassDiagramEditor. Before each test, a
 * fresh project is built with class diagram classes C and D, an attribute a of type int on C, and
 * a generalization that links D and C; the editor fixture opens it in a new shell. show() creates
 * a section's controls in a separate composite of that shell and feeds it the viewer's selection
 * of a model's edit part. controls() then finds the resulting widgets so the tests can read them.
 * The shell is disposed after each test, which also discards the editor and the section controls.
 */
package de.fenlafen.fujaba4eclipse.view.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fenlafen.commons4eclipse.properties.selection.AdvancedComboBoxPropertyDescriptor;
import de.fenlafen.commons4eclipse.propertysource.IPropertySourceAdapter;
import de.fenlafen.commons4eclipse.propertysource.PropertySourceAdapter;
import de.fenlafen.commons4eclipse.propertysource.PropertySourceAdapterFactory;
import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba4eclipse.commands.asg.SetPropertyCommand;
import de.fenlafen.fujaba4eclipse.example.HostRegistry;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditorFixture;
import de.fenlafen.fujaba4eclipse.view.properties.groups.AdvancedGroupContainerSection;
import de.fenlafen.fujaba4eclipse.view.properties.groups.ConnectionFilter;
import de.fenlafen.fujaba4eclipse.view.properties.groups.DetailsGroupContainerSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Properties view's part is done here: a group's controls in a shell, its input a selection of
 * the class diagram editor's viewer, shown; the sections come from plugin.xml's registrations.
 */
public class PropertySectionsTest {

	private Shell shell;

	private Composite area;

	private UMLClassDiagramEditor editor;

	private GraphicalViewer viewer;

	/**
	 * Instance fields, so every test gets new model objects.
	 */
	private UMLClass c = new UMLClass(), d = new UMLClass();

	private UMLAttr attr = new UMLAttr();

	private UMLGeneralization generalization = new UMLGeneralization();

	@BeforeClass
	public static void host() {
		// The empty map adds no extra plugin.xml contributions to the host.
		HostRegistry.create(new HashMap<>());
		// The host registers plugin.xml's adapter factory (org.eclipse.core.runtime.adapters).
		AdapterManager.getDefault().registerAdapters(new PropertySourceAdapterFactory(), ASGElement.class);
	}

	@Before
	public void openEditor() {
		FProject project = new FProject();
		UMLClassDiagram diagram = new UMLClassDiagram();
		project.addToDiagrams(diagram);
		for (UMLClass umlClass : new UMLClass[] { c, d }) {
			umlClass.setName(umlClass == c ? "C" : "D");
			// C at x 10 and D at x 300 keep the two figures apart on the diagram.
			umlClass.setBounds(new java.awt.Rectangle(umlClass == c ? 10 : 300, 10, -1, -1));
			project.getRootPackage().addToDeclares(umlClass);
			diagram.addToElements(umlClass);
		}
		attr.setName("a");
		attr.setType("int");
		c.addToAttrs(attr);
		d.addToRevSubclass(generalization);
		c.addToRevSuperclass(generalization);
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		editor = UMLClassDiagramEditorFixture.open(shell, diagram);
		// The graphical viewer is reached through the editor's adapter; its edit part registry and
		// selection drive show().
		viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		// Created after the editor, so the section controls sit beside the editor in the shell's
		// FillLayout.
		area = new Composite(shell, SWT.NONE);
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	private EditPart part(Object model) {
		// The registry maps model objects to their edit parts; a model with no edit part yields
		// null.
		return (EditPart) viewer.getEditPartRegistry().get(model);
	}

	/** The section's controls in the area, its input the model's edit part selected in the viewer. */
	private ISection show(ISection section, Object model) {
		// Controls exist before input arrives. The viewer selection is set first, so the section
		// receives an edit part selection as the editor would pass it. aboutToBeShown comes before
		// refresh, as in the Properties view.
		section.createControls(area, null);
		viewer.select(part(model));
		section.setInput(editor, viewer.getSelection());
		section.aboutToBeShown();
		section.refresh();
		return section;
	}

	/**
	 * Walks the widget tree depth-first and returns matches in child order, so get(0) is the first
	 * matching control in layout order.
	 */
	private static <T> List<T> controls(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				found.addAll(controls((Composite) control, type));
			}
		}
		return found;
	}

	@Test
	public void textSectionEditIsUndoableCommandOnEditorsStack() {
		show(new DetailsGroupContainerSection(), attr);
		Text type = controls(area, Text.class).get(0);
		assertEquals("int", type.getText());

		type.setText("long");
		// Changing the text alone does not touch the model; the DefaultSelection event (Enter)
		// commits it.
		type.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("long", attr.getType());
		assertTrue(editor.getCommandStack().getUndoCommand() instanceof SetPropertyCommand);

		// Undo restores the model value and also refreshes the shown text back to "int".
		editor.getCommandStack().undo();
		assertEquals("int", attr.getType());
		assertEquals("int", type.getText());
	}

	@Test
	public void shownSectionFollowsElementUntilHidden() {
		ISection section = show(new DetailsGroupContainerSection(), attr);
		Text type = controls(area, Text.class).get(0);
		// While the section is shown, a model change updates its text without a refresh call.
		attr.setType("short");
		assertEquals("short", type.getText());

		// After aboutToBeHidden, model changes no longer reach the controls, so the text stays at
		// "short".
		section.aboutToBeHidden();
		attr.setType("byte");
		assertEquals("short", type.getText());
	}

	@Test
	public void uncategorizedGroupShowsDescriptorsNoRegisteredSectionShows() {
		// For UMLClass, this factory replaces the adapter registered in host() with a source of
		// three descriptors: editable text, read-only and combo.
		IAdapterFactory factory = new PropertySourceAdapterFactory() {
			public <T> T getAdapter(Object element, Class<T> type) {
				return type.cast(new PropertySourceAdapter(element) {
					public IPropertyDescriptor[] getPropertyDescriptors() {
						return new IPropertyDescriptor[] { new TextPropertyDescriptor("name", "Name"),
								new PropertyDescriptor("fullClassName", "Full name"),
								new AdvancedComboBoxPropertyDescriptor("declaredInPackage", "Package",
										new String[] { "p", "q" }) };
					}
				});
			}
		};
		AdapterManager.getDefault().registerAdapters(factory, UMLClass.class);
		ISection section = show(new AdvancedGroupContainerSection(), c);

		List<String> labels = new ArrayList<String>();
		controls(area, Label.class).forEach(label -> labels.add(label.getText()));
		// The expected labels leave out "Name". The first Text still shows C's name, and the combo
		// carries the descriptor's two choices.
		assertEquals(List.of("Full name", "Package"), labels);
		assertEquals("C", controls(area, Text.class).get(0).getText());
		assertArrayEquals(new String[] { "p", "q" }, controls(area, Combo.class).get(0).getItems());

		// With the model itself as input, rather than its edit part, the section is expected to
		// show no labels.
		section.setInput(editor, new StructuredSelection(c));
		assertTrue(controls(area, Label.class).isEmpty());
		AdapterManager.getDefault().unregisterAdapters(factory);
	}

	@Test
	public void connectionFilterRefusesConnections() {
		ConnectionFilter filter = new ConnectionFilter();
		// Both the generalization's connection edit part and the model itself are refused; class C
		// is accepted in either form.
		assertFalse(filter.select(part(generalization)));
		assertFalse(filter.select(generalization));
		assertTrue(filter.select(part(c)));
		assertTrue(filter.select(c));
	}
}
