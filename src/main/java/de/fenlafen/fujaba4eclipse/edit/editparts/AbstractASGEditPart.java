package de.fenlafen.fujaba4eclipse.edit.editparts;

import de.fenlafen.fujaba.asg.ASGElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of a model element: while active it refreshes whenever the element changes.
 */
public abstract class AbstractASGEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	public void activate() {
		super.activate();
		((ASGElement) getModel()).addPropertyChangeListener(this);
	}

	public void deactivate() {
		((ASGElement) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent event) {
		refresh();
	}
}
