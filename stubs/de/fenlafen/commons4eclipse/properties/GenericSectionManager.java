/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties;

import de.fenlafen.commons4eclipse.properties.sections.AbstractGenericSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.ui.views.properties.tabbed.ISection;

/**
 * Holds the generic sections registered per input class and group. They are read from the
 * extension point org.eclipse.ui.views.properties.tabbed.propertySections, from the
 * <code>propertySections</code> of the contributor {@link #CONTRIBUTOR_ID}, which no Properties
 * view shows by itself: each <code>propertySection</code> names its section <code>class</code>,
 * its group in <code>tab</code>, the shown property in <code>field</code>, its <code>label</code>,
 * the model types in <code>input</code> children and optionally a <code>filter</code>.
 */
public class GenericSectionManager
{
   public static final String CONTRIBUTOR_ID = "de.fenlafen.commons4eclipse.properties.genericSections";

   private static GenericSectionManager instance;

   private final List<IConfigurationElement> registrations = new ArrayList<IConfigurationElement>();

   private GenericSectionManager()
   {
      for (IConfigurationElement contribution : Platform.getExtensionRegistry()
            .getConfigurationElementsFor("org.eclipse.ui.views.properties.tabbed.propertySections"))
      {
         if (CONTRIBUTOR_ID.equals(contribution.getAttribute("contributorId")))
         {
            registrations.addAll(Arrays.asList(contribution.getChildren("propertySection")));
         }
      }
   }

   public static GenericSectionManager get()
   {
      if (instance == null)
      {
         instance = new GenericSectionManager();
      }
      return instance;
   }

   /** The ids of the groups that sections are registered for, in the order of registration. */
   public ArrayList<String> getGroupIds()
   {
      ArrayList<String> groupIds = new ArrayList<String>();
      for (IConfigurationElement registration : registrations)
      {
         if (!groupIds.contains(registration.getAttribute("tab")))
         {
            groupIds.add(registration.getAttribute("tab"));
         }
      }
      return groupIds;
   }

   /**
    * New instances of the sections registered for the group whose input types the class conforms
    * to and whose filter, if any, selects the selected object.
    */
   public Collection<ISection> getRegisteredSections(Class<?> inputClass, Object selected, String groupId)
   {
      List<ISection> sections = new ArrayList<ISection>();
      try
      {
         for (IConfigurationElement registration : registrations)
         {
            if (groupId.equals(registration.getAttribute("tab")) && isInput(registration, inputClass)
                  && (registration.getAttribute("filter") == null
                        || ((IFilter) registration.createExecutableExtension("filter")).select(selected)))
            {
               AbstractGenericSection section = (AbstractGenericSection) registration.createExecutableExtension("class");
               section.setFieldName(registration.getAttribute("field"));
               section.setLabel(registration.getAttribute("label"));
               sections.add(section);
            }
         }
      }
      catch (CoreException e)
      {
         throw new IllegalStateException(e);
      }
      return sections;
   }

   private static boolean isInput(IConfigurationElement registration, Class<?> inputClass)
   {
      for (IConfigurationElement input : registration.getChildren("input"))
      {
         if (conformsTo(inputClass, input.getAttribute("type")))
         {
            return true;
         }
      }
      return false;
   }

   /** Whether the class is the named type or one of its subtypes. */
   private static boolean conformsTo(Class<?> type, String typeName)
   {
      if (type == null)
      {
         return false;
      }
      if (type.getName().equals(typeName) || conformsTo(type.getSuperclass(), typeName))
      {
         return true;
      }
      for (Class<?> implemented : type.getInterfaces())
      {
         if (conformsTo(implemented, typeName))
         {
            return true;
         }
      }
      return false;
   }
}
