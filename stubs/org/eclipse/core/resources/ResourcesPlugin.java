/*
 * Stand-in for the Eclipse workspace (org.eclipse.core.resources), which works only inside a started
 * Eclipse platform: a plain workspace whose root lists the model projects opened in it.
 */
package org.eclipse.core.resources;

import java.util.ArrayList;
import java.util.List;

import de.fenlafen.fujaba.metamodel.common.FProject;

/** Gives the one workspace of this process. */
public class ResourcesPlugin
{
   private static final IWorkspaceRoot ROOT = new IWorkspaceRoot()
   {
      private final List<FProject> projects = new ArrayList<FProject>();

      @Override
      public FProject[] getProjects()
      {
         return projects.toArray(new FProject[projects.size()]);
      }

      @Override
      public void open(FProject project)
      {
         if (!projects.contains(project))
         {
            projects.add(project);
         }
      }

      @Override
      public void close(FProject project)
      {
         projects.remove(project);
      }
   };

   private static final IWorkspace WORKSPACE = () -> ROOT;

   public static IWorkspace getWorkspace()
   {
      return WORKSPACE;
   }
}
