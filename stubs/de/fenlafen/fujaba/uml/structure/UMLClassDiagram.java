/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;

/** A class diagram of a project: the classes and connections it shows. */
public class UMLClassDiagram extends ASGElement
{
   private FProject project;

   private final List<UMLDiagramItem> elements = new ArrayList<UMLDiagramItem>();

   @Override
   public FProject getProject()
   {
      return project;
   }

   public void setProject(FProject value)
   {
      if (project != value)
      {
         FProject old = project;
         if (old != null)
         {
            project = null;
            old.removeFromDiagrams(this);
         }
         project = value;
         if (value != null)
         {
            value.addToDiagrams(this);
         }
         firePropertyChange("project", old, value);
      }
   }

   public Iterator<UMLDiagramItem> iteratorOfElements()
   {
      return elements.iterator();
   }

   public boolean hasInElements(UMLDiagramItem value)
   {
      return elements.contains(value);
   }

   public boolean addToElements(UMLDiagramItem value)
   {
      if (!addTo(elements, -1, value, "elements"))
      {
         return false;
      }
      value.addToDiagrams(this);
      return true;
   }

   public boolean removeFromElements(UMLDiagramItem value)
   {
      if (!removeFrom(elements, value, "elements"))
      {
         return false;
      }
      value.removeFromDiagrams(this);
      return true;
   }
}
