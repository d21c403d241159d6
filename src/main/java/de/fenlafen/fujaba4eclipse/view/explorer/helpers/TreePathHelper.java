package de.fenlafen.fujaba4eclipse.view.explorer.helpers;

import org.eclipse.jface.viewers.TreePath;

/**
 * Helpers for the tree paths of the explorer.
 */
public class TreePathHelper {

	/**
	 * @param path a tree path.
	 * @return the element the path leads to, its last segment; null for an empty path.
	 */
	public static Object unwrap(TreePath path) {
		return path.getLastSegment();
	}

	/**
	 * @param elementOrTreePath an element or a tree path.
	 * @return the element itself, or the element a tree path leads to.
	 */
	public static Object element(Object elementOrTreePath) {
		return elementOrTreePath instanceof TreePath ? unwrap((TreePath) elementOrTreePath) : elementOrTreePath;
	}

}
