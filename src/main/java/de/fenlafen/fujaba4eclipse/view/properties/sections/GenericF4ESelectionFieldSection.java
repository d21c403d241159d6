/*
 * Selection-field section, used by the advanced group for combo descriptors, that applies edits
 * through a SetPropertyCommand on the command stack. It keeps a SectionRefresher registered on
 * FElement models while shown, so model changes reach the section.
 */
package de.fenlafen.fujaba4eclipse.view.properties.sections;

import de.fenlafen.commons4eclipse.properties.sections.GenericSelectionFieldSection;
import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba4eclipse.commands.asg.SetPropertyCommand;

public class GenericF4ESelectionFieldSection extends GenericSelectionFieldSection
{
   @Override
   public void applyChangeToModelElement(Object value)
   {
      // The adapter, field name and value are packed into one command, and the command stack runs
      // it instead of the section changing the model itself.
      SetPropertyCommand command = new SetPropertyCommand("PropertySourceAdapterModification", "set element property");
      command.setAdapter(getIPropertySource());
      command.setField(fieldName);
      command.setValue(value);
      getCommandStack().execute(command);
   }

   /** A refresh listener which detects changes on the element. */
   private SectionRefresher refresher = new SectionRefresher(this);

   @Override
   public void aboutToBeShown()
   {
      // Other model types get no listener; every add here has to be matched by the removal in
      // aboutToBeHidden.
      if (element != null && element instanceof FElement)
      {
         ((FElement) element).addPropertyChangeListener(refresher);
      }
   }

   @Override
   public void aboutToBeHidden()
   {
      if (element != null && element instanceof FElement)
      {
         ((FElement) element).removePropertyChangeListener(refresher);
      }
   }
}
