/*
 * Shows a modal dialog in which the user picks which classes appear in a UML class diagram. The
 * left list holds the displayed classes and the right list holds the available ones. The caller
 * sets the diagram edit part and the editor, then calls open, which builds the widgets, fills both
 * lists from the diagram and its project's package trees, and blocks in an event loop until the
 * shell closes. Four arrow buttons move the selected classes between the lists, either alone or
 * together with their direct generalization and association neighbours. On OK, the difference from
 * the starting snapshot goes to the editor's command stack as one command.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.dialogs;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipseImages;
import de.fenlafen.fujaba4eclipse.editor.AbstractFDiagramEditor;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.AddAndRemoveClasssesToUMLClassDiagramCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLClassDiagramEditPart;
import de.upb.tools.fca.EnumerationForAnIterator;
import de.upb.tools.sdm.Path;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class UMLClassDiagramAddAndRemoveClassesDialog extends Dialog {

	private static final String DIALOG_TITLE = "Add and Remove Classes to UML Class Diagram";

	private Shell dialogShell;

	private Composite compMain;

	private Button cmdToRightWithoutContext;

	private Button cmdToLeftWithoutContext;

	private Button cmdToRightContext;

	private Button cmdToLeftContext;

	private Label lblContextMovement2;

	private Label lblWithoutContextMovement1;

	private Label lblAvailableClasses;

	private Label lblDisplayedClasses;

	private Button cmdCancel;

	private Button cmdOK;

	private Composite compSouth;

	private Label lblContextMovement1;

	private Label lblWithoutContextMovement2;

	private List listAvailableClasses;

	private List listDisplayedClasses;

	/**
	 * Orders classes by full class name. Both vectors are sorted with it before their names are
	 * written into the lists, which keeps row i of a list and element i of its vector on the same
	 * class.
	 */
	class UMLClassComparator implements Comparator<UMLClass> {
		@Override
		public int compare(UMLClass o1, UMLClass o2) {
			return o1.getFullClassName().compareTo(o2.getFullClassName());
		}
	}

	/**
	 * Classes shown in the right-hand list, in row order. It is kept disjoint from
	 * vecDisplayedClasses.
	 */
	private Vector<UMLClass> vecAvailableClasses = new Vector<UMLClass>();

	/**
	 * Classes shown in the left-hand list, in row order. This is the set the diagram should
	 * contain when OK is pressed.
	 */
	private Vector<UMLClass> vecDisplayedClasses = new Vector<UMLClass>();

	/**
	 * Snapshot of the diagram's classes taken in fillLists before any move. OK compares against it
	 * to work out what to add and what to remove.
	 */
	private Vector<UMLClass> vecInitialDisplayedClasses;

	private Composite compCenter;

	private UMLClassComparator classComperator = new UMLClassComparator();

	/**
	 * Must be set before open. When it is null, open skips fillLists and both lists stay empty.
	 */
	UMLClassDiagramEditPart classDiagramEditPart;

	/**
	 * Supplies the command stack used by OK, so it must be set before the user can press OK.
	 */
	AbstractFDiagramEditor editor;

	/**
	 * Opens this dialog on a new shell of the default display.
	 */
	public static void main(String[] args) {
		// Starts the dialog with no edit part or editor, so open shows only the empty layout.
		Display display = Display.getDefault();
		UMLClassDiagramAddAndRemoveClassesDialog inst = new UMLClassDiagramAddAndRemoveClassesDialog(
				new Shell(display), SWT.NULL);
		inst.open();
	}

	public UMLClassDiagramAddAndRemoveClassesDialog(Shell parent, int style) {
		super(parent, style);
	}

	public void open() {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// open.
		dialogShell = new Shell(getParent(), SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);
		dialogShell.setLayout(new GridLayout());
		dialogShell.setText(DIALOG_TITLE);
		compMain = new Composite(dialogShell, SWT.NULL);
		FormLayout compMainLayout = new FormLayout();
		GridData compMainLData = new GridData();
		compMainLData.widthHint = 637;
		compMainLData.heightHint = 427;
		compMain.setLayoutData(compMainLData);
		compMain.setLayout(compMainLayout);
		{
			FormData compSouthLData = new FormData();
			// FormAttachment(0, 1000, offset) attaches at 0/1000 of the parent plus offset pixels,
			// so every widget in this dialog sits at a fixed pixel position. Here compSouth starts
			// 413 pixels from the left and 378 from the top of compMain.
			compSouthLData.left = new FormAttachment(0, 1000, 413);
			compSouthLData.top = new FormAttachment(0, 1000, 378);
			compSouthLData.width = 203;
			compSouthLData.height = 35;
			compSouth = new Composite(compMain, SWT.NULL);
			FormLayout compSouthLayout = new FormLayout();
			compSouth.setLayout(compSouthLayout);
			compSouth.setLayoutData(compSouthLData);
			{
				cmdCancel = new Button(compSouth, SWT.PUSH | SWT.CENTER);
				FormData cmdCancelLData = new FormData();
				cmdCancelLData.width = 42;
				cmdCancelLData.height = 21;
				cmdCancelLData.left = new FormAttachment(0, 1000, 161);
				cmdCancelLData.top = new FormAttachment(0, 1000, 7);
				cmdCancel.setLayoutData(cmdCancelLData);
				cmdCancel.setText("Cancel");
				cmdCancel.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						cmdCancelWidgetSelected();
					}
				});
			}
			{
				cmdOK = new Button(compSouth, SWT.PUSH | SWT.CENTER);
				FormData cmdOKLData = new FormData();
				cmdOKLData.width = 28;
				cmdOKLData.height = 21;
				cmdOKLData.left = new FormAttachment(0, 1000, 133);
				cmdOKLData.top = new FormAttachment(0, 1000, 7);
				cmdOK.setLayoutData(cmdOKLData);
				cmdOK.setText("OK");
				cmdOK.addSelectionListener(new SelectionAdapter() {
					// A default selection of the OK button runs the same handler as a click.
					public void widgetDefaultSelected(SelectionEvent evt) {
						cmdOKWidgetDefaultSelected();
					}

					public void widgetSelected(SelectionEvent evt) {
						cmdOKWidgetSelected();
					}
				});
			}
		}
		{
			FormData compCenterLData = new FormData();
			compCenterLData.width = 637;
			compCenterLData.height = 371;
			compCenterLData.left = new FormAttachment(0, 1000, 0);
			compCenterLData.top = new FormAttachment(0, 1000, 7);
			compCenter = new Composite(compMain, SWT.NULL);
			FormLayout compCenterLayout = new FormLayout();
			compCenter.setLayout(compCenterLayout);
			compCenter.setLayoutData(compCenterLData);
			{
				// The "to right" buttons move classes from the left displayed list to the right
				// available list, taking them out of the diagram. The "to left" buttons bring
				// classes in. The without-context pair sits above its labels' row at the top, and
				// the with-context pair sits lower.
				cmdToRightWithoutContext = new Button(compCenter, SWT.PUSH
						| SWT.CENTER);
				FormData cmdToRightLData = new FormData();
				cmdToRightLData.left = new FormAttachment(0, 1000, 280);
				cmdToRightLData.top = new FormAttachment(0, 1000, 98);
				cmdToRightLData.width = 63;
				cmdToRightLData.height = 42;
				cmdToRightWithoutContext.setLayoutData(cmdToRightLData);
				cmdToRightWithoutContext.setImage(Fujaba4EclipseImages
						.getImage("icons/etool/removeClassesWithoutContext.gif"));
				cmdToRightWithoutContext.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						cmdToRightWithoutContextWidgetSelected();
					}
				});
			}
			{
				cmdToLeftContext = new Button(compCenter, SWT.PUSH | SWT.CENTER);
				FormData cmdToLeftContextLData = new FormData();
				cmdToLeftContextLData.left = new FormAttachment(0, 1000, 280);
				cmdToLeftContextLData.top = new FormAttachment(0, 1000, 196);
				cmdToLeftContextLData.width = 63;
				cmdToLeftContextLData.height = 42;
				cmdToLeftContext.setLayoutData(cmdToLeftContextLData);
				cmdToLeftContext.setImage(Fujaba4EclipseImages
						.getImage("icons/etool/addClassesWithContext.gif"));
				cmdToLeftContext
						.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								cmdToLeftContextWidgetSelected();
							}
						});
			}
			{
				cmdToRightContext = new Button(compCenter, SWT.PUSH
						| SWT.CENTER);
				FormData cmdToRightContextLData = new FormData();
				cmdToRightContextLData.left = new FormAttachment(0, 1000, 280);
				cmdToRightContextLData.top = new FormAttachment(0, 1000, 238);
				cmdToRightContextLData.width = 63;
				cmdToRightContextLData.height = 42;
				cmdToRightContext.setLayoutData(cmdToRightContextLData);
				cmdToRightContext.setImage(Fujaba4EclipseImages
						.getImage("icons/etool/removeClassesWithContext.gif"));
				cmdToRightContext
						.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								cmdToRightContextWidgetSelected();
							}
						});
			}
			{
				lblContextMovement1 = new Label(compCenter, SWT.NULL);
				FormData lblContextMovement1LData = new FormData();
				lblContextMovement1LData.width = 21;
				lblContextMovement1LData.height = 14;
				lblContextMovement1LData.left = new FormAttachment(0, 1000, 301);
				lblContextMovement1LData.top = new FormAttachment(0, 1000, 161);
				lblContextMovement1.setLayoutData(lblContextMovement1LData);
				lblContextMovement1.setText("with");
			}
			{
				lblWithoutContextMovement2 = new Label(compCenter, SWT.NULL);
				FormData lblWithoutContextMovement2LData = new FormData();
				lblWithoutContextMovement2LData.width = 42;
				lblWithoutContextMovement2LData.height = 14;
				lblWithoutContextMovement2LData.left = new FormAttachment(0,
						1000, 294);
				lblWithoutContextMovement2LData.top = new FormAttachment(0,
						1000, 42);
				lblWithoutContextMovement2
						.setLayoutData(lblWithoutContextMovement2LData);
				lblWithoutContextMovement2.setText("Context");
			}
			{
				FormData listAvailabeClassesLData = new FormData();
				listAvailabeClassesLData.width = 246;
				listAvailabeClassesLData.height = 340;
				listAvailabeClassesLData.left = new FormAttachment(0, 1000,
						350);
				listAvailabeClassesLData.top = new FormAttachment(0, 1000, 14);
				// SWT.MULTI allows several rows to be selected, so every handler works on an array
				// of selection indices.
				listAvailableClasses = new List(compCenter, SWT.H_SCROLL
						| SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
				listAvailableClasses.setLayoutData(listAvailabeClassesLData);
			}
			{
				FormData listDisplayedClassesLData = new FormData();
				listDisplayedClassesLData.width = 246;
				listDisplayedClassesLData.height = 340;
				listDisplayedClassesLData.left = new FormAttachment(0, 1000, 7);
				listDisplayedClassesLData.top = new FormAttachment(0, 1000, 14);
				listDisplayedClasses = new List(compCenter, SWT.H_SCROLL
						| SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
				listDisplayedClasses.setLayoutData(listDisplayedClassesLData);
			}
			{
				lblContextMovement2 = new Label(compCenter, SWT.NULL);
				FormData lblContextMovementLData = new FormData();
				lblContextMovementLData.left = new FormAttachment(0, 1000, 294);
				lblContextMovementLData.top = new FormAttachment(0, 1000, 175);
				lblContextMovementLData.width = 42;
				lblContextMovementLData.height = 14;
				lblContextMovement2.setLayoutData(lblContextMovementLData);
				lblContextMovement2.setText("Context");
			}
			{
				lblWithoutContextMovement1 = new Label(compCenter, SWT.NULL);
				FormData lblSingleMovementLData = new FormData();
				lblSingleMovementLData.left = new FormAttachment(0, 1000, 294);
				lblSingleMovementLData.top = new FormAttachment(0, 1000, 28);
				lblSingleMovementLData.width = 42;
				lblSingleMovementLData.height = 14;
				lblWithoutContextMovement1
						.setLayoutData(lblSingleMovementLData);
				lblWithoutContextMovement1.setText("without");
			}
			{
				lblAvailableClasses = new Label(compCenter, SWT.NULL);
				FormData lblAvailableClassesLData = new FormData();
				lblAvailableClassesLData.left = new FormAttachment(0, 1000, 350);
				lblAvailableClassesLData.top = new FormAttachment(0, 1000, 0);
				lblAvailableClassesLData.width = 273;
				lblAvailableClassesLData.height = 343;
				lblAvailableClasses.setLayoutData(lblAvailableClassesLData);
				lblAvailableClasses.setText("Available Classes");
			}
			{
				lblDisplayedClasses = new Label(compCenter, SWT.NULL);
				FormData lblDisplayedClassesLData = new FormData();
				lblDisplayedClassesLData.left = new FormAttachment(0, 1000, 7);
				lblDisplayedClassesLData.top = new FormAttachment(0, 1000, 0);
				lblDisplayedClassesLData.width = 273;
				lblDisplayedClassesLData.height = 343;
				lblDisplayedClasses.setLayoutData(lblDisplayedClassesLData);
				lblDisplayedClasses.setText("Displayed Classes");
			}
			{
				cmdToLeftWithoutContext = new Button(compCenter, SWT.PUSH
						| SWT.CENTER);
				FormData cmdToLeftLData = new FormData();
				cmdToLeftLData.left = new FormAttachment(0, 1000, 280);
				cmdToLeftLData.top = new FormAttachment(0, 1000, 56);
				cmdToLeftLData.width = 63;
				cmdToLeftLData.height = 42;
				cmdToLeftWithoutContext.setLayoutData(cmdToLeftLData);
				cmdToLeftWithoutContext.setImage(Fujaba4EclipseImages
						.getImage("icons/etool/addClassesWithoutContext.gif"));
				cmdToLeftWithoutContext
						.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent evt) {
								cmdToLeftWithoutContextWidgetSelected();
							}
						});
			}
		}
		// Without an edit part there is no diagram to read.
		if (classDiagramEditPart != null) {
			fillLists();
		}
		dialogShell.layout();
		// pack computes a preferred size, and setSize then replaces it with a fixed 657 by 459.
		dialogShell.pack();
		dialogShell.setSize(657, 459);
		dialogShell.setImage(Fujaba4EclipseImages
				.getImage("icons/etool/addAndRemoveClasses16.gif"));
		dialogShell.open();
		Display display = dialogShell.getDisplay();
		// Events are dispatched until close disposes the shell, so open returns only after OK,
		// Cancel or closing the window.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Clears both vectors first, but the list widgets are only appended to. It therefore expects
	 * the freshly created, empty lists that open builds just before calling it.
	 */
	private void fillLists() {
		vecAvailableClasses.clear();
		vecDisplayedClasses.clear();
		UMLClassDiagram diagram = classDiagramEditPart.getModel();
		// Only UMLClass elements of the diagram are collected; other diagram elements are skipped.
		Iterator<? extends FElement> iter = diagram.iteratorOfElements();
		while (iter.hasNext()) {
			FElement item = iter.next();
			if (item instanceof UMLClass) {
				vecDisplayedClasses.add((UMLClass) item);
			}
		}
		// Copied into its own vector, so later sorting and moves on vecDisplayedClasses leave the
		// snapshot intact.
		vecInitialDisplayedClasses = new Vector<UMLClass>(vecDisplayedClasses);
		FProject project = diagram.getProject();
		// Available classes come from the project's own package tree and from the tree of each
		// project it requires.
		fillAvailableClasses(project.getRootPackage());
		Iterator<? extends FProject> reqProjectIter = project.iteratorOfRequires();
		while (reqProjectIter.hasNext()) {
			FProject reqProject = reqProjectIter.next();
			fillAvailableClasses(reqProject.getRootPackage());
		}
		// Dropping the displayed classes makes the two vectors disjoint. The move handlers
		// preserve this by always removing from one vector what they add to the other.
		vecAvailableClasses.removeAll(vecDisplayedClasses);
		// Sorting both vectors before adding their names aligns each list row with the same index
		// in its vector.
		Collections.sort(vecAvailableClasses, classComperator);
		Collections.sort(vecDisplayedClasses, classComperator);
		for (UMLClass c : vecAvailableClasses) {
			listAvailableClasses.add(c.getFullClassName());
		}
		for (UMLClass c : vecDisplayedClasses) {
			listDisplayedClasses.add(c.getFullClassName());
		}
	}

	/**
	 * Walks a package tree depth-first: subpackages recurse, classes are appended, and other
	 * elements are ignored. Path.iterUnion chains the declared elements and the subpackages into
	 * one iteration. A null package ends the walk.
	 */
	private void fillAvailableClasses(FPackage pack) {
		if (pack == null) {
			return;
		}
		EnumerationForAnIterator iterator = new EnumerationForAnIterator(
				Path.iterUnion(pack.iteratorOfDeclares(), pack.iteratorOfPackages()));
		while (iterator.hasMoreElements()) {
			Object obj = iterator.nextElement();
			if (obj instanceof FPackage) {
				fillAvailableClasses((FPackage) obj);
			} else if (obj instanceof UMLClass) {
				vecAvailableClasses.add((UMLClass) obj);
			}
		}
	}

	/**
	 * The rows are removed from the widget first, while the vector is still unchanged, so the same
	 * indices still find the classes in vecDisplayedClasses. For example, with [a.A, b.B, c.C] and
	 * row 1 selected, b.B leaves the widget and is read from the vector, leaving [a.A, c.C] in
	 * both. removeAll keeps the remaining order, so only the right list is rebuilt, with the moved
	 * classes highlighted.
	 */
	void cmdToRightWithoutContextWidgetSelected() {

		int[] idxs = listDisplayedClasses.getSelectionIndices();
		listDisplayedClasses.remove(idxs);
		HashSet<UMLClass> selected = getClassesFromDisplayedClasses(idxs, false);
		vecAvailableClasses.addAll(selected);
		vecDisplayedClasses.removeAll(selected);
		updateAvailableList(selected);
	}

	/**
	 * Mirror of the move to the right. The widget rows are removed first, the still-unchanged
	 * vecAvailableClasses resolves the indices, and the left list is rebuilt with the added
	 * classes highlighted.
	 */
	void cmdToLeftWithoutContextWidgetSelected() {
		int[] idxs = listAvailableClasses.getSelectionIndices();
		listAvailableClasses.remove(idxs);
		HashSet<UMLClass> selected = getClassesFromAvailableClasses(idxs,
				false);
		vecDisplayedClasses.addAll(selected);
		vecAvailableClasses.removeAll(selected);
		updateDisplayList(selected);
	}

	/**
	 * If the right list has a selection, those classes and their neighbours are added. With none,
	 * the left list's selection is used instead, so the neighbours of classes already displayed
	 * are brought in.
	 */
	void cmdToLeftContextWidgetSelected() {
		HashSet<UMLClass> selected = null;
		boolean useAvailabeClassesSelection = listAvailableClasses
				.getSelectionCount() != 0;
		if (useAvailabeClassesSelection) {
			int[] idxs = listAvailableClasses.getSelectionIndices();
			listAvailableClasses.remove(idxs);
			selected = getClassesFromAvailableClasses(idxs, true);
		} else {
			int[] idxs = listDisplayedClasses.getSelectionIndices();
			selected = getClassesFromDisplayedClasses(idxs, true);
		}
		// Neighbours may already be displayed, so addAll can create duplicates. Rebuilding the
		// vector from a HashSet drops them but loses the order, which updateDisplayList restores
		// by sorting.
		vecAvailableClasses.removeAll(selected);
		vecDisplayedClasses.addAll(selected);
		vecDisplayedClasses = new Vector<UMLClass>(new HashSet<UMLClass>(
				vecDisplayedClasses));
		// Context classes can leave the right list at arbitrary rows, so that list is rebuilt in
		// full, with nothing selected.
		updateAvailableList(null);
		updateDisplayList(selected);
	}

	/**
	 * Mirror of the context move to the left. The left selection is preferred; with none, the
	 * right selection's neighbours are pulled out of the diagram as well.
	 */
	void cmdToRightContextWidgetSelected() {
		HashSet<UMLClass> selected = null;
		boolean useDisplayedClassesSelection = listDisplayedClasses
				.getSelectionCount() != 0;
		if (useDisplayedClassesSelection) {
			int[] idxs = listDisplayedClasses.getSelectionIndices();
			listDisplayedClasses.remove(idxs);
			selected = getClassesFromDisplayedClasses(idxs, true);
		} else {
			int[] idxs = listAvailableClasses.getSelectionIndices();
			selected = getClassesFromAvailableClasses(idxs, true);
		}
		vecDisplayedClasses.removeAll(selected);
		vecAvailableClasses.addAll(selected);
		// Deduplicates, because neighbours may already be available; the following rebuild
		// re-sorts the vector.
		vecAvailableClasses = new Vector<UMLClass>(new HashSet<UMLClass>(
				vecAvailableClasses));
		updateDisplayList(null);
		updateAvailableList(selected);
	}

	/**
	 * Maps right-list row indices to classes through vecAvailableClasses, which is valid only
	 * while that vector still matches the widget's rows. With context set, each class's direct
	 * neighbours are added too, and the HashSet merges a class reached from several selected rows.
	 */
	private HashSet<UMLClass> getClassesFromAvailableClasses(int[] idxs,
			boolean context) {
		HashSet<UMLClass> selected = new HashSet<UMLClass>();
		for (int i = 0; i < idxs.length; i++) {
			UMLClass c = vecAvailableClasses.get(idxs[i]);
			selected.add(c);
			if (context) {
				addContext(selected, c);
			}
		}
		return selected;
	}

	/**
	 * Same mapping for the left list through vecDisplayedClasses, under the same row-alignment
	 * precondition.
	 */
	private HashSet<UMLClass> getClassesFromDisplayedClasses(int[] idxs,
			boolean context) {
		HashSet<UMLClass> selected = new HashSet<UMLClass>();
		for (int i = 0; i < idxs.length; i++) {
			UMLClass c = vecDisplayedClasses.get(idxs[i]);
			selected.add(c);
			if (context) {
				addContext(selected, c);
			}
		}
		return selected;
	}

	/**
	 * Re-sorts, rewrites every row and selects the rows whose class is in selected. For example,
	 * rows [a.A, b.B, c.C] with selected {c.C, a.A} collect indices 0 and 2. A null set leaves the
	 * rebuilt list with no selection.
	 */
	private void updateDisplayList(HashSet<UMLClass> selected) {
		Collections.sort(vecDisplayedClasses, classComperator);
		listDisplayedClasses.removeAll();
		Vector<Integer> selIdxs = new Vector<Integer>();
		int i = 0;
		for (UMLClass c : vecDisplayedClasses) {
			listDisplayedClasses.add(c.getFullClassName());
			if (selected != null && selected.contains(c)) {
				selIdxs.add(i);
			}
			i++;
		}
		if (selected != null) {
			int[] seli = new int[selIdxs.size()];
			for (int j = 0; j < seli.length; j++) {
				seli[j] = selIdxs.get(j);
			}
			listDisplayedClasses.select(seli);
		}
	}

	/**
	 * Same rebuild and reselection for the right list, driven by vecAvailableClasses.
	 */
	private void updateAvailableList(HashSet<UMLClass> selected) {
		Collections.sort(vecAvailableClasses, classComperator);
		listAvailableClasses.removeAll();
		Vector<Integer> selIdxs = new Vector<Integer>();
		int i = 0;
		for (UMLClass c : vecAvailableClasses) {
			listAvailableClasses.add(c.getFullClassName());
			if (selected != null && selected.contains(c)) {
				selIdxs.add(i);
			}
			i++;
		}
		if (selected != null) {
			int[] seli = new int[selIdxs.size()];
			for (int j = 0; j < seli.length; j++) {
				seli[j] = selIdxs.get(j);
			}
			listAvailableClasses.select(seli);
		}

	}

	/**
	 * Adds the direct superclasses, direct subclasses and association partners
	 * of the given class to the context set.
	 */
	private void addContext(HashSet<UMLClass> context, UMLClass clazz) {
		// iteratorOfRevSubclass yields the generalizations in which clazz is the subclass, so
		// their superclass is the neighbour. iteratorOfRevSuperclass yields the reverse case. The
		// raw iterators force the casts.
		Iterator iter = clazz.iteratorOfRevSubclass();
		while (iter.hasNext()) {
			UMLGeneralization gen = (UMLGeneralization) iter.next();
			context.add(gen.getSuperclass());
		}
		iter = clazz.iteratorOfRevSuperclass();
		while (iter.hasNext()) {
			UMLGeneralization gen = (UMLGeneralization) iter.next();
			context.add(gen.getSubclass());
		}
		iter = clazz.iteratorOfRoles();
		while (iter.hasNext()) {
			UMLRole role = (UMLRole) iter.next();
			// The partner role's target is the class at the other end of the association.
			UMLRole partner = role.getPartnerRole();
			context.add(partner.getTarget());
		}
	}

	/**
	 * Computes both differences against the snapshot. For example, initial {A, B} and displayed
	 * {B, C} give add {C} and remove {A}. A class moved out and back in appears in neither.
	 * Running the command through the GEF command stack makes the whole change one undoable step,
	 * and the shell closes afterwards.
	 */
	void cmdOKWidgetSelected() {
		Vector<UMLClass> vecClassesToAdd = new Vector<UMLClass>(
				vecDisplayedClasses);
		vecClassesToAdd.removeAll(vecInitialDisplayedClasses);

		Vector<UMLClass> vecClassesToRemove = new Vector<UMLClass>(
				vecInitialDisplayedClasses);
		vecClassesToRemove.removeAll(vecDisplayedClasses);
		CommandStack commandStack = editor.getCommandStack();
		commandStack.execute(new AddAndRemoveClasssesToUMLClassDiagramCommand(
				"AddAndRemoveClassesToUMLClassDiagram",
				"Add and remove classes", classDiagramEditPart,
				vecClassesToAdd, vecClassesToRemove));
		dialogShell.close();
	}

	/**
	 * Moves lived only in the vectors and lists, so closing leaves the diagram untouched.
	 */
	void cmdCancelWidgetSelected() {
		dialogShell.close();
	}

	void cmdOKWidgetDefaultSelected() {
		cmdOKWidgetSelected();
	}

	public UMLClassDiagramEditPart getClassDiagramEditPart() {
		return classDiagramEditPart;
	}

	/**
	 * Call before open, which reads this edit part to decide whether to fill the lists.
	 */
	public void setClassDiagramEditPart(
			UMLClassDiagramEditPart classDiagramEditPart) {
		this.classDiagramEditPart = classDiagramEditPart;
	}

	public AbstractFDiagramEditor getEditor() {
		return editor;
	}

	/**
	 * Call before OK can be pressed, since OK takes the command stack from this editor.
	 */
	public void setEditor(AbstractFDiagramEditor editor) {
		this.editor = editor;
	}

}
