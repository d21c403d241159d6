package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

/**
 * Definition of a content child descriptor. Instances of implementations are determined by the contributor of the
 * extension point.
 */
public interface IFujabaExplorerContentChildDescriptor extends IFujabaExplorerElementDescriptor {

   /**
    * Ordering modes for child lists. Each constant has its own value, so a single int selects
    * exactly one mode: none, sorted or categorized.
    */
   int ORDERING_NONE = 0;
   int ORDERING_SORTED = 1;
   int ORDERING_CATEGORIZED = 2;

   /**
    * Get the children of the given element.<br/> Return an empty array if there are no children.
    *
    * @param parentElement the parent.
    * @return the children of the parent.
    */
   public Object[] getChildren(final Object parentElement);

   /**
    * Get the children categories for the child elements of the given element (same order as the children).<br/>
    * Return null or an array of size 0 if there are no category ids available for the children.
    *
    * @param parentElement the parent.
    * @return the children category ids.
    */
   public Integer[] getChildrenCategories(final Object parentElement);

   /**
    * Answers whether the given element has children.
    *
    * @param element the element.
    * @return true, iff there is at least one child.
    */
   public boolean hasChildren(final Object element);

}
