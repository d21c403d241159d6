/*
 * Stand-in for the Eclipse workspace (org.eclipse.core.resources), which works only inside a started
 * Eclipse platform: a plain workspace whose root lists the model projects opened in it.
 */
package org.eclipse.core.resources;

import de.fenlafen.fujaba.metamodel.common.FProject;

/** The root of the workspace: the model projects opened in it. */
public interface IWorkspaceRoot extends IResource
{
   FProject[] getProjects();

   void open(FProject project);

   void close(FProject project);
}
