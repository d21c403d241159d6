package de.fenlafen.fujaba4eclipse.edit.editparts;

import de.fenlafen.fujaba.asg.ASGElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Edit part of a connection element: while active it refreshes whenever the element changes.
 */
public abstract class AbstractASGConnectionEditPart extends AbstractConnectionEditPart implements
		PropertyChangeListener {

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
