/*
 * Carries out a drop by applying two optional declared modifiers: one to the dragged object, used
 * only for move operations, and one to the drop target. Both receive the original tree path, and
 * each marks the affected object's project dirty through the drop handler.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.content.FujabaExplorerDropHandler;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredModifier;
import de.fenlafen.fujaba4eclipse.view.explorer.helpers.TreePathHelper;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.dnd.DND;

/**
 * An implementation of the {@link IFujabaExplorerDropTargetDescriptor} interface.
 * <p>
 * Provides declarative customization of drop actions.
 * </p><p>
 * A list of handled types defined by expressions.
 * </p>
 * 
 */
public class DeclarativeFujabaExplorerDropTargetDescriptor extends AbstractFujabaExplorerDropTargetDescriptor {

	@Override
	public boolean handleDrop(Object target, TreePath path, int operation) {
		// Stays false when the path unwraps to null or no applicable modifier is set; when both
		// modifiers run, the value returned is the drop modifier's result alone.
		boolean dropSuccess = false;
		Object dropped = TreePathHelper.unwrap(path);
		if (dropped != null) {
			if (operation == DND.DROP_MOVE && dragOperation != null) {
				// The dragged object's project is marked before its modifier runs, whereas the
				// target's project is marked after its modifier runs.
				FujabaExplorerDropHandler.markProjectDirty(dropped);
				dropSuccess = dragOperation.set(dropped, path);
			}
			if (dropOperation != null) {
				dropSuccess = dropOperation.set(target, path);
				FujabaExplorerDropHandler.markProjectDirty(target);
			}
		}
		return dropSuccess;
	}

	IDeclaredModifier dragOperation = null;
	IDeclaredModifier dropOperation = null;

	public IDeclaredModifier getDragOperation() {
		return dragOperation;
	}

	public void setDragOperation(IDeclaredModifier dragOperation) {
		this.dragOperation = dragOperation;
	}

	public IDeclaredModifier getDropOperation() {
		return dropOperation;
	}

	public void setDropOperation(IDeclaredModifier dropOperation) {
		this.dropOperation = dropOperation;
	}

	@Override
	public String toString() {
		String output = "";
		output += "<droptarget id = '" + getId() + "'/>\n";
		output += super.toString();
		output += dragOperation != null ? dragOperation.toString() : "[no drag operation]\n";
		output += dropOperation != null ? dropOperation.toString() : "[no drop operation]\n";
		output += "</droptarget>\n";
		return output;
	}

}
