/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A selection field whose text may also be typed; Enter or leaving the field applies it. */
public class GenericModifiableSelectionFieldSection extends GenericSelectionFieldSection
{
   @Override
   protected Control createField(Composite parent)
   {
      Control field = super.createField(parent);
      combo.addListener(SWT.DefaultSelection, event -> apply());
      combo.addListener(SWT.FocusOut, event -> apply());
      return field;
   }

   @Override
   protected int getStyle()
   {
      return SWT.DROP_DOWN;
   }
}
