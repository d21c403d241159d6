package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

/**
 * A value that is the same for every element.
 */
public class DeclaredConstant<T> implements IDeclaredValue<T> {

	private final T value;

	public DeclaredConstant(T value) {
		this.value = value;
	}

	@Override
	public T get(Object elementOrTreePath) {
		return value;
	}

	@Override
	public String toString() {
		return "<constant value = '" + value + "'/>\n";
	}

}
