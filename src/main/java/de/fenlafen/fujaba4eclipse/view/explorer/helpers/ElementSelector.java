package de.fenlafen.fujaba4eclipse.view.explorer.helpers;

import org.eclipse.jface.viewers.TreePath;

/**
 * Derives the path to keep from a selected tree path, e.g. the object of a selected feature.
 */
public interface ElementSelector
{
	/**
	 * @param treePath
	 *            selected path
	 * @return the path to keep, null if this selector does not handle the path
	 */
	TreePath getPath(TreePath treePath);
}
