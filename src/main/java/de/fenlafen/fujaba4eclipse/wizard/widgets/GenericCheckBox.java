package de.fenlafen.fujaba4eclipse.wizard.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wraps one SWT button and keeps its checked state in a field. The field changes in
 * widgetSelected, and the parent is told of every change. The style can be SWT.CHECK, SWT.RADIO or
 * SWT.TOGGLE, but the constructors without a style always pass SWT.CHECK.
 */
public class GenericCheckBox implements SelectionListener
{
	/**
	 * Is checked?
	 */
	private boolean state;

	/**
	 * Display Label
	 */
	private String label;

	/**
	 * Internal name / id
	 */
	private String name;

	/**
	 * Button widget.
	 */
	private Button checkBoxControl;

	/**
	 * Parent.
	 */
	private ICheckBoxListener parent;

	/**
	 * Style of the check box (SWT.CHECK, SWT.RADIO, SWT.TOGGLE)
	 */
	private int buttonStyle;

	/**
	 * @param name
	 *            Name (ID) for check box, will also be used as label
	 */
	public GenericCheckBox(final ICheckBoxListener parent, final String name)
	{
		this(parent, name, name, false, SWT.CHECK);
	}

	/**
	 * @param name
	 *            Name (ID) for check box
	 * @param label
	 *            label, will be displayed next to the check button
	 */
	public GenericCheckBox(final ICheckBoxListener parent,
			final String name,
			final String label)
	{
		this(parent, name, label, false, SWT.CHECK);
	}

	/**
	 * @param name
	 *            Name (ID) for check box
	 * @param label
	 *            label, will be displayed next to the check button
	 * @param defaultValue
	 *            default state of check box
	 */
	public GenericCheckBox(final ICheckBoxListener parent,
			final String name,
			final String label,
			final boolean defaultValue)
	{
		this(parent, name, label, defaultValue, SWT.CHECK);
	}

	/**
	 * @param name
	 *            Name (ID) for check box
	 * @param label
	 *            label, will be displayed next to the check button
	 * @param defaultValue
	 *            default state of check box
	 * @param buttonStyle
	 *            SWT style of the button
	 */
	public GenericCheckBox(final ICheckBoxListener parent,
			final String name,
			final String label,
			final boolean defaultValue,
			final int buttonStyle)
	{
		this.name = name;
		this.label = label;
		this.state = defaultValue;
		this.parent = parent;
		this.buttonStyle = buttonStyle;
	}

	/**
	 * Creates the button with the stored style and shows the stored state. Only a default of
	 * checked is reported to the parent, so the listener sees it without a click. An unchecked
	 * default sends no callback.
	 */
	public void createControl(final Composite container)
	{
		final GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		this.checkBoxControl = new Button(container, this.buttonStyle);
		// The label is shown after a single leading space, which keeps it apart from the check
		// mark.
		this.checkBoxControl.setText(" " + this.label);
		this.checkBoxControl.addSelectionListener(this);
		this.checkBoxControl.setLayoutData(gd);
		this.checkBoxControl.setSelection(this.state);
		if (this.state)
		{
			this.parent.checkBoxChanged(this);
		}
	}

	/**
	 * Sets focus on check box button.
	 */
	public void setFocus()
	{
		// Only valid after createControl, since the button field is null until then.
		this.checkBoxControl.setFocus();
	}

	/**
	 * @return true if the check box is checked.
	 */
	public boolean isChecked()
	{
		return this.state;
	}

	/**
	 * @return Is the whole thing valid at all? always yes for now.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(final String label)
	{
		// Needs createControl to have run first, because it writes straight to the button.
		this.label = label;
		this.checkBoxControl.setText(" " + this.label);
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent event)
	{
		// Default selection is treated exactly like a normal selection.
		this.widgetSelected(event);
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		// The state is read back from the widget rather than toggled. With SWT.RADIO, the button
		// losing selection also gets this event, so the parent hears about both buttons.
		this.state = this.checkBoxControl.getSelection();
		this.parent.checkBoxChanged(this);
	}
}
