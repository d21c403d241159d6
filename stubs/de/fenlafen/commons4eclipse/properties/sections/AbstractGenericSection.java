/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.properties.sections;

import de.fenlafen.commons4eclipse.propertysource.IPropertySourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * A section showing one property, named by its field name, of the selected edit part's model
 * element: a label and the field's widget. The value is read and written through the element's
 * property source.
 */
public abstract class AbstractGenericSection extends AbstractPropertySection
{
   protected String fieldName;

   /** The model of the selected edit part. */
   protected Object element;

   /** Texts offered by the sections that select a value. */
   protected List<String> options = new ArrayList<String>();

   private String label;

   private String elementDescription;

   private String elementCategory;

   private String propertyCategory;

   private CommandStack commandStack;

   public String getFieldName()
   {
      return fieldName;
   }

   public void setFieldName(String fieldName)
   {
      this.fieldName = fieldName;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public void setOptions(List<String> options)
   {
      this.options = options;
   }

   /** The tool tip of the label and the field. */
   public void setElementDescription(String elementDescription)
   {
      this.elementDescription = elementDescription;
   }

   /** The tool tip when no description is set. */
   public void setElementCategory(String elementCategory)
   {
      this.elementCategory = elementCategory;
   }

   /** The category of the property's descriptor. */
   public void setPropertyCategory(String propertyCategory)
   {
      this.propertyCategory = propertyCategory;
   }

   @Override
   public void createControls(Composite parent, TabbedPropertySheetPage page)
   {
      super.createControls(parent, page);
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      Label labelControl = new Label(composite, SWT.NONE);
      labelControl.setText(label);
      Control field = createField(composite);
      field.setLayoutData(new GridData(GridData.FILL_BOTH));
      String toolTip = elementDescription != null ? elementDescription : elementCategory;
      labelControl.setToolTipText(toolTip);
      field.setToolTipText(toolTip);
   }

   /** Creates the widget that shows and edits the value. */
   protected abstract Control createField(Composite parent);

   @Override
   public void setInput(IWorkbenchPart part, ISelection selection)
   {
      super.setInput(part, selection);
      element = ((EditPart) ((IStructuredSelection) selection).getFirstElement()).getModel();
      commandStack = part.getAdapter(CommandStack.class);
   }

   /** The command stack of the part the selection comes from. */
   protected CommandStack getCommandStack()
   {
      return commandStack;
   }

   /** The element's property source, from the adapter manager. */
   protected IPropertySource getIPropertySource()
   {
      return Adapters.adapt(element, IPropertySourceAdapter.class);
   }

   /** The descriptor of the shown property in the property's category, or null. */
   protected IPropertyDescriptor getPropertyDescriptor()
   {
      for (IPropertyDescriptor descriptor : getIPropertySource().getPropertyDescriptors())
      {
         if (descriptor.getId().equals(fieldName) && Objects.equals(descriptor.getCategory(), propertyCategory))
         {
            return descriptor;
         }
      }
      return null;
   }

   /** The element's value of the field as text; the empty text for no value. */
   protected String getValueText()
   {
      Object value = getIPropertySource().getPropertyValue(fieldName);
      return value == null ? "" : value.toString();
   }

   /** Writes an edit to the element; sets the value on the property source. */
   public void applyChangeToModelElement(Object value)
   {
      getIPropertySource().setPropertyValue(fieldName, value);
   }
}
