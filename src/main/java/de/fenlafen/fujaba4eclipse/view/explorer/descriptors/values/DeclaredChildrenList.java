package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of an element: the lists of its declarations one after another. A declaration may
 * have a category.
 */
public class DeclaredChildrenList implements IDeclaredValue<Object[]> {

	private final List<IDeclaredValue<Object[]>> declarations = new ArrayList<IDeclaredValue<Object[]>>();

	private final Map<IDeclaredValue<Object[]>, Integer> categories = new HashMap<IDeclaredValue<Object[]>, Integer>();

	public List<IDeclaredValue<Object[]>> getDeclarations() {
		return declarations;
	}

	public void setCategory(IDeclaredValue<Object[]> declaration, Integer category) {
		categories.put(declaration, category);
	}

	/**
	 * @return the category of each child in the order of {@link #get(Object)}: that of the
	 *         declaration that gives it, null where the declaration has none.
	 */
	public Integer[] getCategories(Object elementOrTreePath) {
		List<Integer> result = new ArrayList<Integer>();
		for (IDeclaredValue<Object[]> declaration : declarations)
			for (int i = declaration.get(elementOrTreePath).length; i > 0; i--)
				result.add(categories.get(declaration));
		return result.toArray(new Integer[result.size()]);
	}

	@Override
	public Object[] get(Object elementOrTreePath) {
		List<Object> children = new ArrayList<Object>();
		for (IDeclaredValue<Object[]> declaration : declarations)
			Collections.addAll(children, declaration.get(elementOrTreePath));
		return children.toArray();
	}

	@Override
	public String toString() {
		return "<children>\n" + declarations + "\n</children>\n";
	}

}
