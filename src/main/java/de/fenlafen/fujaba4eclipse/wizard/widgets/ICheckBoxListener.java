package de.fenlafen.fujaba4eclipse.wizard.widgets;

/**
 *         Callback listener for check box components.
 */
public interface ICheckBoxListener
{

	/**
	 * Called when the state of a check box has changed.
	 * 
	 * @param checkBox
	 *            which fires this event
	 * 
	 */
	void checkBoxChanged(GenericCheckBox checkBox);

}
