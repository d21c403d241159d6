/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.uml.common;

/** A line between two diagram items: an association or a generalization. */
public abstract class UMLConnection extends UMLDiagramItem
{
   public abstract UMLDiagramItem getSource();

   public abstract void setSource(UMLDiagramItem source);

   public abstract UMLDiagramItem getTarget();

   public abstract void setTarget(UMLDiagramItem target);
}
