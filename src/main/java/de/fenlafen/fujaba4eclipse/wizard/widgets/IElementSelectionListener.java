package de.fenlafen.fujaba4eclipse.wizard.widgets;

import java.util.Set;

import org.eclipse.jface.viewers.ITreeSelection;

/**
 *         Callback interface for element selection components.
 */
public interface IElementSelectionListener
{

	/**
	 * Called when the selection of a GenericElementSelector widget has changed.
	 * 
	 * @param selector
	 *            GenericElementSelector which fired this event
	 * @param newSelection
	 *            new TreeSelection of modified elements (attributes and
	 *            references) <b>possibly null</b>
	 */
	void selectionChanged(GenericElementSelector selector,
			ITreeSelection newSelection);

	/**
	 * Called when elements of a selection are ignored because no selector
	 * could handle them.
	 * 
	 * @param selector
	 *            GenericElementSelector which fired this event
	 * @param ignoredElements
	 *            elements that are ignored in the selected TreeSelection, null
	 *            for no ignored elements
	 * @param ignoredLabels
	 *            displayable labels of the ignored elements for description
	 *            purpose, will be null in case there are no ignored elements
	 */
	void ignoredElementsChanged(GenericElementSelector selector,
			ITreeSelection ignoredElements, Set<String> ignoredLabels);
}
