/*
 * Resolves which label, decorator, content parent, content child and drop target descriptors apply
 * to a tree element or tree path in one explorer view. Each lookup first builds, once, a registry
 * that maps classes to descriptors, using the descriptor ids that getContributedIds gathers by
 * walking included views and applying the include and exclude sets filled through includeId and
 * excludeId. It then orders the element's class hierarchy with TypeHierarchySorter, asks each
 * registered descriptor for its specificity, and ranks the matches in a sorted map. The plugin's
 * descriptor manager supplies ids, descriptors and other views. includeId and excludeId calls
 * should come before the first lookup of a kind, because its registry is built then and reused
 * afterwards.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.commons4eclipse.util.TypeHierarchySorter;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.jface.viewers.TreePath;

/**
 * Concrete implementation of {@link IFujabaExplorerViewDescriptor} using declarative descriptor dependencies.
 */
public class DeclarativeFujabaExplorerViewDescriptor implements IFujabaExplorerViewDescriptor {

   @Override
   public List<IFujabaExplorerLabelDescriptor> getLabelDescriptors(final Object elementOrTreePath) {
      // The registry is built on the first call only; a null map is the marker for "not yet
      // built".
      if (!isLabelRegistryInitialized()) {
         performLabelRegistryLazyInitialization();
      }
      // Only classes that have registered descriptors are passed as keys, so each class returned
      // can be looked up in labels below.
      final Class[] classes = computeTypeHierarchy(elementOrTreePath, labels.keySet());
      // The bonus grows by 0x10000 (65536) per position in the class array, so a class's rank
      // outweighs any descriptor specificity below 65536. For example, specificity 5 on the first
      // class gives key 5, while 3 on the second class gives 65539 and ranks higher.
      int classSpecificityBonus = 0;
      final SortedMap<Integer, IFujabaExplorerLabelDescriptor> matches = new TreeMap<Integer, IFujabaExplorerLabelDescriptor>();
      for (final Class leafClass : classes) {
         for (final IFujabaExplorerLabelDescriptor descriptor : labels.get(leafClass)) {
            int specificity = descriptor.appliesTo(elementOrTreePath);
            if (specificity > 0) {
               specificity = specificity + classSpecificityBonus;
               // Equal keys are bumped upward until free, so tied descriptors are all kept and a
               // later one ranks just above an earlier one. For example, two matches of 7 become
               // keys 7 and 8.
               while (matches.containsKey(specificity)) {
                  specificity++;
               }
               matches.put(specificity, descriptor);
            }
         }
         classSpecificityBonus += 0x10000;
      }
      final List<IFujabaExplorerLabelDescriptor> descriptors = new LinkedList<IFujabaExplorerLabelDescriptor>();
      // Keys are visited in ascending order and each descriptor is inserted at the front, so the
      // list ends up in descending specificity. An overriding descriptor clears everything ranked
      // below it. For example, keys 3 (A), 10 (B, overriding) and 20 (C) give [A], then [B], then
      // [C, B].
      Iterator<IFujabaExplorerLabelDescriptor> itd = matches.values().iterator();
      while (itd.hasNext()) {
         IFujabaExplorerLabelDescriptor des = itd.next();
         if (des.isOverriding()) {
            descriptors.clear();
         }
         // A descriptor registered under two classes of the hierarchy is asked once per class and
         // can appear twice.
         descriptors.add(0, des);
      }
      return descriptors;
   }

   /**
    * Uses the same ranking as getLabelDescriptors, applied to the decorator registry.
    */
   @Override
   public List<IFujabaExplorerLabelDecoratorDescriptor> getLabelDecoratorDescriptors(final Object elementOrTreePath) {
      if (!isDecoratorRegistryInitialized()) {
         performDecoratorRegistryLazyInitialization();
      }
      final Class[] classes = computeTypeHierarchy(elementOrTreePath, decorators.keySet());
      int classSpecificityBonus = 0;
      final SortedMap<Integer, IFujabaExplorerLabelDecoratorDescriptor> matches = new TreeMap<Integer, IFujabaExplorerLabelDecoratorDescriptor>();
      for (final Class leafClass : classes) {
         for (final IFujabaExplorerLabelDecoratorDescriptor descriptor : decorators.get(leafClass)) {
            int specificity = descriptor.appliesTo(elementOrTreePath);
            if (specificity > 0) {
               specificity = specificity + classSpecificityBonus;
               while (matches.containsKey(specificity)) {
                  specificity++;
               }
               matches.put(specificity, descriptor);
            }
         }
         classSpecificityBonus += 0x10000;
      }
      final List<IFujabaExplorerLabelDecoratorDescriptor> descriptors = new LinkedList<IFujabaExplorerLabelDecoratorDescriptor>();
      Iterator<IFujabaExplorerLabelDecoratorDescriptor> itd = matches.values().iterator();
      while (itd.hasNext()) {
         IFujabaExplorerLabelDecoratorDescriptor des = itd.next();
         if (des.isOverriding()) {
            descriptors.clear();
         }
         descriptors.add(0, des);
      }
      return descriptors;
   }

   /**
    * Uses the same ranking as getLabelDescriptors, applied to the content parent registry.
    */
   @Override
   public List<IFujabaExplorerContentParentDescriptor> getContentParentDescriptors(final Object elementOrTreePath) {
      if (!isParentRegistryInitialized()) {
         performParentRegistryLazyInitialization();
      }
      final Class[] classes = computeTypeHierarchy(elementOrTreePath, parents.keySet());
      int classSpecificityBonus = 0;
      final SortedMap<Integer, IFujabaExplorerContentParentDescriptor> matches = new TreeMap<Integer, IFujabaExplorerContentParentDescriptor>();
      for (final Class leafClass : classes) {
         for (final IFujabaExplorerContentParentDescriptor descriptor : parents.get(leafClass)) {
            int specificity = descriptor.appliesTo(elementOrTreePath);
            if (specificity > 0) {
               specificity = specificity + classSpecificityBonus;
               while (matches.containsKey(specificity)) {
                  specificity++;
               }
               matches.put(specificity, descriptor);
            }
         }
         classSpecificityBonus += 0x10000;
      }
      final List<IFujabaExplorerContentParentDescriptor> descriptors = new LinkedList<IFujabaExplorerContentParentDescriptor>();
      Iterator<IFujabaExplorerContentParentDescriptor> itd = matches.values().iterator();
      while (itd.hasNext()) {
         IFujabaExplorerContentParentDescriptor des = itd.next();
         if (des.isOverriding()) {
            descriptors.clear();
         }
         descriptors.add(0, des);
      }
      return descriptors;
   }

   /**
    * Uses the same ranking as getLabelDescriptors, applied to the content child registry.
    */
   @Override
   public List<IFujabaExplorerContentChildDescriptor> getContentChildDescriptors(final Object elementOrTreePath) {
      if (!isChildrenRegistryInitialized()) {
         performChildrenRegistryLazyInitialization();
      }
      final Class[] classes = computeTypeHierarchy(elementOrTreePath, children.keySet());
      int classSpecificityBonus = 0;
      final SortedMap<Integer, IFujabaExplorerContentChildDescriptor> matches = new TreeMap<Integer, IFujabaExplorerContentChildDescriptor>();
      for (final Class leafClass : classes) {
         for (final IFujabaExplorerContentChildDescriptor descriptor : children.get(leafClass)) {
            int specificity = descriptor.appliesTo(elementOrTreePath);
            if (specificity > 0) {
               specificity = specificity + classSpecificityBonus;
               while (matches.containsKey(specificity)) {
                  specificity++;
               }
               matches.put(specificity, descriptor);
            }
         }
         classSpecificityBonus += 0x10000;
      }
      final List<IFujabaExplorerContentChildDescriptor> descriptors = new LinkedList<IFujabaExplorerContentChildDescriptor>();
      Iterator<IFujabaExplorerContentChildDescriptor> itd = matches.values().iterator();
      while (itd.hasNext()) {
         IFujabaExplorerContentChildDescriptor des = itd.next();
         if (des.isOverriding()) {
            descriptors.clear();
         }
         descriptors.add(0, des);
      }
      return descriptors;
   }

   /**
    * Uses the same ranking as getLabelDescriptors; the result list is named droptargets like the
    * field, so the field is read through this before the local is declared.
    */
   @Override
   public List<IFujabaExplorerDropTargetDescriptor> getDropTargetDescriptors(final Object elementOrTreePath) {
      if (!isDropTargetRegistryInitialized()) {
         performDropTargetRegistryLazyInitialization();
      }
      final Class[] classes = computeTypeHierarchy(elementOrTreePath, this.droptargets.keySet());
      int classSpecificityBonus = 0;
      final SortedMap<Integer, IFujabaExplorerDropTargetDescriptor> matches = new TreeMap<Integer, IFujabaExplorerDropTargetDescriptor>();
      for (final Class leafClass : classes) {
         for (final IFujabaExplorerDropTargetDescriptor descriptor : this.droptargets.get(leafClass)) {
            int specificity = descriptor.appliesTo(elementOrTreePath);
            if (specificity > 0) {
               specificity = specificity + classSpecificityBonus;
               while (matches.containsKey(specificity)) {
                  specificity++;
               }
               matches.put(specificity, descriptor);
            }
         }
         classSpecificityBonus += 0x10000;
      }
      final List<IFujabaExplorerDropTargetDescriptor> droptargets = new LinkedList<IFujabaExplorerDropTargetDescriptor>();
      Iterator<IFujabaExplorerDropTargetDescriptor> itd = matches.values().iterator();
      while (itd.hasNext()) {
         IFujabaExplorerDropTargetDescriptor des = itd.next();
         // Drops every lower-ranked drop target, so those below an overriding one are never
         // offered the drop.
         if (des.isOverriding()) {
            droptargets.clear();
         }
         droptargets.add(0, des);
      }
      return droptargets;
   }

   /**
    * Computes the type hierarchy based on the given element or tree path.
    *
    * @param elementOrTreePath the element or tree path.
    * @param keys              the set of classes that are available.
    * @return properly sorted array of classes.
    */
   private Class[] computeTypeHierarchy(final Object elementOrTreePath, final Collection<Class> keys) {
      // The argument must not be null, and a tree path must have a last segment; otherwise
      // getClass throws a NullPointerException.
      final Class argument;
      if (elementOrTreePath instanceof TreePath) {
         // For a path, the descriptors are chosen by the class of the deepest segment, not by the
         // path object itself.
         argument = ((TreePath) elementOrTreePath).getLastSegment().getClass();
      } else {
         argument = elementOrTreePath.getClass();
      }
      return TypeHierarchySorter.computeTypeHierarchy(argument, keys);
   }

   /**
    * The id also serves as the cycle-detection key in getContributedIds.
    */
   private String id = null;
   private String name = null;

   @Override
   public String getId() { return id; }

   public void setId(final String id) { this.id = id; }

   @Override
   public String getName() { return name; }

   public void setName(final String name) { this.name = name; }

   /**
    * An empty map still counts as built, so a view with no matching contributions is not scanned
    * again on every lookup.
    */
   protected boolean isLabelRegistryInitialized() {
      if (labels != null) {
         return true;
      }
      return false;
   }

   protected boolean isDecoratorRegistryInitialized() {
      if (decorators != null) {
         return true;
      }
      return false;
   }

   protected boolean isParentRegistryInitialized() {
      if (parents != null) {
         return true;
      }
      return false;
   }

   protected boolean isChildrenRegistryInitialized() {
      if (children != null) {
         return true;
      }
      return false;
   }

   protected boolean isDropTargetRegistryInitialized() {
      if (droptargets != null) {
         return true;
      }
      return false;
   }

   protected void performLabelRegistryLazyInitialization() {
      // Fresh processed and excluded sets start the recursive view walk at this view.
      final Set<String> labelIds = getContributedIds(ID_LABEL, new HashSet<String>(), new HashSet<String>());
      // The map is assigned before it is filled, so a failure partway leaves a partial registry
      // that the null check treats as built.
      labels = new HashMap<Class, Set<IFujabaExplorerLabelDescriptor>>();
      for (final String id : labelIds) {
         for (final IFujabaExplorerLabelDescriptor descriptor : getDescriptorManager().getLabelDescriptors(id)) {
            // A descriptor is indexed under each of its adaptable classes. One with an empty array
            // is never indexed and so never returned by the lookups.
            for (final Class adc : descriptor.getAdaptableClasses()) {
               if (!labels.containsKey(adc)) {
                  labels.put(adc, new HashSet<IFujabaExplorerLabelDescriptor>());
               }
               labels.get(adc).add(descriptor);
            }
         }
      }
   }

   protected void performDecoratorRegistryLazyInitialization() {
      final Set<String> decoratorIds = getContributedIds(ID_DECORATOR, new HashSet<String>(), new HashSet<String>());
      decorators = new HashMap<Class, Set<IFujabaExplorerLabelDecoratorDescriptor>>();
      for (final String id : decoratorIds) {
         for (final IFujabaExplorerLabelDecoratorDescriptor descriptor : getDescriptorManager()
               .getLabelDecoratorDescriptors(id)) {
            for (final Class adc : descriptor.getAdaptableClasses()) {
               if (!decorators.containsKey(adc)) {
                  decorators.put(adc, new HashSet<IFujabaExplorerLabelDecoratorDescriptor>());
               }
               decorators.get(adc).add(descriptor);
            }
         }
      }
   }

   protected void performChildrenRegistryLazyInitialization() {
      // Children and parents both draw on the ID_CONTENT contributions, so a content id feeds both
      // registries.
      final Set<String> contentIds = getContributedIds(ID_CONTENT, new HashSet<String>(), new HashSet<String>());
      children = new HashMap<Class, Set<IFujabaExplorerContentChildDescriptor>>();
      for (final String id : contentIds) {
         for (final IFujabaExplorerContentChildDescriptor descriptor : getDescriptorManager()
               .getContentChildDescriptors(id)) {
            for (final Class adc : descriptor.getAdaptableClasses()) {
               if (!children.containsKey(adc)) {
                  children.put(adc, new HashSet<IFujabaExplorerContentChildDescriptor>());
               }
               children.get(adc).add(descriptor);
            }
         }
      }
   }

   protected void performParentRegistryLazyInitialization() {
      final Set<String> contentIds = getContributedIds(ID_CONTENT, new HashSet<String>(), new HashSet<String>());
      parents = new HashMap<Class, Set<IFujabaExplorerContentParentDescriptor>>();
      for (final String id : contentIds) {
         for (final IFujabaExplorerContentParentDescriptor descriptor : getDescriptorManager()
               .getContentParentDescriptors(id)) {
            for (final Class adc : descriptor.getAdaptableClasses()) {
               if (!parents.containsKey(adc)) {
                  parents.put(adc, new HashSet<IFujabaExplorerContentParentDescriptor>());
               }
               parents.get(adc).add(descriptor);
            }
         }
      }
   }

   protected void performDropTargetRegistryLazyInitialization() {
      // Despite the variable name, these are ids of type ID_DROPTARGET.
      final Set<String> contentIds = getContributedIds(ID_DROPTARGET, new HashSet<String>(), new HashSet<String>());
      droptargets = new HashMap<Class, Set<IFujabaExplorerDropTargetDescriptor>>();
      for (final String id : contentIds) {
         for (final IFujabaExplorerDropTargetDescriptor descriptor : getDescriptorManager().getDropTargetDescriptors(id
         )) {
            for (final Class adc : descriptor.getAdaptableClasses()) {
               if (!droptargets.containsKey(adc)) {
                  droptargets.put(adc, new HashSet<IFujabaExplorerDropTargetDescriptor>());
               }
               droptargets.get(adc).add(descriptor);
            }
         }
      }
   }

   @Override
   public Set<String> getContributedIds(final String type, final Set<String> processedViews,
                                        final Set<String> excludedViews) {
      // A view reached a second time, whether through a cycle or through two include paths, adds
      // nothing, since its ids were already gathered on the first visit.
      if (processedViews.contains(getId())) { // avoid infinite loop
         return new HashSet<String>();
      }
      // The view is marked before recursing, and the set is shared and mutated across sibling
      // views and the caller.
      processedViews.add(getId());
      final Set<String> ids = new HashSet<String>();
      // The caller's exclusions are copied, so additions made here stay out of the caller's set
      // and apply only to this branch.
      final Set<String> viewExclusions = new HashSet<String>();
      viewExclusions.addAll(excludedViews);
      if (excludedIds.containsKey(ID_VIEW)) {
         for (final String viewId : excludedIds.get(ID_VIEW)) {
            // A single configured view id can expand to several view ids through the descriptor
            // manager.
            viewExclusions.addAll(getDescriptorManager().getDescriptorIds(ID_VIEW, viewId));
         }
      }
      final Set<String> viewInclusions = new HashSet<String>();
      if (includedIds.containsKey(ID_VIEW)) {
         for (final String viewId : includedIds.get(ID_VIEW)) {
            viewInclusions.addAll(getDescriptorManager().getDescriptorIds(ID_VIEW, viewId));
         }
      }
      // Excluded views are removed before recursing, and the accumulated exclusions are passed
      // down so that nested views skip them as well.
      viewInclusions.removeAll(viewExclusions);
      for (final String viewId : viewInclusions) {
         final IFujabaExplorerViewDescriptor view = getDescriptorManager().getViewDescriptor(viewId);
         ids.addAll(view.getContributedIds(type, processedViews, viewExclusions));
      }
      // This view's own includes are added after the inherited ids.
      if (includedIds.containsKey(type)) {
         for (final String descriptorId : includedIds.get(type)) {
            ids.addAll(getDescriptorManager().getDescriptorIds(type, descriptorId));
         }
      }
      // Own excludes run last, so they also remove ids inherited from included views. For example,
      // an included view giving {a, b}, an own include of c and an own exclude of b yield {a, c}.
      if (excludedIds.containsKey(type)) {
         for (final String descriptorId : excludedIds.get(type)) {
            ids.removeAll(getDescriptorManager().getDescriptorIds(type, descriptorId));
         }
      }
      return ids;
   }

   private FujabaExplorerDescriptorManager getDescriptorManager() {
      // The manager is fetched from the plugin singleton on each call rather than cached.
      return Fujaba4EclipsePlugin.getDefault().getFujabaExplorerDescriptorManager();
   }

   /**
    * Each registry stays null until the first lookup of its kind builds it; its values are the
    * descriptors whose adaptable classes contain the key.
    */
   private Map<Class, Set<IFujabaExplorerLabelDescriptor>>           labels      = null;
   private Map<Class, Set<IFujabaExplorerLabelDecoratorDescriptor>>  decorators  = null;
   private Map<Class, Set<IFujabaExplorerContentChildDescriptor>>    children    = null;
   private Map<Class, Set<IFujabaExplorerContentParentDescriptor>>   parents     = null;
   private Map<Class, Set<IFujabaExplorerDropTargetDescriptor>>      droptargets = null;

   /**
    * Keyed by type (ID_VIEW or a descriptor type) and mapped to the configured ids. These maps
    * feed only getContributedIds.
    */
   private Map<String, Set<String>> includedIds = new HashMap<String, Set<String>>();
   private Map<String, Set<String>> excludedIds = new HashMap<String, Set<String>>();

   /**
    * Creates the set for a type on first use; adding the same id twice has no effect.
    */
   public void includeId(final String type, final String id) {
      if (!includedIds.containsKey(type)) {
         includedIds.put(type, new HashSet<String>());
      }
      includedIds.get(type).add(id);
   }

   public void excludeId(final String type, final String id) {
      if (!excludedIds.containsKey(type)) {
         excludedIds.put(type, new HashSet<String>());
      }
      excludedIds.get(type).add(id);
   }

   @Override
   public String toString() {
      // The included and excluded ids of every type are listed together, without their type.
      String output = "<view id = '" + getId() + "'/>\n";
      output += super.toString();
      output += "<included>\n";
      for (final Set<String> ids : includedIds.values()) {
         for (final String id : ids) {
            output += id + "\n";
         }
      }
      output += "</included>\n";
      output += "<excluded>\n";
      for (final Set<String> ids : excludedIds.values()) {
         for (final String id : ids) {
            output += id + "\n";
         }
      }
      output += "</excluded>\n";
      output += "</view>\n";
      return output;
   }

}
