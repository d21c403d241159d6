/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Offers the options in a list and applies the selected one; the element's value is selected, a
 * collection value item by item.
 */
public class GenericListAreaSection extends AbstractGenericSection
{
   protected org.eclipse.swt.widgets.List list;

   @Override
   protected Control createField(Composite parent)
   {
      list = new org.eclipse.swt.widgets.List(parent, getStyle());
      list.addListener(SWT.Selection, event -> applyChangeToModelElement(getSelectedValue()));
      return list;
   }

   /** The style of the list. */
   protected int getStyle()
   {
      return SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL;
   }

   /** The value the list's selection stands for. */
   protected Object getSelectedValue()
   {
      return list.getSelectionCount() == 0 ? null : list.getSelection()[0];
   }

   @Override
   public void refresh()
   {
      list.setItems(options.toArray(new String[options.size()]));
      Object value = getIPropertySource().getPropertyValue(fieldName);
      List<?> selected = value instanceof List ? (List<?>) value : Arrays.asList(value);
      for (Object item : selected)
      {
         list.select(list.indexOf(String.valueOf(item)));
      }
   }

   @Override
   public boolean shouldUseExtraSpace()
   {
      return true;
   }
}
