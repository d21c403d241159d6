/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.metamodel.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;

/** A model project: its root package, its diagrams and the projects it requires. */
public class FProject extends ASGElement
{
   private FPackage rootPackage;

   private final List<FProject> requires = new ArrayList<FProject>();

   private final List<UMLClassDiagram> diagrams = new ArrayList<UMLClassDiagram>();

   private boolean saved = true;

   public FProject()
   {
      FPackage root = new FPackage();
      root.setName("");
      setRootPackage(root);
   }

   public FPackage getRootPackage()
   {
      return rootPackage;
   }

   public void setRootPackage(FPackage value)
   {
      if (rootPackage != value)
      {
         FPackage old = rootPackage;
         if (old != null)
         {
            rootPackage = null;
            old.setProject(null);
         }
         rootPackage = value;
         if (value != null)
         {
            value.setProject(this);
         }
         firePropertyChange("rootPackage", old, value);
      }
   }

   public Iterator<FProject> iteratorOfRequires()
   {
      return requires.iterator();
   }

   public boolean addToRequires(FProject value)
   {
      return addTo(requires, -1, value, "requires");
   }

   public Iterator<UMLClassDiagram> iteratorOfDiagrams()
   {
      return diagrams.iterator();
   }

   public boolean addToDiagrams(UMLClassDiagram value)
   {
      if (!addTo(diagrams, -1, value, "diagrams"))
      {
         return false;
      }
      value.setProject(this);
      return true;
   }

   public boolean removeFromDiagrams(UMLClassDiagram value)
   {
      if (!removeFrom(diagrams, value, "diagrams"))
      {
         return false;
      }
      value.setProject(null);
      return true;
   }

   public boolean isSaved()
   {
      return saved;
   }

   public void setSaved(boolean saved)
   {
      boolean old = this.saved;
      this.saved = saved;
      firePropertyChange("saved", old, saved);
   }

   @Override
   public FProject getProject()
   {
      return this;
   }
}
