/*
 * Stand-in for the Fujaba metamodel library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.fujaba.asg;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import de.fenlafen.fujaba.metamodel.common.FElement;

/** Base of all model elements: a name and the property change listeners. */
public abstract class ASGElement implements FElement
{
   private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

   private String name;

   @Override
   public String getName()
   {
      return name;
   }

   @Override
   public void setName(String name)
   {
      String old = this.name;
      this.name = name;
      firePropertyChange("name", old, name);
   }

   @Override
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      listeners.addPropertyChangeListener(listener);
   }

   @Override
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      listeners.removePropertyChangeListener(listener);
   }

   public void firePropertyChange(String property, Object oldValue, Object newValue)
   {
      listeners.firePropertyChange(property, oldValue, newValue);
   }

   /** Adds the value to one end of a to-many link; false if it was there already. */
   protected <T> boolean addTo(List<T> list, int index, T value, String property)
   {
      if (value == null || list.contains(value))
      {
         return false;
      }
      list.add(index < 0 || index > list.size() ? list.size() : index, value);
      firePropertyChange(property, null, value);
      return true;
   }

   /** Removes the value from one end of a to-many link; false if it was not there. */
   protected <T> boolean removeFrom(List<T> list, T value, String property)
   {
      if (!list.remove(value))
      {
         return false;
      }
      firePropertyChange(property, value, null);
      return true;
   }

   @Override
   public String toString()
   {
      return getClass().getSimpleName() + " " + name;
   }
}
