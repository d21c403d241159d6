/*
 * Container section for the details group: it only supplies a fixed group id, a null label and a
 * description to the generic container base class, which builds and lays out the contained
 * sections.
 */
package de.fenlafen.fujaba4eclipse.view.properties.groups;

import de.fenlafen.commons4eclipse.properties.groups.AbstractGenericContainerSection;

public class DetailsGroupContainerSection extends AbstractGenericContainerSection
{
   public static final String GROUP_ID = "de.fenlafen.fujaba4eclipse.properties.DetailsGroup";

   public static final String GROUP_LABEL = null;

   public static final String GROUP_DESCRIPTION = "Advanced properties of the model element.";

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

}
