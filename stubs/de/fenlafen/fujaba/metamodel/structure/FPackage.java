/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.metamodel.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.structure.UMLClass;

/** A package: the classes it declares and its subpackages. The root package belongs to the project. */
public class FPackage extends ASGElement
{
   private FProject project;

   private FPackage parent;

   private final List<UMLClass> declares = new ArrayList<UMLClass>();

   private final List<FPackage> packages = new ArrayList<FPackage>();

   @Override
   public FProject getProject()
   {
      return parent != null ? parent.getProject() : project;
   }

   public void setProject(FProject value)
   {
      if (project != value)
      {
         FProject old = project;
         if (old != null)
         {
            project = null;
            old.setRootPackage(null);
         }
         project = value;
         if (value != null)
         {
            value.setRootPackage(this);
         }
         firePropertyChange("project", old, value);
      }
   }

   public FPackage getParent()
   {
      return parent;
   }

   public void setParent(FPackage value)
   {
      if (parent != value)
      {
         FPackage old = parent;
         if (old != null)
         {
            parent = null;
            old.removeFromPackages(this);
         }
         parent = value;
         if (value != null)
         {
            value.addToPackages(this);
         }
         firePropertyChange("parent", old, value);
      }
   }

   /** The names of the enclosing packages and this one joined by dots; unnamed packages are left out. */
   public String getFullPackageName()
   {
      String outer = parent != null ? parent.getFullPackageName() : "";
      if (getName() == null || getName().length() == 0)
      {
         return outer;
      }
      return outer.length() == 0 ? getName() : outer + "." + getName();
   }

   public Iterator<UMLClass> iteratorOfDeclares()
   {
      return declares.iterator();
   }

   public boolean addToDeclares(UMLClass value)
   {
      if (!addTo(declares, -1, value, "declares"))
      {
         return false;
      }
      value.setDeclaredInPackage(this);
      return true;
   }

   public boolean removeFromDeclares(UMLClass value)
   {
      if (!removeFrom(declares, value, "declares"))
      {
         return false;
      }
      value.setDeclaredInPackage(null);
      return true;
   }

   public Iterator<FPackage> iteratorOfPackages()
   {
      return packages.iterator();
   }

   public boolean addToPackages(FPackage value)
   {
      if (!addTo(packages, -1, value, "packages"))
      {
         return false;
      }
      value.setParent(this);
      return true;
   }

   public boolean removeFromPackages(FPackage value)
   {
      if (!removeFrom(packages, value, "packages"))
      {
         return false;
      }
      value.setParent(null);
      return true;
   }
}
