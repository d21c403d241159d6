/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.metamodel.common;

import java.beans.PropertyChangeListener;

/** A named model element whose changes reach its property change listeners. */
public interface FElement
{
   String getName();

   void setName(String name);

   /** The project the element belongs to, or null while it is not part of one. */
   FProject getProject();

   void addPropertyChangeListener(PropertyChangeListener listener);

   void removePropertyChangeListener(PropertyChangeListener listener);
}
