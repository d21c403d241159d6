/*
 * Gives the text, image and tool tip of an explorer element or tree path from the descriptors of
 * one view, which it looks up by id on every call. The first label descriptor in the view's list
 * supplies the base text and image. Each decorator whose isEnabled is true then wraps the text in
 * its prefix and suffix and may add an overlay image. Composite images are built once for each
 * distinct base, overlay and position combination, cached, and disposed in dispose. Base images
 * that come straight from descriptors are not disposed here.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.content;

import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.FujabaExplorerDescriptorManager;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerLabelDecoratorDescriptor;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerLabelDescriptor;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.IFujabaExplorerViewDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The labels of an explorer view: text, image and description (the tool tip) of the strongest
 * label descriptor, decorated by every enabled label decorator with its prefix, suffix and image
 * overlay.
 */
public class FujabaExplorerLabelProvider extends LabelProvider implements ITreePathLabelProvider {

	private final String viewId;

	/**
	 * The decorated images, by their base image followed by each overlay and its position.
	 */
	private final Map<List<Object>, Image> decoratedImages = new HashMap<List<Object>, Image>();

	/**
	 * Shows the plug-in's default view.
	 */
	public FujabaExplorerLabelProvider() {
		this(FujabaExplorerDescriptorManager.DEFAULT_VIEW_ID);
	}

	public FujabaExplorerLabelProvider(String viewId) {
		this.viewId = viewId;
	}

	@Override
	public String getText(Object element) {
		return text(element);
	}

	@Override
	public Image getImage(Object element) {
		return image(element);
	}

	/**
	 * Leaves the text of the label as it is where no label descriptor gives one.
	 */
	@Override
	public void updateLabel(ViewerLabel label, TreePath elementPath) {
		// A null text leaves the viewer's current text unchanged, but the image and tool tip below
		// are always overwritten.
		String text = text(elementPath);
		if (text != null)
			label.setText(text);
		label.setImage(image(elementPath));
		IFujabaExplorerLabelDescriptor descriptor = strongest(elementPath);
		// With no label descriptor, the tool tip is cleared to null.
		label.setTooltipText(descriptor != null ? descriptor.getDescription(elementPath) : null);
	}

	@Override
	public void dispose() {
		// Only composites built by this provider are disposed; the descriptors' own images stay
		// with their owners.
		for (Image image : decoratedImages.values())
			image.dispose();
		decoratedImages.clear();
		super.dispose();
	}

	private String text(Object elementOrTreePath) {
		IFujabaExplorerLabelDescriptor descriptor = strongest(elementOrTreePath);
		String text = descriptor != null ? descriptor.getLabel(elementOrTreePath) : null;
		if (text == null)
			return null;
		// Each decorator wraps the text built so far, so later decorators end up outermost. Base
		// text "A", then a prefix "<" with suffix ">", then a prefix "*" with no suffix, gives
		// "*<A>".
		for (IFujabaExplorerLabelDecoratorDescriptor decorator : enabledDecorators(elementOrTreePath)) {
			String prefix = decorator.getPrefix(elementOrTreePath);
			String suffix = decorator.getSuffix(elementOrTreePath);
			text = (prefix != null ? prefix : "") + text + (suffix != null ? suffix : "");
		}
		return text;
	}

	private Image image(Object elementOrTreePath) {
		IFujabaExplorerLabelDescriptor descriptor = strongest(elementOrTreePath);
		Image image = descriptor != null ? descriptor.getImage(elementOrTreePath) : null;
		if (image == null)
			return null;
		// The list is laid out as [base, overlay1, position1, overlay2, position2, ...], and a
		// position may be null.
		List<Object> layers = new ArrayList<Object>();
		layers.add(image);
		for (IFujabaExplorerLabelDecoratorDescriptor decorator : enabledDecorators(elementOrTreePath)) {
			Image overlay = decorator.getOverlay(elementOrTreePath);
			if (overlay != null) {
				layers.add(overlay);
				layers.add(decorator.getPosition(elementOrTreePath));
			}
		}
		// With no overlay, the base image is returned as it is and nothing is cached.
		if (layers.size() == 1)
			return image;
		// Lists compare element by element, so the same base, overlays and positions reuse the one
		// cached image instead of creating another.
		return decoratedImages.computeIfAbsent(layers, key -> new DecoratedImageDescriptor(key).createImage());
	}

	private IFujabaExplorerLabelDescriptor strongest(Object elementOrTreePath) {
		List<IFujabaExplorerLabelDescriptor> descriptors = getView().getLabelDescriptors(elementOrTreePath);
		// The view's list order decides which descriptor is the strongest, and only the first one
		// is used.
		return descriptors.isEmpty() ? null : descriptors.get(0);
	}

	private List<IFujabaExplorerLabelDecoratorDescriptor> enabledDecorators(Object elementOrTreePath) {
		List<IFujabaExplorerLabelDecoratorDescriptor> enabled = new ArrayList<IFujabaExplorerLabelDecoratorDescriptor>();
		for (IFujabaExplorerLabelDecoratorDescriptor decorator : getView().getLabelDecoratorDescriptors(elementOrTreePath))
			if (decorator.isEnabled(elementOrTreePath))
				enabled.add(decorator);
		return enabled;
	}

	private IFujabaExplorerViewDescriptor getView() {
		return Fujaba4EclipsePlugin.getDefault().getFujabaExplorerDescriptorManager().getViewDescriptor(viewId);
	}

	/**
	 * Draws the overlays over the base image, each at its position (the top left corner where it
	 * has none).
	 */
	private static class DecoratedImageDescriptor extends CompositeImageDescriptor {

		private final List<Object> layers;

		DecoratedImageDescriptor(List<Object> layers) {
			this.layers = layers;
		}

		@Override
		protected void drawCompositeImage(int width, int height) {
			drawImage(createCachedImageDataProvider((Image) layers.get(0)), 0, 0);
			// The loop steps by two: an odd index holds an overlay and the next index holds its
			// position. A null position draws the overlay at (0, 0).
			for (int i = 1; i < layers.size(); i += 2) {
				Point position = layers.get(i + 1) != null ? (Point) layers.get(i + 1) : new Point(0, 0);
				drawImage(createCachedImageDataProvider((Image) layers.get(i)), position.x, position.y);
			}
		}

		@Override
		protected Point getSize() {
			// The composite takes the size of the base image.
			Rectangle bounds = ((Image) layers.get(0)).getBounds();
			return new Point(bounds.width, bounds.height);
		}

	}

}
