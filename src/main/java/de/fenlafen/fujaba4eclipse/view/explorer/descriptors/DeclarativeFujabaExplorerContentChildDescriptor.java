package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredBooleanDisjunction;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredChildrenList;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredValue;

/**
 * An implementation of the {@link IFujabaExplorerContentChildDescriptor} interface.
 * <p>
 * Provides declarative customization of tree content.
 * </p><p>
 * Defines children list and has-children expressions.
 * </p>
 * 
 */
public class DeclarativeFujabaExplorerContentChildDescriptor extends AbstractFujabaExplorerElementDescriptor implements
		IFujabaExplorerContentChildDescriptor {
	
	private DeclaredChildrenList children;
	
	public void setChildren(DeclaredChildrenList children) {
		this.children = children;
	}

	/** 
	 * Common convenience method.
	 * @param expression the expression to add
	 */
	public void addToChildren(IDeclaredValue<Object[]> expression) {
		if ( children == null )
			children = new DeclaredChildrenList();
		children.getDeclarations().add(expression);
	}
	
	/**
	 * Returns an empty array, never null, when no children were declared.
	 */
	@Override
	public Object[] getChildren(Object elementOrTreePath) {
		return children != null ? children.get(elementOrTreePath) : new Object[0];
	}

	/**
	 * Each child has the category of the declaration in the list that gives it.
	 */
	@Override
	public Integer[] getChildrenCategories(Object elementOrTreePath) {
		return children != null ? children.getCategories(elementOrTreePath) : new Integer[0];
	}

	private DeclaredBooleanDisjunction checkHasChildren;
	
	public void setHasChildren(DeclaredBooleanDisjunction hasChildren) {
		this.checkHasChildren = hasChildren;
	}
	
	/** 
	 * Common convenience method.
	 * @param expression the expression to add
	 */
	public void addToHasChildren(IDeclaredValue<Boolean> expression) {
		// Creates the disjunction on first use. A later setHasChildren call discards the
		// expressions added here.
		if ( checkHasChildren == null )
			checkHasChildren = new DeclaredBooleanDisjunction();
		checkHasChildren.getExpressions().add(expression);
	}

	/**
	 * Without any declared expression the element is reported as having no children.
	 */
	@Override
	public boolean hasChildren(Object elementOrTreePath) {
		return checkHasChildren != null ? checkHasChildren.get(elementOrTreePath) : false;
	}
	
	@Override
	public String toString() {
		String output = "";
		output += "<content:children id = '" + getId() + "'/>\n";
		output += super.toString();
		output += children != null ? children.toString() : "[no children]\n";
		output += checkHasChildren != null ? checkHasChildren.toString() : "[no has children]\n";
		output += "</content:children>\n";
		return output;
	}

}
