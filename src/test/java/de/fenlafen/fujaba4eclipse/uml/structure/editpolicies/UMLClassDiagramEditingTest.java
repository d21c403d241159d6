/*
 * Opens the class diagram editor on three classes, A holding a method with three parameters, and
 * drives edits the way GEF's tools do. It finds the edit part under a point, asks it for a command
 * and runs that on the editor's command stack, or it feeds raw mouse events to the viewer's
 * control for dragging. After each change the figure tree is validated so that bounds and edit
 * parts match the model. Each test then undoes its edits and checks that the model and the edit
 * parts are back.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.example.HostRuntime;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLAssocCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLGeneralizationCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditorFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each edit goes through the class diagram editor's viewer as GEF's tools send it, and through its
 * command stack.
 */
public class UMLClassDiagramEditingTest {

	private Shell shell;

	private GraphicalViewer viewer;

	private CommandStack stack;

	private FProject project = new FProject();

	private UMLClassDiagram diagram = new UMLClassDiagram();

	/**
	 * Placed at x 10, 300 and 600 on the same row, 10 pixels from the top.
	 */
	private UMLClass a, b, c;

	private UMLMethod method = new UMLMethod();

	/**
	 * p0, p1 and p2, the method's parameters in order; tests compare the method's live order
	 * against this array.
	 */
	private UMLParam[] params = new UMLParam[3];

	/** GEF's drag tracker asks the adapter manager of the started runtime. */
	@BeforeClass
	public static void startRuntime() throws Exception {
		HostRuntime.start();
	}

	@Before
	public void openEditor() {
		project.addToDiagrams(diagram);
		a = createClass("A", 10);
		b = createClass("B", 300);
		c = createClass("C", 600);
		method.setName("m");
		a.addToMethods(method);
		for (int i = 0; i < params.length; i++) {
			params[i] = new UMLParam();
			params[i].setName("p" + i);
			method.addToParam(params[i]);
		}
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		// Sizing and laying out the shell before the first validation gives the canvas a real area
		// for the points the tests use.
		shell.setSize(1000, 600);
		UMLClassDiagramEditor editor = UMLClassDiagramEditorFixture.open(shell, diagram);
		shell.layout();
		viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		stack = editor.getCommandStack();
		// Lays out the figures once, so the first bounds lookup already sees placed figures.
		validate();
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	private UMLClass createClass(String name, int x) {
		UMLClass umlClass = new UMLClass();
		umlClass.setName(name);
		umlClass.setBounds(new java.awt.Rectangle(x, 10, -1, -1));
		project.getRootPackage().addToDeclares(umlClass);
		diagram.addToElements(umlClass);
		return umlClass;
	}

	/**
	 * Runs the pending validation now instead of waiting for the display's asynchronous update, so
	 * figure bounds are current right after a command or an event.
	 */
	private void validate() {
		((GraphicalEditPart) viewer.getRootEditPart()).getFigure().getUpdateManager().performValidation();
	}

	private GraphicalEditPart part(Object model) {
		return (GraphicalEditPart) viewer.getEditPartRegistry().get(model);
	}

	/** The bounds of the model's figure in viewer coordinates. */
	private Rectangle bounds(Object model) {
		IFigure figure = part(model).getFigure();
		Rectangle bounds = figure.getBounds().getCopy();
		// Figure bounds are relative to the parent's coordinates; translating them puts them in
		// the same space as the request and mouse points.
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	/** The command of the part a tool targets at the point, as GEF's tools look for it. */
	private Command commandAt(Request request, Point point) {
		// Takes the deepest edit part under the point whose getTargetEditPart answers for the
		// request, then asks that part itself for the command.
		EditPart target = viewer.findObjectAtExcluding(point, Collections.EMPTY_LIST,
				part -> part.getTargetEditPart(request) != null);
		return target.getCommand(request);
	}

	private CreateRequest createRequest(Class type, Point location) {
		CreateRequest request = new CreateRequest();
		// The factory gives the command a new instance of the type as the object to create.
		request.setFactory(new SimpleFactory(type));
		request.setLocation(location);
		return request;
	}

	private void execute(Command command) {
		// Fails early if the policy returned a command that cannot run; GEF's CommandStack would
		// otherwise skip it silently.
		assertTrue(command.canExecute());
		stack.execute(command);
		validate();
	}

	private void undo() {
		stack.undo();
		validate();
	}

	private List<UMLParam> params() {
		List<UMLParam> list = new ArrayList<UMLParam>();
		method.iteratorOfParam().forEachRemaining(list::add);
		return list;
	}

	private UMLGeneralization generalize(UMLClass sub, UMLClass sup) {
		CreateUMLGeneralizationCommand command = new CreateUMLGeneralizationCommand(sub);
		command.setTarget(sup);
		execute(command);
		// Each test starts with fresh classes, so the first generalization with sub as its
		// subclass is the one just created.
		return sub.iteratorOfRevSubclass().next();
	}

	private UMLAssoc associate(UMLClass left, UMLClass right) {
		CreateUMLAssocCommand command = new CreateUMLAssocCommand(left);
		command.setTarget(right);
		execute(command);
		return left.iteratorOfRoles().next().getAssoc();
	}

	@Test
	public void createsClassAtClickedPlace() {
		execute(commandAt(createRequest(UMLClass.class, new Point(100, 250)), new Point(100, 250)));
		List<UMLClass> declared = new ArrayList<UMLClass>();
		project.getRootPackage().iteratorOfDeclares().forEachRemaining(declared::add);
		// Index 3 is the new class, because A, B and C were declared first; this relies on the
		// package keeping insertion order.
		UMLClass created = declared.get(3);
		assertTrue(diagram.hasInElements(created));
		// The class lands exactly at the request location, (100, 250), in viewer coordinates.
		assertEquals(new Point(100, 250), bounds(created).getLocation());

		undo();
		assertFalse(diagram.hasInElements(created));
		// Undo takes the class out of its package as well as out of the diagram, and its edit part
		// leaves the registry.
		assertNull(created.getDeclaredInPackage());
		assertNull(part(created));
	}

	@Test
	public void createsAttributeAndMethodInClass() {
		// A point inside A, three pixels below the top center of its figure.
		Point onName = bounds(a).getTop().translate(0, 3);
		execute(commandAt(createRequest(UMLAttr.class, onName), onName));
		execute(commandAt(createRequest(UMLMethod.class, onName), onName));
		UMLAttr attr = a.iteratorOfAttrs().next();
		assertSame(part(a), part(attr).getParent());
		// The method m plus the new one.
		assertEquals(2, countMethods());

		undo();
		// The two undos revert the method first, then the attribute.
		undo();
		assertFalse(a.iteratorOfAttrs().hasNext());
		assertEquals(1, countMethods());
	}

	private int countMethods() {
		List<UMLMethod> methods = new ArrayList<UMLMethod>();
		a.iteratorOfMethods().forEachRemaining(methods::add);
		return methods.size();
	}

	@Test
	public void createsParameterInMethod() {
		// Two pixels inside the method figure's left edge, at its vertical middle.
		Point onMethod = bounds(method).getLeft().translate(2, 0);
		execute(commandAt(createRequest(UMLParam.class, onMethod), onMethod));
		// The new parameter is appended after p2, at index 3, and its edit part sits under the
		// method's edit part.
		assertEquals(4, method.sizeOfParam());
		assertSame(part(method), part(params().get(3)).getParent());

		undo();
		assertEquals(3, method.sizeOfParam());
	}

	/** The pointer's button 1 pressed at one point, moved in steps to the other, released there. */
	private void drag(Point from, Point to, Runnable whileDragging) {
		// Button 1 goes down at the start; the state mask is 0 because no button was held before
		// the press.
		mouse(SWT.MouseDown, from, 0);
		for (int step = 1; step <= 4; step++) {
			// Four moves in quarter steps with integer division: from x 100 to x 60, for example,
			// the moves go to 90, 80, 70 and 60. BUTTON1 in the state mask marks them as a drag.
			mouse(SWT.MouseMove, new Point(from.x + (to.x - from.x) * step / 4, from.y + (to.y - from.y) * step / 4),
					SWT.BUTTON1);
		}
		// Runs while the button is still held, so the drag feedback can be inspected.
		whileDragging.run();
		mouse(SWT.MouseUp, to, SWT.BUTTON1);
		validate();
	}

	private void mouse(int type, Point point, int stateMask) {
		Event event = new Event();
		// Down and up events name button 1, while moves carry no button.
		event.button = type == SWT.MouseMove ? 0 : 1;
		event.x = point.x;
		event.y = point.y;
		event.stateMask = stateMask;
		viewer.getControl().notifyListeners(type, event);
	}

	@Test
	public void reordersParameterByDragging() {
		// dragged with the pointer, as GEF's selection tool and drag tracker take it, to the gap after
		// the first parameter; while dragging, the insertion bar shows
		Rectangle first = bounds(params[0]);
		// Three pixels right of p0's figure at its middle height, which is the gap between p0 and
		// p1.
		Point gap = new Point(first.right() + 3, first.getCenter().y);
		drag(bounds(params[1]).getCenter(), gap, () -> {
		});
		// Dropping p1 at its own place leaves the order unchanged and, as the next check shows,
		// executes no command.
		assertEquals(List.of(params), params());
		assertFalse(stack.canUndo());

		// The expected insertion bar is 3 pixels wide, starts one pixel right of p0 and spans p0's
		// height.
		Rectangle bar = new Rectangle(first.right() + 1, first.y, 3, first.height);
		// Checked during the drag, against the feedback layer found from the method's edit part.
		drag(bounds(params[2]).getCenter(), gap, () -> assertTrue(LayerManager.Helper.find(part(method))
				.getLayer(LayerConstants.FEEDBACK_LAYER).getChildren().stream()
				.anyMatch(figure -> bar.equals(((IFigure) figure).getBounds()))));
		assertEquals(List.of(params[0], params[2], params[1]), params());
		// The figures follow the new order, not only the model.
		assertTrue(bounds(params[2]).x < bounds(params[1]).x);

		undo();
		assertEquals(List.of(params), params());
	}

	@Test
	public void deletesClassWithItsLinksAndUndoRestoresThem() {
		// A is the subclass of B and the target of an association from C, so deleting A touches
		// both kinds of link.
		UMLGeneralization generalization = generalize(a, b);
		UMLAssoc assoc = associate(c, a);
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		request.setEditParts(part(a));
		Command delete = part(a).getCommand(request);
		assertEquals("Delete Class", delete.getLabel());
		execute(delete);
		assertFalse(diagram.hasInElements(a));
		assertNull(a.getDeclaredInPackage());
		// The generalization and the association's right role are detached from A, and the
		// connection edit parts on B and C are gone.
		assertNull(generalization.getSuperclass());
		assertNull(assoc.getRightRole().getTarget());
		assertTrue(part(b).getTargetConnections().isEmpty());
		assertTrue(part(c).getSourceConnections().isEmpty());

		// Undo reattaches both ends of each link and rebuilds their connection edit parts.
		undo();
		assertTrue(diagram.hasInElements(a));
		assertSame(project.getRootPackage(), a.getDeclaredInPackage());
		assertSame(b, generalization.getSuperclass());
		assertSame(a, generalization.getSubclass());
		assertSame(c, assoc.getSource());
		assertSame(a, assoc.getTarget());
		assertSame(part(a), ((ConnectionEditPart) part(assoc)).getTarget());
		assertSame(part(a), ((ConnectionEditPart) part(generalization)).getSource());

		// The same request is reused with the association's edit part; the label tells the two
		// delete commands apart.
		request.setEditParts(part(assoc));
		delete = part(assoc).getCommand(request);
		assertEquals("Delete Association", delete.getLabel());
		execute(delete);
		assertNull(assoc.getSource());
		assertNull(part(assoc));
		undo();
		assertSame(c, assoc.getSource());
	}

	@Test
	public void deletedMembersComeBackAtTheirPlace() {
		List<Object> members = new ArrayList<Object>();
		// A gets three attributes and a second method, so members lists the attributes, then m,
		// then last: the order the model and the edit parts must keep.
		for (int i = 0; i < 3; i++) {
			UMLAttr attr = new UMLAttr();
			a.addToAttrs(attr);
			members.add(attr);
		}
		UMLMethod last = new UMLMethod();
		a.addToMethods(last);
		members.add(method);
		members.add(last);
		validate();
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		// Deletes and at once undoes a middle parameter, a middle attribute and m, which sits
		// between the attributes and last; each must return to its old index.
		for (Object member : List.of(params[1], members.get(1), method)) {
			execute(part(member).getCommand(request));
			undo();
		}
		assertEquals(List.of(params), params());
		List<Object> restored = new ArrayList<Object>();
		a.iteratorOfAttrs().forEachRemaining(restored::add);
		a.iteratorOfMethods().forEachRemaining(restored::add);
		assertEquals(members, restored);
		// The class's edit part children follow the same order as the model.
		assertEquals(members, ((List<EditPart>) part(a).getChildren()).stream().map(EditPart::getModel).toList());
	}

	@Test
	public void drawsAssociationFromClassToClassOnly() {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(new SimpleFactory(UMLAssoc.class));
		request.setType(RequestConstants.REQ_CONNECTION_START);
		// Nothing at (500, 500), below the classes, gives a command for a connection start, so an
		// association cannot begin in empty diagram space.
		assertNull(commandAt(request, new Point(500, 500)));

		request.setTargetEditPart(part(a));
		Command start = part(a).getCommand(request);
		// The end request carries the start command, as GEF's connection tool passes it along.
		request.setStartCommand(start);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(part(b));
		execute(part(b).getCommand(request));
		// The association's left role belongs to A, the source, and its target is B.
		UMLRole left = a.iteratorOfRoles().next();
		UMLAssoc assoc = left.getAssoc();
		assertSame(b, assoc.getTarget());
		ConnectionEditPart connection = (ConnectionEditPart) part(assoc);
		assertSame(part(a), connection.getSource());
		assertSame(part(b), connection.getTarget());

		undo();
		// Undo detaches the roles from both classes and removes the connection edit part.
		assertNull(assoc.getSource());
		assertFalse(b.iteratorOfRoles().hasNext());
		assertNull(part(assoc));
	}

	@Test
	public void reconnectsSourceAndTarget() {
		UMLGeneralization generalization = generalize(a, b);
		UMLAssoc assoc = associate(a, b);
		// Moves the generalization's superclass end and the association's source end to C, as two
		// separate commands.
		reconnect(generalization, RequestConstants.REQ_RECONNECT_TARGET);
		reconnect(assoc, RequestConstants.REQ_RECONNECT_SOURCE);
		assertSame(c, generalization.getSuperclass());
		assertSame(c, assoc.getSource());
		assertSame(part(c), ((ConnectionEditPart) part(generalization)).getTarget());
		assertSame(part(c), ((ConnectionEditPart) part(assoc)).getSource());

		// Undone in reverse order: the association first, then the generalization.
		undo();
		undo();
		assertSame(b, generalization.getSuperclass());
		assertSame(a, assoc.getSource());
		assertSame(part(a), ((ConnectionEditPart) part(assoc)).getSource());
	}

	private void reconnect(UMLConnection connection, String type) {
		ReconnectRequest request = new ReconnectRequest(type);
		request.setConnectionEditPart((ConnectionEditPart) part(connection));
		// C is the new end for either request type.
		request.setTargetEditPart(part(c));
		execute(part(c).getCommand(request));
	}

	@Test
	public void showsRolesWhileAssociationIsSelected() {
		UMLAssoc assoc = associate(a, b);
		GraphicalEditPart connection = part(assoc);
		// The role labels stay hidden until the association is selected.
		assertFalse(rolesVisible(connection));
		viewer.select(connection);
		assertTrue(rolesVisible(connection));
		viewer.deselectAll();
		assertFalse(rolesVisible(connection));
	}

	private boolean rolesVisible(GraphicalEditPart connection) {
		// True only when every child figure of the connection is visible.
		for (Object label : connection.getFigure().getChildren()) {
			if (!((IFigure) label).isVisible()) {
				return false;
			}
		}
		return true;
	}
}
