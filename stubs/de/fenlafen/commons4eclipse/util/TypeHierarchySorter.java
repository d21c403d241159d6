/*
 * Stand-in for the commons4eclipse plug-in, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.commons4eclipse.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Orders the classes of a type hierarchy. */
public class TypeHierarchySorter
{
   /**
    * The keys that the given class is assignable to, most general first: a key comes before every
    * key it is a supertype of.
    */
   public static Class[] computeTypeHierarchy(Class type, Collection<Class> keys)
   {
      final List<Class> applicable = new ArrayList<Class>();
      for (Class key : keys)
      {
         if (key.isAssignableFrom(type))
         {
            applicable.add(key);
         }
      }
      // The more of the other applicable keys a key is a supertype of, the more general it is.
      applicable.sort((a, b) -> Integer.compare(subtypes(b, applicable), subtypes(a, applicable)));
      return applicable.toArray(new Class[applicable.size()]);
   }

   private static int subtypes(Class key, List<Class> keys)
   {
      int count = 0;
      for (Class other : keys)
      {
         if (other != key && key.isAssignableFrom(other))
         {
            count++;
         }
      }
      return count;
   }
}
