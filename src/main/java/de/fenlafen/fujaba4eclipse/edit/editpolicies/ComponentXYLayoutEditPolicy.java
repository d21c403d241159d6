package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba4eclipse.commands.ChangeBoundsCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;

/**
 * XY layout in which moving or resizing a child sets the bounds of its diagram item.
 */
public abstract class ComponentXYLayoutEditPolicy extends XYLayoutEditPolicy {

	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		Rectangle bounds = (Rectangle) constraint;
		return new ChangeBoundsCommand((UMLDiagramItem) child.getModel(),
				new java.awt.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height));
	}
}
