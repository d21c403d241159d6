/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.groups;

import de.fenlafen.commons4eclipse.properties.GenericSectionManager;
import de.fenlafen.commons4eclipse.propertysource.IPropertySourceAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * A tabbed-property section that shows, one below the other, the sections of its group for the
 * selected edit part's model: by default the sections registered with the
 * {@link GenericSectionManager} for the model's class and the group id. The sections are rebuilt
 * when {@link #getSections()} answers others, and get the container's input and life cycle.
 */
public abstract class AbstractGenericContainerSection extends AbstractPropertySection
{
   /** The sections of the current input, as {@link #getSections()} keeps them. */
   protected Collection<ISection> sections;

   /** The class of the selected edit part's model; null for a selection of no edit part. */
   protected Class<?> inputClass;

   private Class<?> sectionsClass;

   private Object element;

   private List<ISection> shownSections = new ArrayList<ISection>();

   private Composite composite;

   private TabbedPropertySheetPage page;

   private boolean visible;

   protected abstract String getGroupId();

   protected abstract String getGroupLabel();

   protected abstract String getGroupDescription();

   /** The sections for the current input: those registered for the model's class and the group. */
   protected Collection<ISection> getSections()
   {
      if (sections == null || sectionsClass != inputClass)
      {
         sectionsClass = inputClass;
         Object selected = ((IStructuredSelection) getSelection()).getFirstElement();
         sections = GenericSectionManager.get().getRegisteredSections(inputClass, selected, getGroupId());
      }
      return sections;
   }

   /** The property source of the selected edit part's model, or null. */
   protected IPropertySourceAdapter getPropertySourceAdapter()
   {
      return Adapters.adapt(element, IPropertySourceAdapter.class);
   }

   @Override
   public void createControls(Composite parent, TabbedPropertySheetPage page)
   {
      super.createControls(parent, page);
      this.page = page;
      if (getGroupLabel() == null)
      {
         composite = new Composite(parent, SWT.NONE);
      }
      else
      {
         composite = new Group(parent, SWT.NONE);
         ((Group) composite).setText(getGroupLabel());
      }
      composite.setLayout(new GridLayout(1, false));
      composite.setToolTipText(getGroupDescription());
   }

   @Override
   public void setInput(IWorkbenchPart part, ISelection selection)
   {
      super.setInput(part, selection);
      Object selected = ((IStructuredSelection) selection).getFirstElement();
      element = selected instanceof EditPart ? ((EditPart) selected).getModel() : null;
      inputClass = element != null ? element.getClass() : null;
      List<ISection> newSections = new ArrayList<ISection>(getSections());
      boolean rebuild = !newSections.equals(shownSections);
      if (rebuild)
      {
         if (visible)
         {
            shownSections.forEach(ISection::aboutToBeHidden);
         }
         shownSections.forEach(ISection::dispose);
         for (Control control : composite.getChildren())
         {
            control.dispose();
         }
         shownSections = newSections;
         for (ISection section : shownSections)
         {
            section.createControls(composite, page);
         }
         composite.getParent().layout(true, true);
      }
      for (ISection section : shownSections)
      {
         section.setInput(part, selection);
      }
      if (rebuild && visible)
      {
         shownSections.forEach(ISection::aboutToBeShown);
      }
   }

   @Override
   public void aboutToBeShown()
   {
      visible = true;
      shownSections.forEach(ISection::aboutToBeShown);
   }

   @Override
   public void aboutToBeHidden()
   {
      visible = false;
      shownSections.forEach(ISection::aboutToBeHidden);
   }

   @Override
   public void refresh()
   {
      shownSections.forEach(ISection::refresh);
   }

   @Override
   public void dispose()
   {
      shownSections.forEach(ISection::dispose);
   }

   @Override
   public boolean shouldUseExtraSpace()
   {
      return true;
   }
}
