/*
 * Stand-in for the fenlafen utility library, which no registry serves: only what this plug-in calls.
 */
package de.fenlafen.lib.util;

/** Renders lists as text. */
public class ListRenderer
{
   /** The strings as one list text, separated by commas. */
   public static String toList(String[] items)
   {
      return String.join(", ", items);
   }
}
