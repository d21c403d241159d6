/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import org.eclipse.swt.SWT;

/** Shows the value in a text area of several lines; leaving it applies an edited text. */
public class GenericMultilineTextFieldSection extends GenericTextFieldSection
{
   @Override
   protected int getStyle()
   {
      return SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER;
   }

   @Override
   public boolean shouldUseExtraSpace()
   {
      return true;
   }
}
