package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import org.eclipse.swt.graphics.Image;

/**
 * Definition of a label descriptor. Instances of implementations are determined by the contributor of the extension
 * point.
 */
public interface IFujabaExplorerLabelDescriptor extends IFujabaExplorerElementDescriptor {

   /**
    * Return the label for the given content element.
    *
    * @param element the element.
    * @return the label.
    */
   public String getLabel(final Object element);

   /**
    * Return the image for the given content element.<br/> Return null, if there is none.
    *
    * @param element the element.
    * @return the image - might be null.
    */
   public Image getImage(final Object element);

   /**
    * Return the description for the given content element.<br/> Return null, if there is none.
    *
    * @param element the element.
    * @return the description - might be null.
    */
   public String getDescription(final Object element);

}
