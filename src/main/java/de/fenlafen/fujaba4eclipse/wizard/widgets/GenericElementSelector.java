package de.fenlafen.fujaba4eclipse.wizard.widgets;

import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerContentProvider;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerLabelProvider;
import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerSorter;
import de.fenlafen.fujaba4eclipse.view.explorer.filters.FujabaExplorerViewerFilter;
import de.fenlafen.fujaba4eclipse.view.explorer.helpers.ElementSelector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows a tree of the workspace. Each selected path is passed through the selectors, and the first
 * result is kept. Paths that no selector handles are reported through ignoredElementsChanged, and
 * the resulting selection through selectionChanged.
 */
public class GenericElementSelector implements ISelectionChangedListener
{
	/**
	 * Default label for ignored elements, replaced by the label provider's
	 * text where available.
	 */
	private static final String UNKNOWN_ELEMENT_LABEL = "[unknown element]"; //$NON-NLS-1$ 
	/**
	 * Name and Id for this element selector.
	 */
	private String name;

	/**
	 * Parent
	 */
	private IElementSelectionListener parent;

	/**
	 * Main Tree Viewer.
	 */
	private TreeViewer viewer;

	/**
	 * Content and Label provider
	 */
	private FujabaExplorerContentProvider contentProvider;
	private FujabaExplorerLabelProvider labelProvider;

	/**
	 * Root element for every selector (workspace)
	 */
	private IResource treeRoot;

	/**
	 * Flag for multiple selection
	 */
	private boolean allowMultipleSelection;

	/**
	 * Filter
	 */
	private FujabaExplorerViewerFilter filter;

	/**
	 * Selectors for Object/Feature selection
	 */
	private List<ElementSelector> selectors;

	/**
	 * Initial Selection that determines which elements to expand
	 */
	private IStructuredSelection initialSelection = null;

	/**
	 * Set to true to reveal derived selection (e.g. object for selected
	 * feature)
	 */
	private boolean revealDerivedSelection = false;

	/**
	 * @param name
	 *            Name/Id of this element selector
	 * @param parent
	 *            Callback listener (user of this components)
	 * @param selectors
	 *            List of selectors (can be empty) for obtaining (subelements)
	 *            for selection, e.g., ObjectSelector, FeatureSelector. <br>
	 *            <b>NOTE:</b> List is not copied, use list only for this
	 *            selector!
	 */
	public GenericElementSelector(final String name,
			final IElementSelectionListener parent,
			final List<ElementSelector> selectors)
	{
		// Each selector built this way gets its own new default filter.
		this(name, parent, selectors, new FujabaExplorerViewerFilter(), null,
				false);
	}

	/**
	 * @param name
	 *            Name/Id of this element selector
	 * @param parent
	 *            Callback listener (user of this components)
	 * @param selectors
	 *            List of selectors (can be empty) for obtaining (subelements)
	 *            for selection, e.g., ObjectSelector, FeatureSelector. <br>
	 *            <b>NOTE:</b> List is not copied, use list only for this
	 *            selector!
	 * @param displayFilter
	 *            View Filter for items that should not (eg. by type) be
	 *            displayed
	 */
	public GenericElementSelector(final String name,
			final IElementSelectionListener parent,
			final List<ElementSelector> selectors,
			final FujabaExplorerViewerFilter displayFilter)
	{
		this(name, parent, selectors, displayFilter, null, false);
	}

	/**
	 * @param name
	 *            Name/Id of this element selector
	 * @param parent
	 *            Callback listener (user of this components)
	 * @param selectors
	 *            List of selectors (can be empty) for obtaining (subelements)
	 *            for selection, e.g., ObjectSelector, FeatureSelector. <br>
	 *            <b>NOTE:</b> List is not copied, use list only for this
	 *            selector!
	 * @param displayFilter
	 *            View Filter for items that should not (eg. by type) be
	 *            displayed
	 * @param initialSelection
	 *            Elements to be selected (first time before any selection is
	 *            done)
	 */
	public GenericElementSelector(final String name,
			final IElementSelectionListener parent,
			final List<ElementSelector> selectors,
			final FujabaExplorerViewerFilter displayFilter,
			final IStructuredSelection initialSelection)
	{
		this(name, parent, selectors, displayFilter, initialSelection, false);
	}

	/**
	 * @param name
	 *            Name/Id of this element selector
	 * @param parent
	 *            Callback listener (user of this components)
	 * @param selectors
	 *            List of selectors (can be empty) for obtaining (subelements)
	 *            for selection, e.g., ObjectSelector, FeatureSelector. <br>
	 *            <b>NOTE:</b> List is not copied, use list only for this
	 *            selector!
	 * @param displayFilter
	 *            View Filter for items that should not (eg. by type) be
	 *            displayed
	 * @param allowMultipleSelection
	 *            Allow multiple selection
	 */
	public GenericElementSelector(final String name,
			final IElementSelectionListener parent,
			final List<ElementSelector> selectors,
			final FujabaExplorerViewerFilter displayFilter,
			final boolean allowMultipleSelection)
	{
		this(name, parent, selectors, displayFilter, null, allowMultipleSelection);
	}

	/**
	 * @param name
	 *            Name/Id of this element selector
	 * @param parent
	 *            Callback listener (user of this components)
	 * @param selectors
	 *            List of selectors (can be empty) for obtaining (subelements)
	 *            for selection, e.g., ObjectSelector, FeatureSelector. <br>
	 *            <b>NOTE:</b> List is not copied, use list only for this
	 *            selector!
	 * @param displayFilter
	 *            View Filter for items that should not (eg. by type) be
	 *            displayed
	 * @param initialSelection
	 *            Elements to be selected (first time before any selection is
	 *            done)
	 * @param allowMultipleSelection
	 *            Allow multiple selection
	 */
	public GenericElementSelector(final String name,
			final IElementSelectionListener parent,
			final List<ElementSelector> selectors,
			final FujabaExplorerViewerFilter displayFilter,
			final IStructuredSelection initialSelection,
			final boolean allowMultipleSelection)
	{
		this.name = name;
		this.parent = parent;
		this.allowMultipleSelection = allowMultipleSelection;
		this.filter = displayFilter;
		// The selector list is stored as given. Later edits to it affect every following
		// selection, and its order decides which selector wins.
		this.selectors = selectors;
		this.initialSelection = initialSelection;
	}

	/**
	 * Creates the components of this widget
	 * 
	 * @param container
	 */
	public void createControl(final Composite container)
	{
		// Spans two columns of the parent's GridLayout and grows in both directions. The
		// FillLayout below lets the tree fill this composite.
		int spanned = 2;
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeData.horizontalSpan = spanned;
		Composite treeContainer = new Composite(container, SWT.NONE);
		treeContainer.setLayoutData(treeData);
		treeContainer.setLayout(new FillLayout());

		// viewer stuff
		this.contentProvider = new FujabaExplorerContentProvider();
		this.contentProvider.setHandlingWorkbenchContent(true);
		this.labelProvider = new FujabaExplorerLabelProvider();
		this.treeRoot = ResourcesPlugin.getWorkspace().getRoot();

		// This style is fixed when the tree is built. Changing allowMultipleSelection later only
		// changes how processSelection trims the selection.
		int multipleFlag = this.allowMultipleSelection ? SWT.MULTI : SWT.SINGLE;
		this.viewer = new TreeViewer(treeContainer, multipleFlag | SWT.BORDER);
		this.viewer.setContentProvider(this.contentProvider);
		this.viewer.setLabelProvider(this.labelProvider);
		this.viewer.setInput(this.treeRoot);
		// The listener is registered before the initial selection is set. So setSelection below
		// also runs through selectionChanged, and the parent is notified through it.
		this.viewer.addSelectionChangedListener(this);
		this.viewer.addFilter(this.filter);
		this.viewer.setSorter(new FujabaExplorerSorter());
		// preselect elements
		if (this.initialSelection != null)
		{
			// The initial selection is processed here and again in the event that setSelection
			// triggers, so ignoredElementsChanged can fire twice for it.
			ITreeSelection derivedSelection = this.processSelection(this.initialSelection);
			this.viewer.setSelection(derivedSelection, true);
		}

	}

	@Override
	public void selectionChanged(final SelectionChangedEvent event)
	{
		ISelection eSelection = event.getSelection();
		ITreeSelection elementUpdate = this.processSelection(eSelection);

		// check if selection should be modified or just notify the listener
		if (elementUpdate != eSelection && this.isRevealDerivedSelection())
		{
			// show the derived selection in the viewer
			this.viewer.setSelection(elementUpdate, true);
		}
		else
		{
			// just notify the listener
			this.parent.selectionChanged(this, elementUpdate);
		}
	}

	/**
	 * Modifies the provided selection in such a way that field values are
	 * selected if possible
	 * 
	 * @param eSelection
	 *            selection to process
	 * @return ITreeSelection TreeSelection that is modified version of
	 *         eSelection. If no modification was necessary, the provided
	 *         eSelection element is returned; null if eSelection is no
	 *         ITreeSelection.
	 */
	private ITreeSelection processSelection(final ISelection eSelection)
	{
		// Selections that are not tree selections yield null and trigger no ignored-elements
		// callback.
		if (eSelection instanceof ITreeSelection)
		{
			ITreeSelection selection = (ITreeSelection) eSelection;
			boolean modification = false;
			// is modification necessary?
			if (!this.allowMultipleSelection && selection.size() > 1)
			{
				// only a single element may remain selected
				modification = true;
			}
			List<TreePath> selectedElements = new LinkedList<>();
			List<TreePath> ignoredElements = new LinkedList<>();
			for (TreePath path : selection.getPaths())
			{
				// A null result never equals the path, so an ignored path always counts as a
				// modification.
				TreePath selectedPath = this.applySelectors(path);
				if (!path.equals(selectedPath))
				{
					modification = true;
				}
				// null if no selector found a path for this element
				if (selectedPath != null)
				{
					selectedElements.add(selectedPath);
					// In single mode the loop stops at the first path a selector resolves. Failed
					// paths before it are reported as ignored, and later paths are neither
					// selected nor reported. For example, with paths A, B and C where only B
					// resolves, the result is B's derived path and A is reported as ignored.
					if (!this.allowMultipleSelection)
					{
						// no more processing necessary
						break;
					}
				}
				else
				{
					ignoredElements.add(path);
				}
			}

			// The listener is called on every pass. When nothing is ignored, both arguments are
			// null, so earlier ignored-element messages can be cleared.
			if (ignoredElements.size() > 0)
			{
				// information for listener about ignored (unknown element type)
				// elements
				Set<String> labels = new HashSet<String>();
				Iterator<TreePath> ignoredIterator = ignoredElements.iterator();
				while (ignoredIterator.hasNext())
				{
					TreePath path = ignoredIterator.next();
					ViewerLabel viewerLabel = new ViewerLabel(
							UNKNOWN_ELEMENT_LABEL, null);
					this.labelProvider.updateLabel(viewerLabel, path);
					labels.add(viewerLabel.getText());
				}
				this.parent.ignoredElementsChanged(this, new TreeSelection(
						ignoredElements
								.toArray(new TreePath[ignoredElements.size()])),
						labels);
			}
			else
			{
				this.parent.ignoredElementsChanged(this, null, null);
			}

			// If every path was ignored, the result is an empty TreeSelection rather than null.
			if (modification)
			{
				// create new TreeSelection
				return new TreeSelection(
						selectedElements.toArray(new TreePath[selectedElements
								.size()]));
			}
			else
			{
				// no modification to original selection, simply return it
				return selection;
			}
		}
		else
		{
			// not of expected type, for now we don't do anything
			return null;
		}
	}

	/**
	 * Applies selectors sequentially on treePath to obtain a modified version
	 * of this TreePath
	 * 
	 * @param treePath
	 *            TreePath
	 * @return TreePath updated TreePath from selector, null if no selection can
	 *         be found
	 */
	private TreePath applySelectors(final TreePath treePath)
	{
		// Selectors are tried in list order, and the first non-null path wins. With an empty list,
		// every path is ignored.
		for (Iterator<ElementSelector> iterator = this.selectors.iterator(); iterator.hasNext();)
		{
			TreePath result = iterator.next().getPath(treePath);
			if (result != null)
			{
				return result;
			}
		}
		// no selectors or no selector was successful
		return null;
	}

	/**
	 * @return the revealDerivedSelection
	 */
	public boolean isRevealDerivedSelection()
	{
		return this.revealDerivedSelection;
	}

	/**
	 * @param revealDerivedSelection
	 *            the revealDerivedSelection to set
	 */
	public void setRevealDerivedSelection(final boolean revealDerivedSelection)
	{
		this.revealDerivedSelection = revealDerivedSelection;
	}

	/**
	 * @return the allowMultipleSelection
	 */
	public boolean isAllowMultipleSelection()
	{
		return this.allowMultipleSelection;
	}

	/**
	 * @param allowMultipleSelection
	 *            the allowMultipleSelection to set
	 */
	public void setAllowMultipleSelection(final boolean allowMultipleSelection)
	{
		// Does not change the SWT style of an existing tree. It only changes how later selections
		// are trimmed.
		this.allowMultipleSelection = allowMultipleSelection;
	}

	/**
	 * @return the filter
	 */
	public FujabaExplorerViewerFilter getFilter()
	{
		return this.filter;
	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public void setFilter(final FujabaExplorerViewerFilter filter)
	{
		// Needs createControl to have run first. The old filter is removed so only one filter of
		// this kind stays on the viewer.
		this.viewer.removeFilter(this.filter);
		this.filter = filter;
		this.viewer.addFilter(this.filter);
	}

	/**
	 * @return the selectors
	 */
	public List<ElementSelector> getSelectors()
	{
		return this.selectors;
	}

	/**
	 * @param selectors
	 *            the selectors to set
	 */
	public void setSelectors(final List<ElementSelector> selectors)
	{
		// Takes effect on the next selection change. The current selection is not reprocessed.
		this.selectors = selectors;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * @return the viewer
	 */
	public TreeViewer getViewer()
	{
		return this.viewer;
	}

}
