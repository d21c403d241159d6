package de.fenlafen.fujaba4eclipse.example;

import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Builds the extension registry outside the host, as the host builds it from the plug-ins'
 * plugin.xml files, and makes it the one that Platform.getExtensionRegistry() answers.
 */
public class HostRegistry {

	private static final String TABBED_PROPERTIES_ID = "org.eclipse.ui.views.properties.tabbed";

	/**
	 * Adds the plugin.xml of the tabbed properties plug-in, this plug-in's plugin.xml and then the
	 * given ones. Can be called once in a process.
	 *
	 * @param contributions further plugin.xml contents by the id of their contributing plug-in, in
	 *            the order of the map.
	 * @return the registry.
	 */
	public static IExtensionRegistry create(Map<String, InputStream> contributions) {
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		try (InputStream tabbed = new URL("jar:" + TabbedPropertySheetPage.class.getProtectionDomain().getCodeSource()
				.getLocation() + "!/plugin.xml").openStream()) {
			add(registry, TABBED_PROPERTIES_ID, tabbed, token);
			add(registry, Fujaba4EclipsePlugin.PLUGIN_ID, Fujaba4EclipsePlugin.class.getResourceAsStream("/plugin.xml"),
					token);
			for (Map.Entry<String, InputStream> contribution : contributions.entrySet())
				add(registry, contribution.getKey(), contribution.getValue(), token);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
		return registry;
	}

	private static void add(IExtensionRegistry registry, String contributorId, InputStream pluginXml, Object token) {
		registry.addContribution(pluginXml, ContributorFactorySimple.createContributor(contributorId), false,
				contributorId, null, token);
	}

}
