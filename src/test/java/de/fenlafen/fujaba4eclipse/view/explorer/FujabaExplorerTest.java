/*
 * Tests the Fujaba explorer view against explorer descriptors declared in the XML string, which
 * setUp loads into a host registry before the plugin is constructed. setUp also builds one shared
 * static model: project P, whose root package holds package p with class A, and A holds attribute
 * total and method m with one parameter. The project is opened in the workspace root. Each test
 * then asks the plugin's descriptor manager, or the label, content, sorter and drop providers, for
 * views "t.main" or "t.sorted", and checks their results against this model. Drop results are read
 * from the static log that Item writes to.
 */
package de.fenlafen.fujaba4eclipse.view.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.example.HostRegistry;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerContentProvider;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerDropHandler;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerLabelProvider;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerSorter;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerViewDescriptor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explorer on descriptors contributed as plugin.xml text to a view "t.main".
 */
public class FujabaExplorerTest {

	/**
	 * Package prefix joined to simple names in the XML's class attributes, so each descriptor
	 * names a fully qualified metamodel class.
	 */
	private static final String M = "de.fenlafen.fujaba.";

	/**
	 * Binary name of the nested Item class, with the '$' separator, used as the drop target's
	 * class and handles class.
	 */
	private static final String ITEM = FujabaExplorerTest.class.getName() + "$Item";

	/**
	 * The views include each other in a cycle (t.main includes t.other, which includes t.main).
	 * t.gone is both included and excluded in t.main. t.content and t.drop are each declared
	 * twice, for different or identical classes, so the tests can check how repeated declarations
	 * combine.
	 */
	private static final String XML = "<plugin><extension point='de.fenlafen.fujaba4eclipse.explorer'>"
			+ "<view id='t.main'><include type='view' id='t.other'/><include type='label' id='t.asg'/>"
			+ "<include type='label' id='t.cls'/><include type='label' id='t.gone'/><exclude type='label' id='t.gone'/>"
			+ "<include type='decorator' id='t.deco'/><include type='droptarget' id='t.drop'/>"
			+ "<include type='content' id='de.fenlafen.fujaba4eclipse.explorer.content'/><include type='content' id='t.content'/></view>"
			+ "<view id='t.sorted'><include type='label' id='t.asg'/><include type='content' id='t.sorted'/></view>"
			+ "<content id='t.sorted' class='" + M + "uml.structure.UMLClass'><children key='methods' category='2'/>"
			+ "<children key='attrs' category='1'/></content>"
			+ "<view id='t.other'><include type='view' id='t.main'/><include type='label' id='t.pkg'/></view>"
			+ "<label id='t.asg' class='" + M + "asg.ASGElement'><text key='name'/></label>"
			+ "<label id='t.cls' class='" + M + "uml.structure.UMLClass'><text key='fullClassName'/>"
			+ "<image icon='icons/etool/addAndRemoveClasses16.gif'/><description value='a class'/></label>"
			+ "<label id='t.gone' class='" + M + "uml.structure.UMLClass'><text value='gone'/></label>"
			+ "<label id='t.pkg' class='" + M + "metamodel.structure.FPackage' overriding='true'><text value='P'/></label>"
			+ "<decorator id='t.deco' class='" + M + "uml.structure.UMLClass' position='8,8'><enabled value='true'/>"
			+ "<prefix value='x'/><suffix key='name'/><overlay icon='icons/etool/addClassesWithContext.gif'/></decorator>"
			+ "<decorator id='t.deco' class='" + M + "asg.ASGElement'><enabled value='false'/><prefix value='no'/></decorator>"
			+ "<content id='t.content' class='" + M + "uml.structure.UMLAttr'><hasChildren value='false'/><hasChildren value='true'/></content>"
			+ "<content id='t.content' class='" + M + "uml.structure.UMLMethod'><children key='param' category='3'/></content>"
			+ "<droptarget id='t.drop' class='" + ITEM + "'><handles class='" + ITEM + "'/><drop key='other'/></droptarget>"
			+ "<droptarget id='t.drop' class='" + ITEM + "'><handles class='" + ITEM + "'/><handles class='" + M
			+ "asg.ASGElement'/><drag key='mark'/><drop key='mark'/></droptarget>"
			+ "</extension></plugin>";

	/** Records in {@link #log} which of its keys were written. */
	public static class Item extends ASGElement {
		/**
		 * Each Item has its own project, so the drop test can check the saved flag of the dragged
		 * and target items separately.
		 */
		final FProject project = new FProject();

		@Override
		public FProject getProject() {
			return project;
		}

		/**
		 * Called through the 'mark' key of the second t.drop declaration; the log line reads
		 * receiver, key and argument, for example "b mark a".
		 */
		public void setMark(Item item) {
			log.add(getName() + " mark " + item.getName());
		}

		public void setOther(Item item) {
			log.add(getName() + " other " + item.getName());
		}
	}

	/**
	 * Shared by every Item and never reset between tests; dropMovesAndCopies clears it partway
	 * through before the copy drop.
	 */
	static final List<String> log = new ArrayList<String>();

	static FProject project = new FProject();

	static FPackage pkg = new FPackage();

	static UMLClass cls = new UMLClass();

	static UMLAttr attr = new UMLAttr();

	static UMLMethod method = new UMLMethod();

	static UMLParam param = new UMLParam();

	@BeforeClass
	public static void setUp() {
		// Creates the SWT display before any descriptor images, shells or viewers are made.
		Display.getDefault();
		// The registry entry "t" supplies the XML above as its plugin.xml; it is created before
		// the plugin, whose descriptor manager the tests query.
		HostRegistry.create(Collections.singletonMap("t", new ByteArrayInputStream(XML.getBytes())));
		new Fujaba4EclipsePlugin();
		project.setName("P");
		pkg.setName("p");
		// Puts p under the project's root package, so the tree path to A is project, root package,
		// p, A.
		pkg.setParent(project.getRootPackage());
		cls.setName("A");
		cls.setDeclaredInPackage(pkg);
		attr.setName("total");
		cls.addToAttrs(attr);
		method.setName("m");
		cls.addToMethods(method);
		method.addToParam(param);
		// Opening the project in the workspace root is what makes the content provider list it as
		// the root's only element.
		ResourcesPlugin.getWorkspace().getRoot().open(project);
	}

	private static IFujabaExplorerViewDescriptor view(String id) {
		return Fujaba4EclipsePlugin.getDefault().getFujabaExplorerDescriptorManager().getViewDescriptor(id);
	}

	@Test
	public void viewCollectsAndRanksDescriptors() {
		// t.gone is absent because its exclude holds, and t.pkg arrives through the included view
		// t.other; the cyclic inclusion still yields a finite set.
		assertEquals(new HashSet<String>(Arrays.asList("t.asg", "t.cls", "t.pkg")),
				view("t.main").getContributedIds("label", new HashSet<String>(), new HashSet<String>()));
		assertEquals(new HashSet<String>(Arrays.asList("t.pkg", "t.asg", "t.cls")),
				view("t.other").getContributedIds("label", new HashSet<String>(), new HashSet<String>()));
		// Both labels match A. The UMLClass label (fullClassName "p.A") is expected before the
		// ASGElement label (name "A"), so the descriptor for the more specific class ranks first.
		assertEquals(Arrays.asList("p.A", "A"), labels(cls));
		// t.pkg is marked overriding, and the expected list holds only its fixed text "P", not the
		// ASGElement name "p".
		assertEquals(Arrays.asList("P"), labels(pkg));
	}

	private static List<String> labels(Object element) {
		List<String> labels = new ArrayList<String>();
		view("t.main").getLabelDescriptors(element).forEach(label -> labels.add(label.getLabel(element)));
		return labels;
	}

	@Test
	public void labelsAreDecorated() {
		// The label provider combines the label and decorator descriptors of view t.main for the
		// last segment of the path.
		FujabaExplorerLabelProvider provider = new FujabaExplorerLabelProvider("t.main");
		ViewerLabel label = new ViewerLabel("?", null);
		provider.updateLabel(label, new TreePath(new Object[] { project, pkg, cls }));
		// The decorator's prefix value 'x' and suffix key 'name' ("A") wrap the label text "p.A"
		// in square brackets.
		assertEquals("[x] p.A [A]", label.getText());
		assertEquals("a class", label.getTooltipText());
		Image base = view("t.main").getLabelDescriptors(cls).get(0).getImage(cls);
		// The overlay icon produces a new image, distinct from the base image but with the same
		// bounds.
		assertNotSame(base, label.getImage());
		assertEquals(base.getBounds(), label.getImage().getBounds());
		// The method matches only ASGElement descriptors; the ASGElement decorator is disabled, so
		// its "no" prefix does not appear.
		assertEquals("m", provider.getText(method));
	}

	@Test
	public void contentFollowsTheDeclarations() {
		FujabaExplorerContentProvider provider = new FujabaExplorerContentProvider("t.main");
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Workbench handling is switched on before inputChanged, so the workspace root can serve
		// as input and yield projects.
		provider.setHandlingWorkbenchContent(true);
		provider.inputChanged(null, null, root);
		assertArrayEquals(new Object[] { project }, provider.getElements(root));
		TreePath classPath = new TreePath(new Object[] { project, project.getRootPackage(), pkg, cls });
		assertArrayEquals(new Object[] { project.getRootPackage() }, provider.getChildren(new TreePath(new Object[] { project })));
		// A's attrs and methods come from the built-in content descriptor.
		assertArrayEquals(new Object[] { attr, method }, provider.getChildren(classPath));
		// t.content declares hasChildren false and then true for UMLAttr; the expected result is
		// true.
		assertTrue(provider.hasChildren(classPath.createChildPath(attr)));
		assertFalse(provider.hasChildren(classPath.createChildPath(method).createChildPath(param)));
		assertArrayEquals(new TreePath[] { classPath.createChildPath(method) }, provider.getParents(param));
		// The param appears twice, once through the built-in content and once through t.content's
		// 'param' key with category 3.
		assertArrayEquals(new Object[] { param, param }, provider.getChildren(classPath.createChildPath(method)));
		Set<List<Integer>> categories = new HashSet<List<Integer>>();
		view("t.main").getContentChildDescriptors(method).forEach(d -> categories.add(Arrays.asList(d.getChildrenCategories(method))));
		// Three child descriptors match the method; their category lists are empty, a single null,
		// and 3.
		assertEquals(new HashSet<List<Integer>>(Arrays.asList(Arrays.<Integer>asList(), Arrays.asList((Integer) null), Arrays.asList(3))), categories);
	}

	@Test
	public void sorterOrdersChildrenByTheirDeclaredCategory() {
		TreeViewer viewer = new TreeViewer(new Shell());
		viewer.setContentProvider(new FujabaExplorerContentProvider("t.sorted"));
		viewer.setLabelProvider(new FujabaExplorerLabelProvider("t.sorted"));
		// t.sorted declares methods before attrs, but gives attrs category 1 and methods category
		// 2; the sorter orders by category, so "total" is expected before "m".
		viewer.setSorter(new FujabaExplorerSorter());
		// With the class itself as input, its children are the tree's top-level items.
		viewer.setInput(cls);
		List<String> labels = new ArrayList<String>();
		for (TreeItem item : viewer.getTree().getItems())
			labels.add(item.getText());
		assertEquals(Arrays.asList("total", "m"), labels);
	}

	@Test
	public void dropMovesAndCopies() {
		Item dragged = new Item();
		dragged.setName("a");
		Item target = new Item();
		target.setName("b");
		FujabaExplorerDropHandler handler = new FujabaExplorerDropHandler(null, "t.main");
		TreePath path = new TreePath(new Object[] { dragged });
		// A move runs both the drag key and the drop key of the second t.drop:
		// dragged.setMark(dragged) and then target.setMark(dragged). The expected log holds no
		// "other" entry.
		assertTrue(handler.drop(target, path, DND.DROP_MOVE));
		assertEquals(Arrays.asList("a mark a", "b mark a"), log);
		assertFalse(dragged.project.isSaved() || target.project.isSaved());
		log.clear();
		// Both projects are marked saved first, so the copy shows which project gets touched.
		dragged.project.setSaved(true);
		target.project.setSaved(true);
		assertTrue(handler.drop(target, path, DND.DROP_COPY));
		// A copy runs only the drop key on the target; the dragged project stays saved.
		assertEquals(Arrays.asList("b mark a"), log);
		assertTrue(dragged.project.isSaved());
		assertFalse(target.project.isSaved());
	}

}
