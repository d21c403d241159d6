package de.fenlafen.fujaba4eclipse.example;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the Eclipse runtime in this process, as the host does, so that Platform's services (the
 * adapter manager) answer. The bundles are the jars on the class path; their classes are shared
 * with the application. The extension registry's bundle is installed but not started, so that
 * HostRegistry's registry stays the one Platform answers. Can be called once in a process.
 */
public class HostRuntime {

	/** A class of each bundle to start. */
	private static final String[] BUNDLES = { "org.eclipse.core.runtime.Platform",
			"org.eclipse.core.runtime.IAdapterManager", "org.eclipse.core.runtime.jobs.Job",
			"org.eclipse.core.runtime.preferences.IEclipsePreferences",
			"org.eclipse.core.runtime.content.IContentTypeManager", "org.eclipse.equinox.app.IApplication",
			"org.osgi.service.prefs.Preferences" };

	public static void start() throws Exception {
		StringBuilder bundles = new StringBuilder(jar("org.eclipse.core.runtime.IExtensionRegistry"));
		for (String name : BUNDLES) {
			bundles.append(",").append(jar(name)).append("@start");
		}
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", bundles.toString());
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("osgi.configuration.area", Files.createTempDirectory("configuration").toUri().toString());
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(properties);
		EclipseStarter.startup(new String[0], null);
	}

	private static String jar(String className) throws Exception {
		return "reference:file:"
				+ new File(Class.forName(className).getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
