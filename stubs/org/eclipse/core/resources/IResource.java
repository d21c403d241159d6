/*
 * Stand-in for the Eclipse workspace (org.eclipse.core.resources), which works only inside a started
 * Eclipse platform: a plain workspace whose root lists the model projects opened in it.
 */
package org.eclipse.core.resources;

/** A resource of the workspace. */
public interface IResource
{
}
