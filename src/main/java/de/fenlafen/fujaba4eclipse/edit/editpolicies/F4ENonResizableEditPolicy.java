package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * Selection and drag policy of the parts that keep the size their figure prefers.
 */
public class F4ENonResizableEditPolicy extends NonResizableEditPolicy {
}
