package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import java.util.List;
import java.util.Set;

/**
 * Definition of a view descriptor. Instances of implementations are determined by the contributor of the extension
 * point.
 */
public interface IFujabaExplorerViewDescriptor {

   /**
    * These strings are the type keys for includeId, excludeId and getContributedIds. Under ID_VIEW
    * the stored ids name other views, whose contributions are pulled in or removed as a whole. The
    * remaining keys select the kind of element descriptor collected. The values are compared as
    * exact strings, so a misspelled key matches nothing and adds no ids.
    */
   public static final String ID_VIEW       = "view";
   public static final String ID_LABEL      = "label";
   public static final String ID_DECORATOR  = "decorator";
   /**
    * In the declarative implementation, ID_CONTENT feeds both the content child and the content
    * parent registries. Including or excluding one content id therefore affects both.
    */
   public static final String ID_CONTENT    = "content";
   public static final String ID_DROPTARGET = "droptarget";

   /**
    * Identifier of the view.
    *
    * @return the view id.
    */
   public String getId();

   /**
    * Name of the view.
    *
    * @return the view name.
    */
   public String getName();

   /**
    * Returns the matching {@link IFujabaExplorerLabelDescriptor}s for the element (or tree path) in the order of their
    * specifities.<br/>
    *
    * @param elementOrTreePath the element.
    * @return list of label descriptors. Might be empty but not null.
    */
   public List<IFujabaExplorerLabelDescriptor> getLabelDescriptors(final Object elementOrTreePath);

   /**
    * Returns the matching {@link IFujabaExplorerLabelDecoratorDescriptor}s for the element (or tree path) in the order
    * of their specifities.<br/>
    *
    * @param elementOrTreePath the element.
    * @return list of label decorator descriptors. Might be empty but not null.
    */
   public List<IFujabaExplorerLabelDecoratorDescriptor> getLabelDecoratorDescriptors(final Object elementOrTreePath);

   /**
    * Returns the matching {@link IFujabaExplorerContentParentDescriptor}s for the element (or tree path) in the order
    * of their specifities.<br/>
    *
    * @param elementOrTreePath the element or tree path.
    * @return list of content parent descriptors. Might be empty but not null.
    */
   public List<IFujabaExplorerContentParentDescriptor> getContentParentDescriptors(final Object elementOrTreePath);

   /**
    * Returns the matching {@link IFujabaExplorerContentChildDescriptor}s for the element (or tree path) in the order
    * of their specifities.<br/>
    *
    * @param elementOrTreePath the element or tree path.
    * @return list of content child descriptors. Might be empty but not null.
    */
   public List<IFujabaExplorerContentChildDescriptor> getContentChildDescriptors(final Object elementOrTreePath);

   /**
    * Returns the matching {@link IFujabaExplorerDropTargetDescriptor}s for the element (or tree path) in the order of
    * their specifities.<br/>
    *
    * @param elementOrTreePath the element or tree path.
    * @return list of drop target descriptors. Might be empty but not null.
    */
   public List<IFujabaExplorerDropTargetDescriptor> getDropTargetDescriptors(final Object elementOrTreePath);

   /**
    * Returns the set of descriptor ids of the given type contributed to this view, including those of included
    * views.
    *
    * @param type           the type of the descriptors. Possible values are "label", "decorator", "content",
    *                       "droptarget".
    * @param processedViews ids of the already processed views.
    * @param excludedViews  ids of the views that are excluded.
    * @return the set of contributed descriptor ids.
    */
   public Set<String> getContributedIds(final String type, final Set<String> processedViews,
                                        final Set<String> excludedViews);

}
