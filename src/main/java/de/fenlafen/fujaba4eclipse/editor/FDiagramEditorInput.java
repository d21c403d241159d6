/*
 * Wraps one diagram as the input of a diagram editor. The name and the tooltip both come from the
 * diagram's name, and the input adapts to nothing.
 */
package de.fenlafen.fujaba4eclipse.editor;

import de.fenlafen.fujaba.asg.ASGElement;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The diagram a diagram editor shows.
 */
public class FDiagramEditorInput implements IEditorInput {

	private final ASGElement diagram;

	public FDiagramEditorInput(ASGElement diagram) {
		this.diagram = diagram;
	}

	public ASGElement getDiagram() {
		return diagram;
	}

	public boolean exists() {
		// Always reports that it exists, whatever state the diagram is in.
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName() {
		return diagram.getName();
	}

	public IPersistableElement getPersistable() {
		// With no persistable element, the workbench does not store this input to reopen the
		// editor in a later session.
		return null;
	}

	public String getToolTipText() {
		return diagram.getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
