/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import java.util.Arrays;

import org.eclipse.swt.SWT;

/** A list area in which several options may be selected; the value is the list of them. */
public class GenericMultiSelectionAreaSection extends GenericListAreaSection
{
   @Override
   protected int getStyle()
   {
      return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL;
   }

   @Override
   protected Object getSelectedValue()
   {
      return Arrays.asList(list.getSelection());
   }
}
