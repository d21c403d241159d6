/*
 * Tests GenericElementSelector over a workspace root that holds project P. P's root package
 * declares classes A and B, and A holds attribute x. The test class registers itself as the
 * selection listener and records each notification as a string in told, so the tests can compare
 * the order of events. Two ElementSelectors map a tree path to the path to keep: one keeps class
 * paths, the other turns an attribute path into its class's path. Each returns null for paths it
 * does not handle. The model and plugin are set up once, and every test gets a fresh shell.
 */
package de.fenlafen.fujaba4eclipse.wizard.widgets;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.example.HostRegistry;
import de.fenlafen.fujaba4eclipse.view.explorer.filters.FujabaExplorerViewerFilter;
import de.fenlafen.fujaba4eclipse.view.explorer.helpers.ElementSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The element selector on the workspace root holding project P, whose root package declares the
 * classes A (with attribute x) and B. Its selectors keep classes and derive an attribute's class.
 */
public class GenericElementSelectorTest implements IElementSelectionListener
{
	private static FProject project = new FProject();

	private static UMLClass a = new UMLClass();

	private static UMLClass b = new UMLClass();

	private static UMLAttr x = new UMLAttr();

	/**
	 * A path that neither selector maps, such as the project's, is reported as ignored.
	 */
	private List<ElementSelector> selectors = asList(
			path -> path.getLastSegment() instanceof UMLClass ? path : null,
			path -> path.getLastSegment() instanceof UMLAttr ? path.getParentPath() : null);

	/**
	 * Per-instance log of listener calls; tests clear it to check only the events after a given
	 * step.
	 */
	private List<String> told = new ArrayList<>();

	private Shell shell;

	@BeforeClass
	public static void openProject()
	{
		Display.getDefault();
		HostRegistry.create(Collections.emptyMap());
		new Fujaba4EclipsePlugin();
		project.setName("P");
		a.setName("A");
		a.setDeclaredInPackage(project.getRootPackage());
		b.setName("B");
		b.setDeclaredInPackage(project.getRootPackage());
		x.setName("x");
		a.addToAttrs(x);
		ResourcesPlugin.getWorkspace().getRoot().open(project);
	}

	@Before
	public void openShell()
	{
		this.shell = new Shell(Display.getDefault());
		this.shell.setLayout(new GridLayout(2, false));
	}

	@After
	public void closeShell()
	{
		this.shell.dispose();
	}

	@Override
	public void selectionChanged(GenericElementSelector selector, ITreeSelection newSelection)
	{
		// Recorded as "selected [names]", for example "selected [A, B]".
		this.told.add("selected " + names(newSelection));
	}

	@Override
	public void ignoredElementsChanged(GenericElementSelector selector, ITreeSelection ignoredElements,
			Set<String> ignoredLabels)
	{
		// Recorded as "ignored [names][labels]", for example "ignored [P][P]" when P is ignored,
		// or "ignored null" when the ignored set is cleared.
		this.told.add("ignored " + (ignoredElements == null ? "null" : names(ignoredElements) + "" + ignoredLabels));
	}

	private static List<String> names(ISelection selection)
	{
		List<String> names = new ArrayList<>();
		for (TreePath path : ((ITreeSelection) selection).getPaths())
		{
			names.add(((ASGElement) path.getLastSegment()).getName());
		}
		return names;
	}

	/** The tree paths of the elements P, A, B or x. */
	private static TreeSelection paths(Object... elements)
	{
		TreePath[] paths = new TreePath[elements.length];
		for (int i = 0; i < elements.length; i++)
		{
			Object root = project.getRootPackage();
			// P is a one-segment path, x sits under A, and any other element sits directly under
			// the root package.
			paths[i] = new TreePath(elements[i] == project ? new Object[] { project }
					: elements[i] == x ? new Object[] { project, root, a, x }
					: new Object[] { project, root, elements[i] });
		}
		return new TreeSelection(paths);
	}

	@Test
	public void singleSelectionKeepsTheFirstPathASelectorFinds()
	{
		// initial selection: P is ignored, B kept, A dropped
		GenericElementSelector selector = new GenericElementSelector("single", this, this.selectors,
				new FujabaExplorerViewerFilter(), paths(project, b, a));
		selector.createControl(this.shell);
		// The ignored P is reported first, then cleared, then B is selected. A is dropped because
		// a single selection keeps only the first path a selector maps.
		assertEquals(asList("ignored [P][P]", "ignored null", "selected [B]"), this.told);
		assertEquals(asList("B"), names(selector.getViewer().getSelection()));

		this.told.clear();
		selector.getViewer().setSelection(paths(project));
		selector.getViewer().setSelection(paths(a));
		selector.getViewer().setSelection(paths(x));
		// Selecting P reports it as ignored and the selection as empty. Selecting x reports A, its
		// derived class, but the viewer keeps x while derived selections are not revealed.
		assertEquals(asList("ignored [P][P]", "selected []", "ignored null", "selected [A]", "ignored null",
				"selected [A]"), this.told);
		assertEquals(asList("x"), names(selector.getViewer().getSelection()));

		// the derived selection shown in the viewer, which reports it
		selector.setRevealDerivedSelection(true);
		// B is selected before the listener log is cleared, so the expectations cover only the
		// events of selecting x.
		selector.getViewer().setSelection(paths(b));
		this.told.clear();
		selector.getViewer().setSelection(paths(x));
		// Revealing A in the viewer brings a second "ignored null" before A is reported.
		assertEquals(asList("ignored null", "ignored null", "selected [A]"), this.told);
		assertEquals(asList("A"), names(selector.getViewer().getSelection()));
	}

	@Test
	public void multipleSelectionKeepsEveryPathASelectorFinds()
	{
		GenericElementSelector selector = new GenericElementSelector("multiple", this, this.selectors,
				new FujabaExplorerViewerFilter(), paths(project, x, b), true);
		selector.createControl(this.shell);
		assertEquals(asList("ignored [P][P]", "ignored null", "selected [A, B]"), this.told);
		assertEquals(asList("A", "B"), names(selector.getViewer().getSelection()));
	}
}
