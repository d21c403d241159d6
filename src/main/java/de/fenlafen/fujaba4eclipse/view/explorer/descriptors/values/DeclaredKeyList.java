package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

/**
 * A list read from the element by key: a to-many value as it is, a single value as a list of one
 * and null as an empty list.
 */
public class DeclaredKeyList implements IDeclaredValue<Object[]> {

	private final DeclaredKeyValue<Object> value;

	public DeclaredKeyList(String key) {
		value = new DeclaredKeyValue<Object>(key);
	}

	@Override
	public Object[] get(Object elementOrTreePath) {
		Object read = value.get(elementOrTreePath);
		if (read instanceof Object[])
			return (Object[]) read;
		return read != null ? new Object[] { read } : new Object[0];
	}

	@Override
	public String toString() {
		return value.toString();
	}

}
