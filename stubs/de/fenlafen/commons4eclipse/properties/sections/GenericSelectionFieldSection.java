/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import de.fenlafen.commons4eclipse.properties.selection.AdvancedComboBoxPropertyDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Offers the options in a combo box and applies the chosen one; without options of its own it
 * offers those of the property's combo-box descriptor.
 */
public class GenericSelectionFieldSection extends AbstractGenericSection
{
   protected Combo combo;

   @Override
   protected Control createField(Composite parent)
   {
      combo = new Combo(parent, getStyle());
      combo.addListener(SWT.Selection, event -> apply());
      return combo;
   }

   /** The style of the combo box. */
   protected int getStyle()
   {
      return SWT.READ_ONLY;
   }

   protected void apply()
   {
      if (!combo.getText().equals(getValueText()))
      {
         applyChangeToModelElement(combo.getText());
      }
   }

   @Override
   public void refresh()
   {
      IPropertyDescriptor descriptor = getPropertyDescriptor();
      if (options.isEmpty() && descriptor instanceof AdvancedComboBoxPropertyDescriptor)
      {
         combo.setItems(((AdvancedComboBoxPropertyDescriptor) descriptor).getOptions());
      }
      else
      {
         combo.setItems(options.toArray(new String[options.size()]));
      }
      combo.setText(getValueText());
   }
}
