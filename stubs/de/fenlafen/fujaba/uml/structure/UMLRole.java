/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;

/** One end of an association: the class it ends at (the target), its name and cardinality. */
public class UMLRole extends ASGElement
{
   private UMLAssoc assoc;

   private UMLClass target;

   private String card;

   public String getCard()
   {
      return card;
   }

   public void setCard(String card)
   {
      String old = this.card;
      this.card = card;
      firePropertyChange("card", old, card);
   }

   public UMLAssoc getAssoc()
   {
      return assoc;
   }

   /** Set by the association when it takes this role as its left or right one. */
   public void setAssoc(UMLAssoc value)
   {
      UMLAssoc old = assoc;
      assoc = value;
      firePropertyChange("assoc", old, value);
   }

   /** The other role of the association. */
   public UMLRole getPartnerRole()
   {
      if (assoc == null)
      {
         return null;
      }
      return assoc.getLeftRole() == this ? assoc.getRightRole() : assoc.getLeftRole();
   }

   public UMLClass getTarget()
   {
      return target;
   }

   public void setTarget(UMLClass value)
   {
      if (target != value)
      {
         UMLClass old = target;
         if (old != null)
         {
            target = null;
            old.removeFromRoles(this);
         }
         target = value;
         if (value != null)
         {
            value.addToRoles(this);
         }
         firePropertyChange("target", old, value);
      }
   }

   @Override
   public FProject getProject()
   {
      return target != null ? target.getProject() : null;
   }
}
