package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

/**
 * A value declared in a contribution, computed for an element.
 *
 * @param <T> the type of the value.
 */
public interface IDeclaredValue<T> {

	/**
	 * @param elementOrTreePath the element, or a tree path whose last segment is the element.
	 * @return the value for the element.
	 */
	public T get(Object elementOrTreePath);

}
