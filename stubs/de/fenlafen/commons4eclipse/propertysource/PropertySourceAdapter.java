/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.propertysource;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * The property source of any model element: the properties of its bean getters and setters. Its
 * descriptors are those of the text properties that can be read and written. An id that names no
 * readable (writable) property reads as null (ignores a write).
 */
public class PropertySourceAdapter implements IPropertySourceAdapter
{
   private final Object element;

   private final Map<String, PropertyDescriptor> properties = new LinkedHashMap<String, PropertyDescriptor>();

   public PropertySourceAdapter(Object element)
   {
      this.element = element;
      try
      {
         for (PropertyDescriptor property : Introspector.getBeanInfo(element.getClass()).getPropertyDescriptors())
         {
            properties.put(property.getName(), property);
         }
      }
      catch (IntrospectionException e)
      {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public Object getEditableValue()
   {
      return element;
   }

   @Override
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
      for (PropertyDescriptor property : properties.values())
      {
         if (property.getPropertyType() == String.class && property.getReadMethod() != null
               && property.getWriteMethod() != null)
         {
            descriptors.add(new TextPropertyDescriptor(property.getName(), property.getDisplayName()));
         }
      }
      return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
   }

   @Override
   public Object getPropertyValue(Object id)
   {
      PropertyDescriptor property = properties.get(id);
      if (property == null || property.getReadMethod() == null)
      {
         return null;
      }
      try
      {
         return property.getReadMethod().invoke(element);
      }
      catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public boolean isPropertySet(Object id)
   {
      return getPropertyValue(id) != null;
   }

   @Override
   public void resetPropertyValue(Object id)
   {
      setPropertyValue(id, null);
   }

   @Override
   public void setPropertyValue(Object id, Object value)
   {
      PropertyDescriptor property = properties.get(id);
      if (property == null || property.getWriteMethod() == null)
      {
         return;
      }
      try
      {
         property.getWriteMethod().invoke(element, value);
      }
      catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException(e);
      }
   }
}
