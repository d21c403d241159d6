package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection;

import de.fenlafen.fujaba4eclipse.view.explorer.helpers.TreePathHelper;

/**
 * Selects the elements of a class and its subclasses, or the tree paths that lead to them.
 */
public class ClassSelectionExpression implements ISelectionExpression {

	private final Class selectedClass;

	public ClassSelectionExpression(Class selectedClass) {
		this.selectedClass = selectedClass;
	}

	@Override
	public int match(Object elementOrTreePath) {
		return selectedClass.isInstance(TreePathHelper.element(elementOrTreePath)) ? 1 : 0;
	}

	@Override
	public Class[] getSelectableClasses() {
		return new Class[] { selectedClass };
	}

	@Override
	public String toString() {
		return "<class name = '" + selectedClass.getName() + "'/>\n";
	}

}
