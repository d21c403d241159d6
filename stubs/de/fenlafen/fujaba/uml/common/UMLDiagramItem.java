/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.common;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;

/** An element that diagrams can show. */
public abstract class UMLDiagramItem extends ASGElement
{
   private final List<UMLClassDiagram> diagrams = new ArrayList<UMLClassDiagram>();

   /** Where diagrams draw the item; a width or height of -1 means the preferred one. */
   private Rectangle bounds = new Rectangle(0, 0, -1, -1);

   public Rectangle getBounds()
   {
      return new Rectangle(bounds);
   }

   public void setBounds(Rectangle value)
   {
      Rectangle old = bounds;
      bounds = new Rectangle(value);
      firePropertyChange("bounds", old, value);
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
      value.addToElements(this);
      return true;
   }

   public boolean removeFromDiagrams(UMLClassDiagram value)
   {
      if (!removeFrom(diagrams, value, "diagrams"))
      {
         return false;
      }
      value.removeFromElements(this);
      return true;
   }
}
