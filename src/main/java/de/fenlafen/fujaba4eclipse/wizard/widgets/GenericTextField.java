package de.fenlafen.fujaba4eclipse.wizard.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Generic widget which displays a label on the left side and a single-line text field. Every
 * change of the text is kept as the input and told to the listener.
 */
public class GenericTextField implements ModifyListener
{
	/**
	 * Label shown left of the text field.
	 */
	protected Label labelElement;

	/**
	 * Text field.
	 */
	protected Text inputElement;

	/**
	 * Listener which does something with the entered data.
	 */
	private ITextFieldListener parent;

	/**
	 * Display label
	 */
	private String label;

	/**
	 * Current text, the default value until the field changes.
	 */
	private String input;

	/**
	 * @param parent
	 *            Listener which does something with the entered data
	 * @param name
	 *            internal name of this field (not kept: nothing reads it)
	 * @param label
	 *            title to show besides the text input field
	 * @param required
	 *            Is entry mandatory (not kept: nothing reads it)
	 * @param defaultValue
	 *            Default value inside the text field
	 */
	public GenericTextField(final ITextFieldListener parent,
			final String name, final String label, final boolean required,
			final String defaultValue)
	{
		this.parent = parent;
		this.label = label;
		this.input = defaultValue;
	}

	/**
	 * Creates the label and the text field, each in one cell of the container's grid.
	 */
	public void createControl(final Composite container)
	{
		this.labelElement = new Label(container, SWT.NONE);
		this.labelElement.setText(this.label + ": ");
		this.labelElement.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		this.inputElement = new Text(container, SWT.SINGLE | SWT.BORDER);
		this.inputElement.addModifyListener(this);
		this.inputElement.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.inputElement.setText(this.input);
	}

	@Override
	public void modifyText(final ModifyEvent event)
	{
		this.input = this.inputElement.getText();
		this.parent.textFieldChanged(this);
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * @return the current text, the default value before the field changed
	 */
	public String getInput()
	{
		return this.input;
	}
}
