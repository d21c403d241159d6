/*
 * Association version of the connection-creation command. The base class calls createConnection on
 * the first execute and then sets source and target, so this class only builds an association
 * named "assoc" with a left and a right role.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.uml.commands.AbstractCreateUMLConnectionCommand;

/**
 * Creates an association from the source class (left role) to the target class (right role).
 */
public class CreateUMLAssocCommand extends AbstractCreateUMLConnectionCommand {

	public CreateUMLAssocCommand(UMLClass source) {
		super("createAssociation", "Create Association", source);
	}

	protected UMLConnection createConnection() {
		UMLAssoc assoc = new UMLAssoc();
		assoc.setName("assoc");
		assoc.setLeftRole(createRole("left"));
		assoc.setRightRole(createRole("right"));
		return assoc;
	}

	/**
	 * Each new role gets cardinality 0..1. The association edit part shows a role as its name and
	 * cardinality, so the left role first reads "left 0..1".
	 */
	private UMLRole createRole(String name) {
		UMLRole role = new UMLRole();
		role.setName(name);
		role.setCard("0..1");
		return role;
	}
}
