/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.common;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.structure.UMLClass;

/** A stereotype of a class. */
public class UMLStereotype extends ASGElement
{
   private UMLClass parent;

   public UMLClass getParent()
   {
      return parent;
   }

   public void setParent(UMLClass value)
   {
      if (parent != value)
      {
         UMLClass old = parent;
         if (old != null)
         {
            parent = null;
            old.removeFromStereotypes(this);
         }
         parent = value;
         if (value != null)
         {
            value.addToStereotypes(this);
         }
         firePropertyChange("parent", old, value);
      }
   }

   @Override
   public FProject getProject()
   {
      return parent != null ? parent.getProject() : null;
   }
}
