/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;

/** A parameter of a method (revParam), with the name of its type. */
public class UMLParam extends ASGElement
{
   private UMLMethod revParam;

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

   public UMLMethod getRevParam()
   {
      return revParam;
   }

   public void setRevParam(UMLMethod value)
   {
      if (revParam != value)
      {
         UMLMethod old = revParam;
         if (old != null)
         {
            revParam = null;
            old.removeFromParam(this);
         }
         revParam = value;
         if (value != null)
         {
            value.addToParam(this);
         }
         firePropertyChange("revParam", old, value);
      }
   }

   @Override
   public FProject getProject()
   {
      return revParam != null ? revParam.getProject() : null;
   }
}
