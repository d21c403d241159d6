/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;

/** A method of a class, with the name of its result type and its ordered parameters. */
public class UMLMethod extends ASGElement
{
   private UMLClass parent;

   private String resultType;

   private final List<UMLParam> params = new ArrayList<UMLParam>();

   public String getResultType()
   {
      return resultType;
   }

   public void setResultType(String resultType)
   {
      String old = this.resultType;
      this.resultType = resultType;
      firePropertyChange("resultType", old, resultType);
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
            old.removeFromMethods(this);
         }
         parent = value;
         if (value != null)
         {
            value.addToMethods(this);
         }
         firePropertyChange("parent", old, value);
      }
   }

   @Override
   public FProject getProject()
   {
      return parent != null ? parent.getProject() : null;
   }

   public Iterator<UMLParam> iteratorOfParam()
   {
      return params.iterator();
   }

   public int indexOfParam(UMLParam value)
   {
      return params.indexOf(value);
   }

   public int sizeOfParam()
   {
      return params.size();
   }

   public boolean addToParam(UMLParam value)
   {
      return addToParam(-1, value);
   }

   /** Inserts the parameter at the index; an index out of range appends it. */
   public boolean addToParam(int index, UMLParam value)
   {
      if (!addTo(params, index, value, "param"))
      {
         return false;
      }
      value.setRevParam(this);
      return true;
   }

   public boolean removeFromParam(UMLParam value)
   {
      if (!removeFrom(params, value, "param"))
      {
         return false;
      }
      value.setRevParam(null);
      return true;
   }
}
