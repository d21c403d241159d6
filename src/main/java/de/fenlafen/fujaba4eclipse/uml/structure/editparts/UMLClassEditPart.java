/*
 * Edit part of a class node: a box with a name label on top and a content pane that holds the
 * stereotypes, attributes and methods as child edit parts. Its position comes from the model's AWT
 * bounds, which are set as a draw2d constraint on the parent. Source and target connections come
 * from generalizations and association roles, kept only when their other end is also on the same
 * diagram. Any property change of the class refreshes the whole diagram, so the connection lists
 * of other classes are updated too.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassContainerEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramComponentEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramNodeEditPolicy;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * Edit part of a class: a box with its name above its stereotypes, attributes and methods; the
 * end of the associations and generalizations whose other end the diagram shows too.
 */
public class UMLClassEditPart extends AbstractASGEditPart implements NodeEditPart {

	/**
	 * The name label is filled in by refreshVisuals and is kept out of the content pane, so child
	 * figures never push it down.
	 */
	private Label name;

	/**
	 * The content pane: GEF adds the child figures here and not to the box, so they stack below
	 * the name.
	 */
	private IFigure contents;

	public UMLClass getModel() {
		return (UMLClass) super.getModel();
	}

	protected IFigure createFigure() {
		Figure box = new Figure();
		// ToolbarLayout is vertical by default, so the name label sits above the contents figure.
		box.setLayoutManager(new ToolbarLayout());
		box.setBorder(new LineBorder());
		// The box is opaque, so its white background is painted.
		box.setOpaque(true);
		box.setBackgroundColor(ColorConstants.white);
		name = new Label();
		box.add(name);
		contents = new Figure();
		contents.setLayoutManager(new ToolbarLayout());
		box.add(contents);
		return box;
	}

	public IFigure getContentPane() {
		return contents;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new UMLClassContainerEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new UMLClassDiagramComponentEditPolicy());
		// The graphical node role handles the requests to create and reconnect connections that
		// start or end at this class.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new UMLClassDiagramNodeEditPolicy());
	}

	protected void refreshVisuals() {
		name.setText(getModel().getName());
		// The AWT bounds are copied into a draw2d rectangle with the same numbers, for example
		// (10, 20, 100, 50). The constraint is set on the parent, whose free-form layout then
		// places the box there.
		Rectangle bounds = getModel().getBounds();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new org.eclipse.draw2d.geometry.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height));
	}

	protected List getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// Children are listed with stereotypes first, then attributes, then methods, which is
		// their top-to-bottom order in the content pane.
		getModel().iteratorOfStereotypes().forEachRemaining(children::add);
		getModel().iteratorOfAttrs().forEachRemaining(children::add);
		getModel().iteratorOfMethods().forEachRemaining(children::add);
		return children;
	}

	protected List getModelSourceConnections() {
		// true selects the connections whose source is this class.
		return getConnections(true);
	}

	protected List getModelTargetConnections() {
		return getConnections(false);
	}

	/**
	 * @return the connections that leave (or enter) this class and whose other end is on the
	 *         diagram
	 */
	private List<UMLConnection> getConnections(boolean leaving) {
		UMLClass umlClass = getModel();
		List<UMLConnection> candidates = new ArrayList<UMLConnection>();
		// The candidates are the generalizations met through both reverse links and the
		// association of each of the class's roles. The same connection can be met more than once.
		umlClass.iteratorOfRevSubclass().forEachRemaining(candidates::add);
		umlClass.iteratorOfRevSuperclass().forEachRemaining(candidates::add);
		umlClass.iteratorOfRoles().forEachRemaining(role -> candidates.add(role.getAssoc()));
		UMLClassDiagram diagram = ((UMLClassDiagramEditPart) getParent()).getModel();
		List<UMLConnection> connections = new ArrayList<UMLConnection>();
		for (UMLConnection connection : candidates) {
			// With leaving set, a connection is kept when its source is this class and its target
			// is on the diagram. A generalization to a superclass that the diagram does not show
			// is dropped.
			UMLDiagramItem end = leaving ? connection.getSource() : connection.getTarget();
			UMLDiagramItem otherEnd = leaving ? connection.getTarget() : connection.getSource();
			// The contains check drops repeats. For example, an association whose two roles both
			// belong to this class is met once through each role but listed once.
			if (end == umlClass && diagram.hasInElements(otherEnd) && !connections.contains(connection)) {
				connections.add(connection);
			}
		}
		return connections;
	}

	/**
	 * A change of the class may change the connections of other classes, so the whole diagram is
	 * refreshed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// The diagram's refresh also refreshes every class, so connections that end at other
		// classes are recomputed as well.
		getParent().refresh();
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// A ChopboxAnchor aims the line at the center of the box and ends it on the box's border.
		// Each of the four methods returns one, so the anchor does not depend on the connection or
		// request.
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
