/*
 * Tab filter that accepts every object except connection edit parts and UML connection models, so
 * sections using it skip connections.
 */
package de.fenlafen.fujaba4eclipse.view.properties.groups;

import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba4eclipse.edit.editparts.AbstractASGConnectionEditPart;

import org.eclipse.jface.viewers.IFilter;

public class ConnectionFilter implements IFilter
{
   @Override
   public boolean select(Object toTest)
   {
      return !(toTest instanceof AbstractASGConnectionEditPart || toTest instanceof UMLConnection);
   }
}
