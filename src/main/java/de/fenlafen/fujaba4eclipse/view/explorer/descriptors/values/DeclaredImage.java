package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

/**
 * An image file of the contributing plug-in, the same for every element. Outside the host the file
 * is looked up on the class path. The image is created on first use and kept.
 */
public class DeclaredImage implements IDeclaredValue<Image> {

	private final String contributor;

	private final String path;

	private Image image;

	public DeclaredImage(String contributor, String path) {
		this.contributor = contributor;
		this.path = path;
	}

	@Override
	public Image get(Object elementOrTreePath) {
		if (image == null)
			image = ResourceLocator.imageDescriptorFromBundle(contributor, path)
					.orElseGet(() -> ImageDescriptor.createFromURL(DeclaredImage.class.getResource("/" + path)))
					.createImage();
		return image;
	}

	@Override
	public String toString() {
		return "<image icon = '" + path + "'/>\n";
	}

}
