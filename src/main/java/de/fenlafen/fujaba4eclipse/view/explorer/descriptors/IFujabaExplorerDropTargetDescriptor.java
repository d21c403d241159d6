package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection.ISelectionExpression;

import org.eclipse.jface.viewers.TreePath;

/**
 * Definition of a droptarget descriptor. Instances of implementations are determined by the contributor of the
 * extension point.
 */
public interface IFujabaExplorerDropTargetDescriptor extends IFujabaExplorerElementDescriptor {

   /**
    * Determine whether the droptarget descriptor can handle a drop to the given element and operation.
    *
    * @param droptarget drop target.
    * @param operation  the operation.
    * @return the handling strength: 0 := no handling.
    */
   public int handles(final TreePath droptarget, final int operation);

   /**
    * Handle a drop for the given target item.
    *
    * @param data     the data supplied by the drop.
    * @param target   the target of the drop.
    * @param location the location of the drop on the target.
    * @return true, iff the drop was handled.
    */
   public boolean handleDrop(final Object data, final TreePath target, final int location);

   /**
    * Configure the given selection expression for the handled drops.
    *
    * @param target the selection expression used to configure.
    */
   public void configureAddHandled(final ISelectionExpression target);

}
