/*
 * Stand-in for the Eclipse workspace (org.eclipse.core.resources), which works only inside a started
 * Eclipse platform: a plain workspace whose root lists the model projects opened in it.
 */
package org.eclipse.core.resources;

/** The workspace. */
public interface IWorkspace
{
   IWorkspaceRoot getRoot();
}
