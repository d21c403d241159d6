package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection;

/**
 * Selects the elements (or tree paths) a descriptor applies to.
 */
public interface ISelectionExpression {

	/**
	 * @param elementOrTreePath the element, or a tree path whose last segment is the element.
	 * @return the specificity of the match; zero or below where the expression does not apply.
	 */
	public int match(Object elementOrTreePath);

	/**
	 * @return the classes of the elements the expression can select.
	 */
	public Class[] getSelectableClasses();

}
