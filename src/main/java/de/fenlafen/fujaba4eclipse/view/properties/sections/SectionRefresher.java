package de.fenlafen.fujaba4eclipse.view.properties.sections;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.tabbed.ISection;

/**
 * Refreshes a section, on the display's thread, whenever the element it listens to changes.
 */
public class SectionRefresher implements PropertyChangeListener
{
   private final ISection section;

   public SectionRefresher(ISection section)
   {
      this.section = section;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event)
   {
      Display.getDefault().syncExec(section::refresh);
   }
}
