/*
 * Builds a horizontal row figure for a method: a name label ending in "(", a nested figure that
 * holds the parameters' figures, and a result label starting with "): ". The parameters from
 * getModelChildren become child edit parts whose figures go into the nested figure, because
 * getContentPane returns it. createFigure must run before refreshVisuals, which fills the labels
 * it creates.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLClassDiagramComponentEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.editpolicies.UMLMethodContainerEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.EditPolicy;

/**
 * Edit part of a method: a row with its name, its parameters from left to right and its result
 * type.
 */
public class UMLMethodEditPart extends AbstractASGEditPart {

	private Label name;

	private IFigure params;

	private Label resultType;

	public UMLMethod getModel() {
		return (UMLMethod) super.getModel();
	}

	protected IFigure createFigure() {
		Figure row = new Figure();
		row.setLayoutManager(new ToolbarLayout(true));
		name = new Label();
		row.add(name);
		params = new Figure();
		ToolbarLayout layout = new ToolbarLayout(true);
		// Puts an 8-pixel gap between neighbouring parameter figures.
		layout.setSpacing(8);
		params.setLayoutManager(layout);
		row.add(params);
		resultType = new Label();
		row.add(resultType);
		return row;
	}

	public IFigure getContentPane() {
		// Child figures land between the name and result labels, so the row reads "foo(" params
		// "): type".
		return params;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new UMLMethodContainerEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new UMLClassDiagramComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, UMLLabelEditPart.createSelectionPolicy());
	}

	protected void refreshVisuals() {
		// For a method named "foo", this label reads "foo(", and the result label reads "): " plus
		// the text of whatever getResultType returns.
		name.setText(getModel().getName() + "(");
		resultType.setText("): " + getModel().getResultType());
	}

	protected List getModelChildren() {
		List<Object> children = new ArrayList<Object>();
		// The iterator's order becomes the left-to-right order of the parameters in the row.
		getModel().iteratorOfParam().forEachRemaining(children::add);
		return children;
	}
}
