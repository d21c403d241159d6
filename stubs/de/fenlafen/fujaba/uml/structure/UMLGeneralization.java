/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;

/** A generalization from its subclass (the source) to its superclass (the target). */
public class UMLGeneralization extends UMLConnection
{
   private UMLClass subclass;

   private UMLClass superclass;

   public UMLClass getSubclass()
   {
      return subclass;
   }

   public void setSubclass(UMLClass value)
   {
      if (subclass != value)
      {
         UMLClass old = subclass;
         if (old != null)
         {
            subclass = null;
            old.removeFromRevSubclass(this);
         }
         subclass = value;
         if (value != null)
         {
            value.addToRevSubclass(this);
         }
         firePropertyChange("subclass", old, value);
      }
   }

   public UMLClass getSuperclass()
   {
      return superclass;
   }

   public void setSuperclass(UMLClass value)
   {
      if (superclass != value)
      {
         UMLClass old = superclass;
         if (old != null)
         {
            superclass = null;
            old.removeFromRevSuperclass(this);
         }
         superclass = value;
         if (value != null)
         {
            value.addToRevSuperclass(this);
         }
         firePropertyChange("superclass", old, value);
      }
   }

   @Override
   public UMLDiagramItem getSource()
   {
      return subclass;
   }

   @Override
   public void setSource(UMLDiagramItem source)
   {
      setSubclass((UMLClass) source);
   }

   @Override
   public UMLDiagramItem getTarget()
   {
      return superclass;
   }

   @Override
   public void setTarget(UMLDiagramItem target)
   {
      setSuperclass((UMLClass) target);
   }

   @Override
   public FProject getProject()
   {
      return subclass != null ? subclass.getProject() : null;
   }
}
