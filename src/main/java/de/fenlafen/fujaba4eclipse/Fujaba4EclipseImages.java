package de.fenlafen.fujaba4eclipse;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The plug-in's images, loaded once from the class path (e.g. "icons/etool/x.gif") and kept.
 */
public class Fujaba4EclipseImages {

	private static final Map<String, Image> images = new HashMap<String, Image>();

	public static Image getImage(String path) {
		Image image = images.get(path);
		if (image == null) {
			image = ImageDescriptor.createFromFile(Fujaba4EclipseImages.class,
					"/" + path).createImage();
			images.put(path, image);
		}
		return image;
	}
}
