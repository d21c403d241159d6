/*
 * Builds creation commands for attributes and methods added to a UML class, binding each command
 * to the host's class model.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.F4EContainerEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLAttrCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLMethodCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class UMLClassContainerEditPolicy extends F4EContainerEditPolicy {

	protected Command getCreateCommand(CreateRequest request) {
		Object type = request.getNewObjectType();
		// The host's model must be a UMLClass, or this cast throws before the request type is even
		// checked.
		UMLClass umlClass = (UMLClass) getHost().getModel();
		if (type == UMLAttr.class) {
			CreateUMLAttrCommand cmd = new CreateUMLAttrCommand();
			cmd.setClass(umlClass);
			return cmd;
		}
		else if(type == UMLMethod.class){
			CreateUMLMethodCommand cmd = new CreateUMLMethodCommand();
			cmd.setClass(umlClass);
			return cmd;
		}		
		// Any other requested type gets no command, which GEF treats as the host refusing the
		// creation.
		return null;
	}
}
