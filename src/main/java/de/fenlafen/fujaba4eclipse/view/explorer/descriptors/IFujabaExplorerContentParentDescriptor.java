package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

/**
 * Definition of a content parent descriptor. Instances of implementations are determined by the contributor of the
 * extension point.
 */
public interface IFujabaExplorerContentParentDescriptor extends IFujabaExplorerElementDescriptor {

   /**
    * Return the parent for the given content element.
    *
    * @param element the element.
    * @return the parent.
    */
   public Object getParent(final Object element);

}
