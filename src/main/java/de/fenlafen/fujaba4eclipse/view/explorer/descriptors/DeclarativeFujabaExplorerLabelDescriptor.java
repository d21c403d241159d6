/*
 * Produces the text, image and description of explorer labels by evaluating optional declared
 * values against an element or tree path, returning null for any value not declared. The selector
 * inherited from the base class decides which elements it applies to.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredValue;

import org.eclipse.swt.graphics.Image;

/**
 * An implementation of the {@link IFujabaExplorerLabelDescriptor} interface.
 * <p>
 * Provides declarative customization of tree content.
 * </p><p>
 * Defines declared expressions for image, label text and description text.
 * </p>
 * 
 */
public class DeclarativeFujabaExplorerLabelDescriptor extends AbstractFujabaExplorerElementDescriptor implements
		IFujabaExplorerLabelDescriptor {
	
	private IDeclaredValue<String> label;
	
	public void setLabel(IDeclaredValue<String> label) {
		this.label = label;
	}

	@Override
	public String getLabel(Object elementOrTreePath) {
		// A null here means no label text, whether because none is declared or because the
		// declaration gave null.
		return label != null ? label.get(elementOrTreePath) : null;
	}
	
	private IDeclaredValue<Image> image;
	
	public void setImage(IDeclaredValue<Image> image) {
		this.image = image;
	}
	
	@Override
	public Image getImage(Object elementOrTreePath) {
		return image != null ? image.get(elementOrTreePath) : null;
	}
	
	private IDeclaredValue<String> description;
	
	public void setDescription(IDeclaredValue<String> description) {
		this.description = description;
	}
	
	@Override
	public String getDescription(Object elementOrTreePath) {
		return description != null ? description.get(elementOrTreePath) : null;
	}

	@Override
	public String toString() {
		// Each declared value appears between its own tag pair inside the label element, or a
		// placeholder when not defined.
		String output = "";
		output += "<label id = '" + getId() + "'/>\n";
		output += super.toString();
		output += "<text>\n";
		output += label != null ? label.toString() : "[not defined]\n";
		output += "</text>\n";
		output += "<image>\n";
		output += image != null ? image.toString() : "[not defined]\n";
		output += "</image>\n";
		output += "<decription>\n";
		output += description != null ? description.toString() : "[not defined]\n";
		output += "</decription>\n";
		output += "</label>\n";
		return output;
	}

}
