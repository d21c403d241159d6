/*
 * Stand-in for the UPB tools library of the Fujaba metamodel, which no registry serves: only what
 * this plug-in calls.
 */
package de.upb.tools.sdm;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Path expressions over iterators. */
public class Path
{
   /** The elements of the first iterator, then those of the second. */
   public static Iterator<Object> iterUnion(final Iterator<?> first, final Iterator<?> second)
   {
      return new Iterator<Object>()
      {
         @Override
         public boolean hasNext()
         {
            return first.hasNext() || second.hasNext();
         }

         @Override
         public Object next()
         {
            if (first.hasNext())
            {
               return first.next();
            }
            if (second.hasNext())
            {
               return second.next();
            }
            throw new NoSuchElementException();
         }
      };
   }
}
