/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba.uml.common.UMLStereotype;

/**
 * A class: its package, attributes, methods and stereotypes, the generalizations it takes part in
 * (revSubclass: those where it is the subclass; revSuperclass: the superclass) and its roles.
 */
public class UMLClass extends UMLDiagramItem
{
   private FPackage declaredInPackage;

   private final List<UMLAttr> attrs = new ArrayList<UMLAttr>();

   private final List<UMLMethod> methods = new ArrayList<UMLMethod>();

   private final List<UMLStereotype> stereotypes = new ArrayList<UMLStereotype>();

   private final List<UMLGeneralization> revSubclass = new ArrayList<UMLGeneralization>();

   private final List<UMLGeneralization> revSuperclass = new ArrayList<UMLGeneralization>();

   private final List<UMLRole> roles = new ArrayList<UMLRole>();

   public FPackage getDeclaredInPackage()
   {
      return declaredInPackage;
   }

   public void setDeclaredInPackage(FPackage value)
   {
      if (declaredInPackage != value)
      {
         FPackage old = declaredInPackage;
         if (old != null)
         {
            declaredInPackage = null;
            old.removeFromDeclares(this);
         }
         declaredInPackage = value;
         if (value != null)
         {
            value.addToDeclares(this);
         }
         firePropertyChange("declaredInPackage", old, value);
      }
   }

   /** The package path and the class name joined with dots. */
   public String getFullClassName()
   {
      String packageName = declaredInPackage != null ? declaredInPackage.getFullPackageName() : "";
      return packageName.length() == 0 ? getName() : packageName + "." + getName();
   }

   @Override
   public FProject getProject()
   {
      return declaredInPackage != null ? declaredInPackage.getProject() : null;
   }

   public Iterator<UMLAttr> iteratorOfAttrs()
   {
      return attrs.iterator();
   }

   public int indexOfAttrs(UMLAttr value)
   {
      return attrs.indexOf(value);
   }

   public boolean addToAttrs(UMLAttr value)
   {
      return addToAttrs(-1, value);
   }

   /** Inserts the element at the index; an index out of range appends it. */
   public boolean addToAttrs(int index, UMLAttr value)
   {
      if (!addTo(attrs, index, value, "attrs"))
      {
         return false;
      }
      value.setParent(this);
      return true;
   }

   public boolean removeFromAttrs(UMLAttr value)
   {
      if (!removeFrom(attrs, value, "attrs"))
      {
         return false;
      }
      value.setParent(null);
      return true;
   }

   public Iterator<UMLMethod> iteratorOfMethods()
   {
      return methods.iterator();
   }

   public int indexOfMethods(UMLMethod value)
   {
      return methods.indexOf(value);
   }

   public boolean addToMethods(UMLMethod value)
   {
      return addToMethods(-1, value);
   }

   /** Inserts the element at the index; an index out of range appends it. */
   public boolean addToMethods(int index, UMLMethod value)
   {
      if (!addTo(methods, index, value, "methods"))
      {
         return false;
      }
      value.setParent(this);
      return true;
   }

   public boolean removeFromMethods(UMLMethod value)
   {
      if (!removeFrom(methods, value, "methods"))
      {
         return false;
      }
      value.setParent(null);
      return true;
   }

   public Iterator<UMLStereotype> iteratorOfStereotypes()
   {
      return stereotypes.iterator();
   }

   public int indexOfStereotypes(UMLStereotype value)
   {
      return stereotypes.indexOf(value);
   }

   public boolean addToStereotypes(UMLStereotype value)
   {
      return addToStereotypes(-1, value);
   }

   /** Inserts the element at the index; an index out of range appends it. */
   public boolean addToStereotypes(int index, UMLStereotype value)
   {
      if (!addTo(stereotypes, index, value, "stereotypes"))
      {
         return false;
      }
      value.setParent(this);
      return true;
   }

   public boolean removeFromStereotypes(UMLStereotype value)
   {
      if (!removeFrom(stereotypes, value, "stereotypes"))
      {
         return false;
      }
      value.setParent(null);
      return true;
   }

   public Iterator<UMLGeneralization> iteratorOfRevSubclass()
   {
      return revSubclass.iterator();
   }

   public boolean addToRevSubclass(UMLGeneralization value)
   {
      if (!addTo(revSubclass, -1, value, "revSubclass"))
      {
         return false;
      }
      value.setSubclass(this);
      return true;
   }

   public boolean removeFromRevSubclass(UMLGeneralization value)
   {
      if (!removeFrom(revSubclass, value, "revSubclass"))
      {
         return false;
      }
      value.setSubclass(null);
      return true;
   }

   public Iterator<UMLGeneralization> iteratorOfRevSuperclass()
   {
      return revSuperclass.iterator();
   }

   public boolean addToRevSuperclass(UMLGeneralization value)
   {
      if (!addTo(revSuperclass, -1, value, "revSuperclass"))
      {
         return false;
      }
      value.setSuperclass(this);
      return true;
   }

   public boolean removeFromRevSuperclass(UMLGeneralization value)
   {
      if (!removeFrom(revSuperclass, value, "revSuperclass"))
      {
         return false;
      }
      value.setSuperclass(null);
      return true;
   }

   public Iterator<UMLRole> iteratorOfRoles()
   {
      return roles.iterator();
   }

   public boolean addToRoles(UMLRole value)
   {
      if (!addTo(roles, -1, value, "roles"))
      {
         return false;
      }
      value.setTarget(this);
      return true;
   }

   public boolean removeFromRoles(UMLRole value)
   {
      if (!removeFrom(roles, value, "roles"))
      {
         return false;
      }
      value.setTarget(null);
      return true;
   }
}
