package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.IConnectionValidator;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public class UMLClassDiagramConnectionValidator implements IConnectionValidator {

	/**
	 * Singleton instance.
	 */
	private static UMLClassDiagramConnectionValidator instance = null;

	/**
	 * private default Constructor.
	 */
	private UMLClassDiagramConnectionValidator() {
	}

	/**
	 * static factory method to return the singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static UMLClassDiagramConnectionValidator get() {
		// Created lazily on first call; later calls return the same object.
		if (instance == null)
			instance = new UMLClassDiagramConnectionValidator();
		return instance;
	}

	/**
	 * checks wether the given connection type can be used to create a connection
	 * going out of the given <code>ASGElement</code> at the beginning.
	 * This method checks the given connection type to be an association or a generalization
	 * and the given <code>ASGElement</code> to be instance of <code>UMLClass</code>.
	 * 
	 * @param connectionType
	 *            the type of the connection
	 * @param element
	 *            the given <code>ASGElement</code>
	 * @return true if connection can be started at <code>ASGElement</code> using connectionType;<br>
	 *         otherwise false
	 * @see de.fenlafen.fujaba4eclipse.edit.editpolicies.IConnectionValidator#isValidSource(java.lang.Class,
	 *      de.fenlafen.fujaba.asg.ASGElement)
	 */
	public boolean isValidSource(Class connectionType, ASGElement element) {
		// A connection may only start at a UMLClass, and only as an association or generalization.
		// Every other pair is refused.
		if (!((connectionType.equals(UMLAssoc.class) || connectionType.equals(UMLGeneralization.class)) && (element instanceof UMLClass))) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.fenlafen.fujaba4eclipse.edit.editpolicies.IConnectionValidator#isValidConnection(java.lang.Class,
	 *      de.fenlafen.fujaba.asg.ASGElement, de.fenlafen.fujaba.asg.ASGElement)
	 */
	public boolean isValidConnection(Class connectionType, ASGElement source, ASGElement target) {
		// Only the two ends are checked here, both must be UMLClass. The connection type is not
		// examined, since it was already checked when the connection was started.
		if (!(source instanceof UMLClass && target instanceof UMLClass)) {
			return false;
		}
		return true;
	}
}
