package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Definition of a label decorator descriptor. Instances of implementations are determined by the contributor of the
 * extension point.
 */
public interface IFujabaExplorerLabelDecoratorDescriptor extends IFujabaExplorerElementDescriptor {

   /**
    * Determine whether the decoration should be calculated and displayed for the given element.
    *
    * @param element the element.
    * @return true, iff the element should be decorated.
    */
   public boolean isEnabled(final Object element);

   /**
    * Return the prefix for the given content element.<br/> Return null, if there is none.
    *
    * @param element the element.
    * @return the prefix.
    */
   public String getPrefix(final Object element);

   /**
    * Return the suffix for the given content element.<br/> Return null, if there is none.
    *
    * @param element the element.
    * @return the suffix.
    */
   public String getSuffix(final Object element);

   /**
    * Return the overlay for the given content element.<br/> Return null, if there is none.
    *
    * @param element the element.
    * @return the overlay.
    */
   public Image getOverlay(final Object element);

   /**
    * Return the position on the image where the image overlay is set for the given content element.
    *
    * @param element the element.
    * @return the position.
    */
   public Point getPosition(final Object element);

}
