package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import org.eclipse.jface.viewers.TreePath;

/**
 * A change declared in a contribution, applied to an element on a drag or a drop.
 */
public interface IDeclaredModifier {

	/**
	 * @param element the element to change.
	 * @param path the tree path of the dragged element.
	 * @return true, iff the change was made.
	 */
	public boolean set(Object element, TreePath path);

}
