package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import de.fenlafen.fujaba.asg.ASGElement;

/**
 * Decides which connections a diagram allows.
 */
public interface IConnectionValidator {

	/**
	 * @return whether a connection of the type may start at the element
	 */
	boolean isValidSource(Class connectionType, ASGElement element);

	/**
	 * @return whether a connection of the type may join the source to the target
	 */
	boolean isValidConnection(Class connectionType, ASGElement source, ASGElement target);
}
