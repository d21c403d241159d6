package de.fenlafen.fujaba4eclipse.view.explorer.filters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The display filter of the explorer's trees. It shows every element; a subclass hides the
 * elements (for example of a type) that should not be displayed.
 */
public class FujabaExplorerViewerFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return true;
	}

}
