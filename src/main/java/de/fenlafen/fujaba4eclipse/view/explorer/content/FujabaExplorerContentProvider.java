package de.fenlafen.fujaba4eclipse.view.explorer.content;

import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.FujabaExplorerDescriptorManager;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerContentChildDescriptor;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerContentParentDescriptor;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerViewDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;

/**
 * The tree content of an explorer view, as its content descriptors declare it.
 * <p>
 * The children of an element are those of all its content child descriptors, strongest first. It
 * has children where any of them says so. Its parent is the first one its content parent
 * descriptors give. A child keeps the category of its declaration for the explorer's sorter.
 * </p>
 */
public class FujabaExplorerContentProvider implements ITreePathContentProvider {

	private final String viewId;

	private boolean handlingWorkbenchContent;

	private Object input;

	/** The category of each child given so far by a declaration that has one. */
	private final Map<Object, Integer> categories = new HashMap<Object, Integer>();

	/**
	 * Shows the plug-in's default view.
	 */
	public FujabaExplorerContentProvider() {
		this(FujabaExplorerDescriptorManager.DEFAULT_VIEW_ID);
	}

	public FujabaExplorerContentProvider(String viewId) {
		this.viewId = viewId;
	}

	/**
	 * @param handlingWorkbenchContent true, to show the projects of a workspace root given as input.
	 */
	public void setHandlingWorkbenchContent(boolean handlingWorkbenchContent) {
		this.handlingWorkbenchContent = handlingWorkbenchContent;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		input = newInput;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (handlingWorkbenchContent && inputElement instanceof IWorkspaceRoot)
			return ((IWorkspaceRoot) inputElement).getProjects();
		return children(inputElement);
	}

	@Override
	public Object[] getChildren(TreePath parentPath) {
		return children(parentPath);
	}

	@Override
	public boolean hasChildren(TreePath path) {
		for (IFujabaExplorerContentChildDescriptor descriptor : getView().getContentChildDescriptors(path))
			if (descriptor.hasChildren(path))
				return true;
		return false;
	}

	/**
	 * @return the one path of the element's ancestors below the input.
	 */
	@Override
	public TreePath[] getParents(Object element) {
		List<Object> ancestors = new LinkedList<Object>();
		for (Object parent = parent(element); parent != null && parent != input; parent = parent(parent))
			ancestors.add(0, parent);
		return new TreePath[] { new TreePath(ancestors.toArray()) };
	}

	/**
	 * @return the category that the declaration giving the element as a child set, else the default.
	 */
	public int getCategory(Object element, int defaultCategory) {
		return categories.getOrDefault(element, defaultCategory);
	}

	private Object[] children(Object elementOrTreePath) {
		List<Object> children = new ArrayList<Object>();
		for (IFujabaExplorerContentChildDescriptor descriptor : getView().getContentChildDescriptors(elementOrTreePath)) {
			Object[] some = descriptor.getChildren(elementOrTreePath);
			Integer[] someCategories = descriptor.getChildrenCategories(elementOrTreePath);
			for (int i = 0; someCategories != null && i < someCategories.length; i++)
				if (someCategories[i] != null)
					categories.put(some[i], someCategories[i]);
			Collections.addAll(children, some);
		}
		return children.toArray();
	}

	private Object parent(Object element) {
		for (IFujabaExplorerContentParentDescriptor descriptor : getView().getContentParentDescriptors(element)) {
			Object parent = descriptor.getParent(element);
			if (parent != null)
				return parent;
		}
		return null;
	}

	private IFujabaExplorerViewDescriptor getView() {
		return Fujaba4EclipsePlugin.getDefault().getFujabaExplorerDescriptorManager().getViewDescriptor(viewId);
	}

}
