/*
 * Scores how well a drop target matches a dragged tree path by summing the results of its
 * selection expressions, and leaves the drop itself to subclasses. Expressions are added one at a
 * time through configureAddHandled or replaced all at once through setHandles.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection.ISelectionExpression;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.TreePath;

/**
 * An abstract base class for drop target descriptors.
 * <p>
 * This class calculates a rating based on included selectables. 
 * </p><p>
 * Includes selectables list.
 * </p>
 * 
 */
public abstract class AbstractFujabaExplorerDropTargetDescriptor extends AbstractFujabaExplorerElementDescriptor implements
		IFujabaExplorerDropTargetDescriptor {

	@Override
	public int handles(TreePath element, int operation) {
		// For example, three expressions matching 1, 0 and 2 give a score of 3; with no
		// expressions the score is 0, and the operation argument plays no part.
		int score = 0;
		for (ISelectionExpression expression : handlesExpressions)
			score += expression.match(element);
		return score;
	}

	@Override
	abstract public boolean handleDrop(Object target, TreePath path, int operation);

	private List<ISelectionExpression> handlesExpressions = new LinkedList<ISelectionExpression>();
	
	public List<ISelectionExpression> getHandles() {
		return handlesExpressions;
	}

	public void setHandles(List<ISelectionExpression> handles) {
		this.handlesExpressions = handles;
	}

	@Override
	public void configureAddHandled(ISelectionExpression expression) {
		handlesExpressions.add(expression);
	}
}
