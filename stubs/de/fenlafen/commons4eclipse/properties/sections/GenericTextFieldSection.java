/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** Shows the value in a text field; Enter or leaving the field applies an edited text. */
public class GenericTextFieldSection extends AbstractGenericSection
{
   private Text text;

   @Override
   protected Control createField(Composite parent)
   {
      text = new Text(parent, getStyle());
      text.addListener(SWT.DefaultSelection, event -> apply());
      text.addListener(SWT.FocusOut, event -> apply());
      return text;
   }

   /** The style of the text widget. */
   protected int getStyle()
   {
      return SWT.SINGLE | SWT.BORDER;
   }

   private void apply()
   {
      if (!text.getText().equals(getValueText()))
      {
         applyChangeToModelElement(text.getText());
      }
   }

   @Override
   public void refresh()
   {
      text.setText(getValueText());
   }
}
