/*
 * Decorates explorer labels from declared values evaluated per element: a boolean that enables the
 * decoration, text placed before and after the label, and an overlay image, plus a fixed position.
 * Any undeclared value yields false or null.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredValue;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * An implementation of the {@link IFujabaExplorerLabelDecoratorDescriptor} interface.
 * <p>
 * Provides declarative customization of tree content.
 * </p><p>
 * Defines declared expressions for image, text decoration and position.
 * </p>
 * 
 */
public class DeclarativeFujabaExplorerLabelDecoratorDescriptor extends AbstractFujabaExplorerElementDescriptor implements
		IFujabaExplorerLabelDecoratorDescriptor {
	
	private IDeclaredValue<Boolean> enabled;
	
	public void setEnabled(IDeclaredValue<Boolean> enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled(Object elementOrTreePath) {
		return enabled != null ? enabled.get(elementOrTreePath) : false;
	}
	
	private IDeclaredValue<String> prefix;
	
	public void setPrefix(IDeclaredValue<String> prefix) {
		this.prefix = prefix;
	}

	@Override
	public String getPrefix(Object elementOrTreePath) {
		// A declared prefix of abc becomes "[abc] ", with the trailing space separating it from
		// the label; a null result from the declaration stays null.
		String sPrefix = prefix != null ? prefix.get(elementOrTreePath) : null;
		return sPrefix != null ? "[" + sPrefix + "] " : null;
	}

	private IDeclaredValue<String> suffix;
	
	public void setSuffix(IDeclaredValue<String> suffix) {
		this.suffix = suffix;
	}

	@Override
	public String getSuffix(Object elementOrTreePath) {
		String sSuffix = suffix != null ? suffix.get(elementOrTreePath) : null;
		// Mirrors the prefix: abc becomes " [abc]", with the leading space separating it from the
		// label.
		return sSuffix != null ? " [" + sSuffix + "]" : null;
	}

	private IDeclaredValue<Image> overlay;
	
	public void setOverlay(IDeclaredValue<Image> overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public Image getOverlay(Object elementOrTreePath) {
		return overlay != null ? overlay.get(elementOrTreePath) : null;
	}
	
	private Point position;
	
	public void setPosition(Point position) {
		this.position = position;
	}
	
	@Override
	public Point getPosition(Object elementOrTreePath) {
		// The position is the same for every element, since the argument is not consulted.
		return position;
	}
	
	@Override
	public String toString() {
		// Each of the three declared values is wrapped in its own tag, with a placeholder when not
		// defined.
		String output = "";
		output += "<decorator id = '" + getId() + "'/>\n";
		output += super.toString();

		output += "<prefix>\n";
		output += prefix != null ? prefix.toString() : "[not defined]\n";
		output += "</prefix>\n";
		output += "<suffix>\n";
		output += suffix != null ? suffix.toString() : "[not defined]\n";
		output += "</suffix>\n";
		output += "<overlay>\n";
		output += overlay != null ? overlay.toString() : "[not defined]\n";
		output += "</overlay>\n";

		output += "</decorator>\n";
		return output;
	}
	
}
