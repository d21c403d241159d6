package de.fenlafen.fujaba4eclipse.wizard.widgets;

/**
 *         Callback listener for text field components.
 */
public interface ITextFieldListener
{
	/**
	 * Called when the text contents of a GenericTextField widget has changed.
	 * 
	 * @param textField
	 *            the changed GenericTextField that fired the modify event.
	 */
	public void textFieldChanged(GenericTextField textField);
}
