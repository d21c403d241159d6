package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import de.fenlafen.fujaba4eclipse.view.explorer.helpers.TreePathHelper;

import org.eclipse.jface.viewers.TreePath;

/**
 * Writes the dragged element to the element by key, through the accessor of the element's class.
 */
public class DeclaredKeyModifier implements IDeclaredModifier {

	private final String key;

	public DeclaredKeyModifier(String key) {
		this.key = key;
	}

	@Override
	public boolean set(Object element, TreePath path) {
		DeclaredKeyValue.getAccessor(element.getClass()).setValue(element, key, TreePathHelper.unwrap(path));
		return true;
	}

	@Override
	public String toString() {
		return "<write key = '" + key + "'/>\n";
	}

}
