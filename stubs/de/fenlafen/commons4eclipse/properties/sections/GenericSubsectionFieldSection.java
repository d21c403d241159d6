/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

import de.fenlafen.commons4eclipse.propertysource.IPropertySourceAdapter;

/**
 * Shows the element that the value refers to: each property of its property source as a line
 * of name and value.
 */
public class GenericSubsectionFieldSection extends AbstractGenericSection
{
   private Composite subsection;

   @Override
   protected Control createField(Composite parent)
   {
      subsection = new Composite(parent, SWT.BORDER);
      subsection.setLayout(new GridLayout(2, false));
      return subsection;
   }

   @Override
   public void refresh()
   {
      for (Control line : subsection.getChildren())
      {
         line.dispose();
      }
      IPropertySource source = Adapters.adapt(getIPropertySource().getPropertyValue(fieldName), IPropertySourceAdapter.class);
      if (source != null)
      {
         for (IPropertyDescriptor descriptor : source.getPropertyDescriptors())
         {
            new Label(subsection, SWT.NONE).setText(descriptor.getDisplayName());
            Object value = source.getPropertyValue(descriptor.getId());
            new Label(subsection, SWT.NONE).setText(value == null ? "" : value.toString());
         }
      }
      subsection.getParent().layout(true, true);
   }
}
