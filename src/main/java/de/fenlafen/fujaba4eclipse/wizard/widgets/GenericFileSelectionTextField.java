package de.fenlafen.fujaba4eclipse.wizard.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 *         Generic widget which displays a label on the left side, a
 *         text field as well as a button to open a FileSelectionDialog. Users
 *         can filter used extensions for the FileSelectionDialog. After
 *         selecting a file, the dialog is closed and the selected file path is
 *         shown in the text field.
 */
public class GenericFileSelectionTextField extends GenericTextField implements
		SelectionListener
{
	/**
	 * Button to open FIleSelectionDialog
	 */
	private Button browseButton;

	/**
	 * Used to restrict the selectable files based on their extensions.
	 */
	private String[] extensionFilters;

	/**
	 * Text to show inside the FileSelectionDialog
	 */
	private String fileSelectionDialogText;

	/**
	 * @param parent
	 *            Listener which does something with the selected data
	 * @param name
	 *            internal name of this field, also used as default label
	 */
	public GenericFileSelectionTextField(final ITextFieldListener parent,
			final String name)
	{
		// Without a label the name is shown. The field is required and starts empty.
		this(parent, name, name, true, "");

	}

	/**
	 * @param parent
	 *            Listener which does something with the selected data
	 * @param name
	 *            internal name of this field, also used as default label
	 * @param label
	 *            title to show besides the text input field.
	 */
	public GenericFileSelectionTextField(final ITextFieldListener parent,
			final String name, final String label)
	{
		this(parent, name, label, true, "");

	}

	/**
	 * @param parent
	 *            Listener which does something with the selected data
	 * @param name
	 *            internal name of this field, also used as default label
	 * @param label
	 *            title to show besides the text input field.
	 * @param required
	 *            Is entry mandatory
	 */
	public GenericFileSelectionTextField(final ITextFieldListener parent,
			final String name, final String label, final boolean required)
	{
		this(parent, name, label, required, "");
	}

	/**
	 * @param parent
	 *            Listener which does something with the selected data
	 * @param name
	 *            internal name of this field, also used as default label
	 * @param label
	 *            title to show besides the text input field.
	 * @param required
	 *            Is entry mandatory
	 * @param defaultValue
	 *            Default value inside the text field
	 */
	public GenericFileSelectionTextField(final ITextFieldListener parent,
			final String name, final String label, final boolean required,
			final String defaultValue)
	{
		super(parent, name, label, required, defaultValue);
	}

	/**
	 * Set extension filters for the file selection dialog.
	 * 
	 * @param extensionFilters
	 */
	public void setExtensionFilters(String[] extensionFilters)
	{
		this.extensionFilters = extensionFilters;
	}

	/**
	 * Set title (header!) text for user's FileSelectionDialog
	 * 
	 * @param fileSelectionDialogText
	 */
	public void setFileSelectionDialogText(String fileSelectionDialogText)
	{
		this.fileSelectionDialogText = fileSelectionDialogText;
	}

	/* (non-Javadoc)
	 * @see de.fenlafen.fujaba4eclipse.wizard.widgets.GenericTextField#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(final Composite container)
	{
		// Add label to display name of the text box
		GridData labelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		// Builds its own layout instead of the inherited one. It takes two cells of the parent
		// grid: the label, then a composite holding the text field and the button.
		labelElement = new Label(container, SWT.NONE);
		labelElement.setText(this.getLabel() + ": ");
		labelElement.setLayoutData(labelData);

		// Surrounding container for text field and button.
		GridData componentData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		Composite component = new Composite(container, SWT.NONE);
		component.setLayoutData(componentData);

		// Two columns: the text field grabs the extra width, and the button keeps its natural
		// size.
		GridLayout layout = new GridLayout(2, false);
		component.setLayout(layout);

		// Add text box which displays the selected/entered path
		GridData inputData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		this.inputElement = new Text(component, SWT.SINGLE | SWT.BORDER);
		// The modify listener is added before the initial text is set. The default value therefore
		// goes through the same handler as typed input.
		inputElement.addModifyListener(this);
		inputElement.setLayoutData(inputData);
		this.inputElement.setText(this.getInput());

		// Add Browse Button next to it
		GridData browseData = new GridData(SWT.BEGINNING, SWT.CENTER, false,
				false);
		this.browseButton = new Button(component, SWT.PUSH);
		this.browseButton.setLayoutData(browseData);
		this.browseButton.setText("Browse...");

		this.browseButton.addSelectionListener(this);

	}

	/**
	 * Intentionally empty. Only a normal selection opens the dialog.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		// Needs an active workbench window to parent the dialog. SWT.SINGLE allows choosing just
		// one file.
		FileDialog dialog = new FileDialog(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), SWT.OPEN | SWT.SINGLE);
		// SWT rejects a null dialog text, so setFileSelectionDialogText has to be called before
		// the button is used.
		dialog.setText(fileSelectionDialogText);
		if (this.extensionFilters != null)
		{
			// Without filters the dialog shows all files. The filters are SWT patterns such as
			// "*.xml".
			dialog.setFilterExtensions(extensionFilters);
		}

		String firstFilePath = dialog.open();
		// null if the dialog was cancelled
		if (firstFilePath != null)
		{
			// Setting the text fires the modify listener, so the parent is notified as if the path
			// had been typed.
			this.inputElement.setText(firstFilePath);
		}

	}
}
