package de.fenlafen.fujaba4eclipse.uml.structure.commands;

import de.fenlafen.fujaba.uml.common.UMLConnection;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba4eclipse.uml.commands.AbstractCreateUMLConnectionCommand;

/**
 * Creates a generalization from the source class (the subclass) to the target class (the
 * superclass).
 */
public class CreateUMLGeneralizationCommand extends AbstractCreateUMLConnectionCommand {

	public CreateUMLGeneralizationCommand(UMLClass source) {
		super("createGeneralization", "Create Generalization", source);
	}

	protected UMLConnection createConnection() {
		return new UMLGeneralization();
	}
}
