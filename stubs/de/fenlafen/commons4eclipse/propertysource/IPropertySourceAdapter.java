/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.propertysource;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The property source of a model element, with its descriptors, as the generic sections read and
 * write it; obtained from the adapter manager.
 */
public interface IPropertySourceAdapter extends IPropertySource
{
}
