/*
 * Stand-in for the UPB tools library of the Fujaba metamodel, which no registry serves: only what
 * this plug-in calls.
 */
package de.upb.tools.fca;

import java.util.Enumeration;
import java.util.Iterator;

/** Enumerates the elements of an iterator. */
public class EnumerationForAnIterator implements Enumeration<Object>
{
   private final Iterator<?> iterator;

   public EnumerationForAnIterator(Iterator<?> iterator)
   {
      this.iterator = iterator;
   }

   @Override
   public boolean hasMoreElements()
   {
      return iterator.hasNext();
   }

   @Override
   public Object nextElement()
   {
      return iterator.next();
   }
}
