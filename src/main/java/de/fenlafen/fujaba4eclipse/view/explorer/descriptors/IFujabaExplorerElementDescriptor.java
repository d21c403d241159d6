package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection.ISelectionExpression;

import java.util.Collection;

/**
 * Definition of a descriptor for a view descriptor. Instances of implementations are determined by the contributor of
 * the extension point.
 */
public interface IFujabaExplorerElementDescriptor {

   /**
    * Identifier used to include the contributions of this descriptor in a view.
    *
    * @return the identifier.
    */
   public String getId();

   /**
    * The classes of adaptable elements. Returns an empty array if the include is not class-based but (for example)
    * string-based.
    *
    * @return the classes.
    */
   public Class[] getAdaptableClasses();

   /**
    * Determine, whether the descriptor is overriding.
    *
    * @return true, iff the handling is overriding.
    */
   public boolean isOverriding();

   /**
    * Calculate the specifity of the descriptor on the given element (or tree path).
    *
    * @param elementOrTreePath the element.
    * @return the specifity of the descriptor on the element. A value smaller or equal zero means, that the descriptor
    *         does not apply.
    */
   public int appliesTo(final Object elementOrTreePath);

   /**
    * Answer the set of event identifiers.
    *
    * @return list of event identifiers - might be null or empty.
    */
   public Collection<String> getEventKeys();

   /**
    * Configure the given selection expression for the selected element.
    *
    * @param expression the selection expression used to configure.
    */
   public void configureSelector(final ISelectionExpression expression);

   /**
    * Configure if the descriptor overrides other descriptors.
    *
    * @param isOverriding true, iff the descriptor is overriding.
    */
   public void configureOverriding(final boolean isOverriding);

   /**
    * Set the identifier.
    *
    * @param id the identifier.
    */
   public void configureId(final String id);
}
