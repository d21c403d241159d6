/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;

/** An association: its left role's class is the source, its right role's class the target. */
public class UMLAssoc extends UMLConnection
{
   private UMLRole leftRole;

   private UMLRole rightRole;

   public UMLRole getLeftRole()
   {
      return leftRole;
   }

   public void setLeftRole(UMLRole value)
   {
      if (leftRole != value)
      {
         UMLRole old = leftRole;
         if (old != null)
         {
            leftRole = null;
            old.setAssoc(null);
         }
         leftRole = value;
         if (value != null)
         {
            value.setAssoc(this);
         }
         firePropertyChange("leftRole", old, value);
      }
   }

   public UMLRole getRightRole()
   {
      return rightRole;
   }

   public void setRightRole(UMLRole value)
   {
      if (rightRole != value)
      {
         UMLRole old = rightRole;
         if (old != null)
         {
            rightRole = null;
            old.setAssoc(null);
         }
         rightRole = value;
         if (value != null)
         {
            value.setAssoc(this);
         }
         firePropertyChange("rightRole", old, value);
      }
   }

   @Override
   public UMLDiagramItem getSource()
   {
      return leftRole != null ? leftRole.getTarget() : null;
   }

   @Override
   public void setSource(UMLDiagramItem source)
   {
      leftRole.setTarget((UMLClass) source);
      firePropertyChange("source", null, source);
   }

   @Override
   public UMLDiagramItem getTarget()
   {
      return rightRole != null ? rightRole.getTarget() : null;
   }

   @Override
   public void setTarget(UMLDiagramItem target)
   {
      rightRole.setTarget((UMLClass) target);
      firePropertyChange("target", null, target);
   }

   @Override
   public FProject getProject()
   {
      return getSource() != null ? getSource().getProject() : null;
   }
}
