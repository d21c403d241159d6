/*
 * Picks a delete command for a class diagram node from the type of the host's model. Classes,
 * attributes, methods, stereotypes and parameters each get a DeleteFElementCommand with its own
 * name and label. Any other model falls back to the inherited delete command.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba.uml.common.UMLStereotype;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.commands.asg.DeleteFElementCommand;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.ASGDeleteComponentEditPolicy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy for the editparts of the UML class diagram.
 */
public class UMLClassDiagramComponentEditPolicy extends ASGDeleteComponentEditPolicy {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
     */
    protected Command createDeleteCommand(GroupRequest request) {
    	// Every host using this policy must have an FElement model, or this cast throws.
    	FElement element = (FElement) getHost().getModel();
    	DeleteFElementCommand deleteCmd = null;
    	// The checks run in order, so a model that matches several of these types takes the first
    	// matching branch.
    	if (element instanceof UMLClass) {
			deleteCmd = new DeleteFElementCommand("deleteClass", "Delete Class");
    	} else if (element instanceof UMLAttr) {
			deleteCmd = new DeleteFElementCommand("deleteAttribute", "Delete Attribute");
    	} else if (element instanceof UMLMethod) {
			deleteCmd = new DeleteFElementCommand("deleteMethod", "Delete Method");
    	} else if (element instanceof UMLStereotype) {
			deleteCmd = new DeleteFElementCommand("deleteStereotype", "Delete Stereotype");
    	} else if (element instanceof UMLParam) {
			deleteCmd = new DeleteFElementCommand("deleteParam", "Delete Parameter");
    	} else {
    		return super.createDeleteCommand(request);
    	}
    	// This is reached only after one of the branches above has created a command, so deleteCmd
    	// is not null here.
    	deleteCmd.setElement(element);
    	return deleteCmd;
    }
}
