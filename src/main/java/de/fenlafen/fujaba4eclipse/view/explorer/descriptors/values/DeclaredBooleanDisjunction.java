/*
 * Evaluates a list of boolean declared values and is true as soon as one of them yields
 * Boolean.TRUE. A false or null result from an expression counts as not true.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values;

import java.util.ArrayList;
import java.util.List;

/**
 * True where any of its expressions is true.
 */
public class DeclaredBooleanDisjunction implements IDeclaredValue<Boolean> {

	/**
	 * An empty list makes get return false.
	 */
	private final List<IDeclaredValue<Boolean>> expressions = new ArrayList<IDeclaredValue<Boolean>>();

	public List<IDeclaredValue<Boolean>> getExpressions() {
		return expressions;
	}

	@Override
	public Boolean get(Object elementOrTreePath) {
		// Evaluation stops at the first true expression, so the expressions after it are not
		// called.
		for (IDeclaredValue<Boolean> expression : expressions)
			if (Boolean.TRUE.equals(expression.get(elementOrTreePath)))
				return true;
		return false;
	}

	@Override
	public String toString() {
		return "<or>\n" + expressions + "\n</or>\n";
	}

}
