package de.fenlafen.fujaba4eclipse;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.FujabaExplorerDescriptorManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the plug-in. It holds the explorer's descriptor manager.
 * <p>
 * The host creates the single instance; outside the host it is created with <code>new</code>.
 * </p>
 */
public class Fujaba4EclipsePlugin extends AbstractUIPlugin {

	/**
	 * The symbolic name of the plug-in, the namespace of its extension points.
	 */
	public static final String PLUGIN_ID = "de.fenlafen.fujaba4eclipse";

	private static Fujaba4EclipsePlugin plugin;

	private FujabaExplorerDescriptorManager explorerDescriptorManager;

	public Fujaba4EclipsePlugin() {
		plugin = this;
	}

	public static Fujaba4EclipsePlugin getDefault() {
		return plugin;
	}

	/**
	 * Created on first use, when it reads the explorer contributions from the extension registry.
	 */
	public FujabaExplorerDescriptorManager getFujabaExplorerDescriptorManager() {
		if (explorerDescriptorManager == null)
			explorerDescriptorManager = new FujabaExplorerDescriptorManager();
		return explorerDescriptorManager;
	}

}
