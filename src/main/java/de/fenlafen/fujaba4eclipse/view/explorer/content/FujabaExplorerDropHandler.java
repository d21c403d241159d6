package de.fenlafen.fujaba4eclipse.view.explorer.content;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerDropTargetDescriptor;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drops the tree paths dragged in an explorer tree (a {@link LocalSelectionTransfer}) on an
 * element: each path goes to the drop target descriptor of the element that rates it highest.
 */
public class FujabaExplorerDropHandler extends ViewerDropAdapter {

	private final String viewId;

	public FujabaExplorerDropHandler(Viewer viewer, String viewId) {
		super(viewer);
		this.viewId = viewId;
	}

	/**
	 * Marks the project of the model element as changed and not saved.
	 */
	public static void markProjectDirty(Object element) {
		((FElement) element).getProject().setSaved(false);
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		if (target == null || !LocalSelectionTransfer.getTransfer().isSupportedType(transferType)
				|| !(LocalSelectionTransfer.getTransfer().getSelection() instanceof ITreeSelection))
			return false;
		for (TreePath path : ((ITreeSelection) LocalSelectionTransfer.getTransfer().getSelection()).getPaths())
			if (strongest(target, path, operation) == null)
				return false;
		return true;
	}

	@Override
	public boolean performDrop(Object data) {
		boolean dropped = true;
		for (TreePath path : ((ITreeSelection) data).getPaths())
			dropped &= drop(getCurrentTarget(), path, getCurrentOperation());
		return dropped;
	}

	/**
	 * @param target the element dropped on.
	 * @param path the tree path of the dropped element.
	 * @param operation the DND operation.
	 * @return true, iff a drop target descriptor handled the drop.
	 */
	public boolean drop(Object target, TreePath path, int operation) {
		IFujabaExplorerDropTargetDescriptor descriptor = strongest(target, path, operation);
		return descriptor != null && descriptor.handleDrop(target, path, operation);
	}

	/**
	 * @return the first of the target's drop target descriptors that rate the path highest, null if
	 *         none handles it.
	 */
	private IFujabaExplorerDropTargetDescriptor strongest(Object target, TreePath path, int operation) {
		IFujabaExplorerDropTargetDescriptor strongest = null;
		int rating = 0;
		for (IFujabaExplorerDropTargetDescriptor descriptor : Fujaba4EclipsePlugin.getDefault()
				.getFujabaExplorerDescriptorManager().getViewDescriptor(viewId).getDropTargetDescriptors(target)) {
			int handles = descriptor.handles(path, operation);
			if (handles > rating) {
				strongest = descriptor;
				rating = handles;
			}
		}
		return strongest;
	}

}
