/*
 * Creates a new class in a class diagram. For a UMLClass request it returns a
 * CreateUMLClassCommand with the host diagram as parent and the layout constraint computed from
 * the request. Any other type gets no command.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.ComponentXYLayoutEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLClassCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * EditPolicy defining create behavior for the class diagram.
 */
public class UMLClassDiagramXYLayoutEditPolicy extends ComponentXYLayoutEditPolicy {

	protected Command getCreateCommand(CreateRequest request) {
		Object type = request.getNewObjectType();
		if (type == UMLClass.class) {
			CreateUMLClassCommand create = new CreateUMLClassCommand();
			create.setParent((UMLClassDiagram) getHost().getModel());
			// The constraint is taken from the request's location and size, and the cast requires
			// it to be a Rectangle.
			Rectangle constraint = (Rectangle) getConstraintFor(request);
			create.setConstraint(constraint);
			return create;
		}
		return null;
	}
}
