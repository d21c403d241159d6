/*
 * Holds the configuration shared by explorer descriptors: an id, a selection expression that
 * decides which elements the descriptor applies to, a set of event keys and an overriding flag.
 * The final configure methods go through the public setters, so a subclass that overrides a setter
 * still sees configured values. The selector must be set before appliesTo, getAdaptableClasses or
 * toString are called, since each of them dereferences it.
 */
package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection.ISelectionExpression;
import de.fenlafen.lib.util.ListRenderer;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * An abstract base class for Fujaba explorer descriptors.
 * <p> 
 * Includes a unique ID for every descriptor instance.
 * </p><p>
 * Provides property and query methods for configuration of the corresponding extension point.
 * </p>
 * 
 */
public abstract class AbstractFujabaExplorerElementDescriptor implements IFujabaExplorerElementDescriptor {
	
	private String id;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	final public void configureId(String id) {
		setId(id);
	}

	@Override
	public Class[] getAdaptableClasses() {
		return selector.getSelectableClasses();
	}

	/**
	 * Being a set, adding the same key twice keeps it once, and removing an absent key changes
	 * nothing.
	 */
	private Set<String> eventKeys = new HashSet<String>();
	
	@Override
	public Collection<String> getEventKeys() {
		return eventKeys;
	}

	public void addEventKey(String key) {
		eventKeys.add(key);
	}

	public void removeEventKey(String key) {
		eventKeys.remove(key);
	}

	private boolean override;
	
	@Override
	public boolean isOverriding() {
		return override;
	}

	public void setOverriding(boolean override) {
		this.override = override;
	}

	@Override
	final public void configureOverriding(boolean override) {
		setOverriding(override);
	}

	private ISelectionExpression selector;
	
	public ISelectionExpression getSelector() {
		return selector;
	}

	public void setSelector(ISelectionExpression expression) {
		this.selector = expression;
	}

	@Override
	final public void configureSelector(ISelectionExpression expression) {
		setSelector(expression);
	}

	@Override
	public int appliesTo(Object elementOrTreePath) {
		return selector.match(elementOrTreePath);
	}

	@Override
	public String toString() {
		// Renders an XML-like summary that subclasses embed between their own opening and closing
		// tags; the inheritance element appears only when overriding is on.
		String output = "";
		output += "<selects>\n";
		output += selector.toString();
		output += "</selects>\n";
		if (override)
			output += "<inheritance disabled = 'true'/>\n";
		output += "<events keys = '" + ListRenderer.toList(eventKeys.toArray(new String[eventKeys.size()])) + "'/>\n";
		return output;
	}

}
