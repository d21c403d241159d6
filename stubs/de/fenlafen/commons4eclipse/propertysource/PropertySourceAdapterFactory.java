/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.propertysource;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapts model elements to their {@link PropertySourceAdapter}; registered with the adapter manager
 * for the model's base type (plugin.xml, extension point org.eclipse.core.runtime.adapters).
 */
public class PropertySourceAdapterFactory implements IAdapterFactory
{
   @Override
   public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
   {
      return adapterType.cast(new PropertySourceAdapter(adaptableObject));
   }

   @Override
   public Class<?>[] getAdapterList()
   {
      return new Class<?>[] { IPropertySourceAdapter.class, IPropertySource.class };
   }
}
