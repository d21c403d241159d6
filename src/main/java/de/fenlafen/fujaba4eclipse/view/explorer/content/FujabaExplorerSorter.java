package de.fenlafen.fujaba4eclipse.view.explorer.content;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the explorer's elements alphabetically by the text of their labels.
 */
@SuppressWarnings("deprecation")
public class FujabaExplorerSorter extends ViewerSorter {

}
