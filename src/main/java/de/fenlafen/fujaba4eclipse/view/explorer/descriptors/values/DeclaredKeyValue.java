package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import de.fenlafen.fujaba4eclipse.adapters.model.SharedElementAccessor;
import de.fenlafen.fujaba4eclipse.view.explorer.helpers.TreePathHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A value read from the element by key, through the {@link SharedElementAccessor} of the element's
 * class.
 */
public class DeclaredKeyValue<T> implements IDeclaredValue<T> {

	private static final Map<Class, SharedElementAccessor> accessors = new HashMap<Class, SharedElementAccessor>();

	/**
	 * @return the accessor of the class, created on first use.
	 */
	static SharedElementAccessor getAccessor(Class type) {
		return accessors.computeIfAbsent(type, adapted -> {
			SharedElementAccessor accessor = new SharedElementAccessor();
			accessor.setId(adapted.getName());
			accessor.setAdaptedClass(adapted);
			return accessor;
		});
	}

	private final String key;

	public DeclaredKeyValue(String key) {
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(Object elementOrTreePath) {
		Object element = TreePathHelper.element(elementOrTreePath);
		return (T) getAccessor(element.getClass()).getValue(element, key);
	}

	@Override
	public String toString() {
		return "<key name = '" + key + "'/>\n";
	}

}
