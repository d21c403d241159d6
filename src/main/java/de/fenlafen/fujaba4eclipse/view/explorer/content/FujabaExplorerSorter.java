package de.fenlafen.fujaba4eclipse.view.explorer.content;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the explorer's elements by the category of the declaration that gives them (lower first),
 * then alphabetically by the text of their labels.
 */
@SuppressWarnings("deprecation")
public class FujabaExplorerSorter extends ViewerSorter {

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		IContentProvider content = ((ContentViewer) viewer).getContentProvider();
		if (content instanceof FujabaExplorerContentProvider) {
			FujabaExplorerContentProvider provider = (FujabaExplorerContentProvider) content;
			int order = Integer.compare(provider.getCategory(e1, category(e1)), provider.getCategory(e2, category(e2)));
			if (order != 0)
				return order;
		}
		return super.compare(viewer, e1, e2);
	}
}
