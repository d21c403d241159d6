package de.fenlafen.fujaba4eclipse.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Base of the diagram editors: a graphical viewer with a palette showing the diagram of its
 * {@link FDiagramEditorInput}; every change goes through the command stack. The Properties view shows
 * the plug-in's tabbed property sections for its selection.
 */
public abstract class AbstractFDiagramEditor extends GraphicalEditorWithPalette
		implements ITabbedPropertySheetPageContributor {

	public static final String PROPERTY_CONTRIBUTOR_ID = "de.fenlafen.fujaba4eclipse.properties.contributor";

	public AbstractFDiagramEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	public CommandStack getCommandStack() {
		return super.getCommandStack();
	}

	public String getContributorId() {
		return PROPERTY_CONTRIBUTOR_ID;
	}

	public Object getAdapter(Class type) {
		if (type == IPropertySheetPage.class) {
			return new TabbedPropertySheetPage(this);
		}
		return super.getAdapter(type);
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		getGraphicalViewer().setRootEditPart(new ScalableFreeformRootEditPart());
	}

	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(((FDiagramEditorInput) getEditorInput()).getDiagram());
	}

	/**
	 * The model is kept by its project; the editor only marks the state it was saved in.
	 */
	public void doSave(IProgressMonitor monitor) {
		getCommandStack().markSaveLocation();
	}
}
