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
    * @param target    the target of the drop.
    * @param path      the tree path of the dropped element.
    * @param operation the operation of the drop.
    * @return true, iff the drop was handled.
    */
   public boolean handleDrop(final Object target, final TreePath path, final int operation);

   /**
    * Configure the given selection expression for the handled drops.
    *
    * @param expression the selection expression used to configure.
    */
   public void configureAddHandled(final ISelectionExpression expression);

}
