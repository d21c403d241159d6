/*
 * Supplies the parent of an explorer element from a single declared value, evaluated against the
 * given element or tree path; with no value declared, getParent returns null.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredValue;

/**
 * An implementation of the {@link IFujabaExplorerContentParentDescriptor} interface.
 * <p>
 * Provides declarative customization of tree content.
 * </p><p>
 * Defines parent expression.
 * </p>
 * 
 */
public class DeclarativeFujabaExplorerContentParentDescriptor extends AbstractFujabaExplorerElementDescriptor
		implements IFujabaExplorerContentParentDescriptor {
	
	private IDeclaredValue<Object> parents;
	
	public void setParents(IDeclaredValue<Object> parents) {
		this.parents = parents;
	}

	@Override
	public Object getParent(Object elementOrTreePath) {
		return parents != null ? parents.get(elementOrTreePath) : null;
	}
	
	@Override
	public String toString() {
		// Wraps the shared descriptor summary from the superclass in a parent tag, or prints a
		// placeholder when no parent value is set.
		String output = "";
		output += "<content:parent id = '" + getId() + "'/>\n";
		output += super.toString();
		output += parents != null ? parents.toString() : "[no parents]\n";
		output += "</content:parent>\n";
		return output;
	}

}
