/*
 * Tests GenericCheckBox and GenericFileSelectionTextField in a fresh two-column shell per test.
 * Each listener appends what it is told to a shared list, and the assertions compare that list in
 * call order. They also check the widgets' text, selection and child order.
 */
package de.fenlafen.fujaba4eclipse.wizard.widgets;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The check box and the file selection text field in a shell; their listeners record what they
 * are told.
 */
public class GenericWidgetsTest
{
	private Shell shell;

	/**
	 * Each listener call appends one entry, so order and count are asserted exactly.
	 */
	private List<Object> told = new ArrayList<>();

	@Before
	public void openShell()
	{
		this.shell = new Shell(Display.getDefault());
		this.shell.setLayout(new GridLayout(2, false));
	}

	@After
	public void closeShell()
	{
		this.shell.dispose();
	}

	/**
	 * Sets the state first, then fires the event straight to the listeners, with no real user
	 * input.
	 */
	private void click(Button button, boolean selection, int eventType)
	{
		button.setSelection(selection);
		button.notifyListeners(eventType, null);
	}

	@Test
	public void checkBoxKeepsItsStateAndTellsItsListener()
	{
		ICheckBoxListener listener = checkBox -> this.told.add(checkBox.getName() + "=" + checkBox.isChecked());
		new GenericCheckBox(listener, "off").createControl(this.shell);
		GenericCheckBox checkBox = new GenericCheckBox(listener, "on", "On", true);
		checkBox.createControl(this.shell);
		assertEquals(asList("on=true"), this.told);
		// Index 1 because the "off" box, created first, is child 0.
		Button button = (Button) this.shell.getChildren()[1];
		assertEquals(" On", button.getText());
		assertTrue(button.getSelection());

		click(button, false, SWT.Selection);
		// Both event types report the state, giving "on=false" and then "on=true".
		click(button, true, SWT.DefaultSelection);
		assertEquals(asList("on=true", "on=false", "on=true"), this.told);
		assertTrue(checkBox.isChecked());
	}

	@Test
	public void textFieldPassesDefaultAndTypedText()
	{
		GenericFileSelectionTextField field = new GenericFileSelectionTextField(
				textField -> this.told.add(textField.getInput()), "model", "Model file", true, "a.xml");
		field.createControl(this.shell);
		assertEquals(asList("a.xml"), this.told);
		assertEquals("Model file: ", ((Label) this.shell.getChildren()[0]).getText());
		// The label is child 0; the text and the browse button share child 1.
		Control[] row = ((Composite) this.shell.getChildren()[1]).getChildren();
		Text text = (Text) row[0];
		assertEquals("a.xml", text.getText());
		assertEquals("Browse...", ((Button) row[1]).getText());

		// With the caret after "a", inserting "b" yields "ab.xml", which reaches the listener.
		text.setSelection(1);
		text.insert("b");
		assertEquals(asList("a.xml", "ab.xml"), this.told);
		assertEquals("ab.xml", field.getInput());
	}
}
