/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;

/** An attribute of a class, with the name of its type. */
public class UMLAttr extends ASGElement
{
   private UMLClass parent;

   private String type;

   public String getType()
   {
      return type;
   }

   public void setType(String type)
   {
      String old = this.type;
      this.type = type;
      firePropertyChange("type", old, type);
   }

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
            old.removeFromAttrs(this);
         }
         parent = value;
         if (value != null)
         {
            value.addToAttrs(this);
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
