/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.selection;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * A combo-box descriptor whose property values are the option texts themselves, so that a
 * selection section can offer its options.
 */
public class AdvancedComboBoxPropertyDescriptor extends ComboBoxPropertyDescriptor
{
   private final String[] options;

   public AdvancedComboBoxPropertyDescriptor(Object id, String displayName, String[] options)
   {
      super(id, displayName, options);
      this.options = options;
   }

   public String[] getOptions()
   {
      return options;
   }
}
