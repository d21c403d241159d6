/*
 * Builds the property sections for the advanced group: one section for each property descriptor of
 * the selected element that no registered section of any group already covers. getSections reads
 * the model element behind the first selected edit part. It rebuilds the list only when that
 * element changes or the list is empty. updateSections gathers the registered sections for every
 * group id from GenericSectionManager and compares their field names with the descriptor ids from
 * the element's property source adapter. For each uncovered descriptor it adds a selection-field
 * section (combo descriptors) or a text-field section (other PropertyDescriptor instances).
 */
package de.fenlafen.fujaba4eclipse.view.properties.groups;

import de.fenlafen.commons4eclipse.properties.GenericSectionManager;
import de.fenlafen.commons4eclipse.properties.groups.AbstractGenericContainerSection;
import de.fenlafen.commons4eclipse.properties.sections.AbstractGenericSection;
import de.fenlafen.commons4eclipse.properties.selection.AdvancedComboBoxPropertyDescriptor;
import de.fenlafen.commons4eclipse.propertysource.IPropertySourceAdapter;
import de.fenlafen.fujaba4eclipse.view.properties.sections.GenericF4ESelectionFieldSection;
import de.fenlafen.fujaba4eclipse.view.properties.sections.GenericF4ETextFieldSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;

public class AdvancedGroupContainerSection extends AbstractGenericContainerSection
{
   public static final String GROUP_ID = "de.fenlafen.fujaba4eclipse.properties.UncategorizedSection";

   public static final String GROUP_LABEL = null;

   public static final String GROUP_DESCRIPTION = "Model information which do not occur in other tabs.";

   /**
    * Model element that the current sections were built for; getSections compares it by identity
    * with the newly selected one to decide whether to rebuild.
    */
   private Object selectedElement;

   @Override
   protected String getGroupId()
   {
      return GROUP_ID;
   }

   @Override
   protected String getGroupLabel()
   {
      return GROUP_LABEL;
   }

   @Override
   protected String getGroupDescription()
   {
      return GROUP_DESCRIPTION;
   }

   @Override
   protected Collection<ISection> getSections()
   {
      // The inherited list is created on first use and then reused, so callers keep getting the
      // same collection instance.
      if (sections == null)
      {
         sections = new ArrayList<ISection>();
      }

      // Try to get the model element.
      Object newSelectedElement = null;
      ISelection selection = getSelection();
      // If the selection is not structured, the element stays null and is then compared with the
      // previous one like any other value.
      if (selection instanceof IStructuredSelection)
      {
         Object sel = ((IStructuredSelection) selection).getFirstElement();
         // An empty selection gives a null first element, which fails this test too; the list is
         // emptied but selectedElement is kept, and the empty list forces a rebuild on the next
         // call.
         if (!(sel instanceof EditPart))
         {
            sections.clear();
            return sections;
         }
         newSelectedElement = ((EditPart) sel).getModel();
      }

      // Does the section fit to this model element?
      if (newSelectedElement != selectedElement || sections.isEmpty())
      {
         selectedElement = newSelectedElement;
         sections.clear();

         // Build the sections.
         updateSections();
      }

      return sections;
   }

   /**
    * Fills the sections list, which the caller has just cleared, and returns early with nothing
    * added if the element has no adapter.
    */
   private void updateSections()
   {
      // Collect the sections registered for all groups.
      ArrayList<String> groupIds = GenericSectionManager.get().getGroupIds();
      ArrayList<ISection> existingSections = new ArrayList<ISection>();
      Iterator<String> idIter = groupIds.iterator();
      while (idIter.hasNext())
      {
         String groupId = idIter.next();
         // Sections registered for every group are gathered, so a property shown in any other tab
         // is not repeated here.
         existingSections.addAll(GenericSectionManager.get().getRegisteredSections(inputClass, null, groupId));
      }

      // Get adapter of the model element.
      IPropertySourceAdapter adapter = this.getPropertySourceAdapter();
      // Without an adapter there are no descriptors, so the list stays empty and getSections
      // retries on its next call.
      if (adapter == null)
      {
         return;
      }

      IPropertyDescriptor[] descriptors = adapter.getPropertyDescriptors();
      for (int i = 0; i < descriptors.length; i++)
      {
         // Create the matching section.
         String category = descriptors[i].getCategory();
         String desc = descriptors[i].getDescription();
         String label = descriptors[i].getDisplayName();
         // The descriptor id in string form is the key matched against each registered section's
         // field name.
         String propName = descriptors[i].getId().toString();

         // Check if there is a section for this descriptor already.
         boolean sectionForDescriptorExistsAlready = false;
         Iterator<ISection> secIter = existingSections.iterator();
         while (secIter.hasNext())
         {
            ISection section = secIter.next();
            if (section instanceof AbstractGenericSection)
            {
               String fieldName = ((AbstractGenericSection) section).getFieldName();
               if (propName != null)
               {
                  // The flag is reassigned for each candidate section, but the loop breaks on the
                  // first match, so it ends true only if some section's field name equals the id.
                  sectionForDescriptorExistsAlready = propName.equals(fieldName);
               }
            }
            if (sectionForDescriptorExistsAlready)
            {
               break;
            }
         }

         // If there is already a section for this descriptor, skip to the next one.
         if (sectionForDescriptorExistsAlready)
         {
            continue;
         }

         // Combo descriptors are tested first and get a selection field; other PropertyDescriptor
         // instances get a text field, and descriptors of any other type get no section.
         if (descriptors[i] instanceof AdvancedComboBoxPropertyDescriptor)
         {
            GenericF4ESelectionFieldSection newSection = new GenericF4ESelectionFieldSection();
            newSection.setElementCategory(category);
            newSection.setPropertyCategory(category);
            newSection.setFieldName(propName);
            newSection.setLabel(label);
            // The selection section starts with an empty option list.
            ArrayList<String> opt = new ArrayList<String>();
            newSection.setOptions(opt);
            if (desc != null)
            {
               newSection.setElementDescription(desc);
            }
            sections.add(newSection);
         }
         else if (descriptors[i] instanceof PropertyDescriptor)
         {
            GenericF4ETextFieldSection newSection = new GenericF4ETextFieldSection();
            newSection.setElementCategory(category);
            newSection.setPropertyCategory(category);
            newSection.setFieldName(propName);
            newSection.setLabel(label);
            ArrayList<String> opt = new ArrayList<String>();
            newSection.setOptions(opt);
            if (desc != null)
            {
               newSection.setElementDescription(desc);
            }
            sections.add(newSection);
         }
      }
   }
}
