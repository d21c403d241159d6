/*
 * Builds a new edit part for a model object, chosen by the object's type, and attaches the model
 * to it. Any type not tested here, such as stereotypes and attributes, gets the label edit part.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editparts;

import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the edit parts of a class diagram and of the elements it shows.
 */
public class UMLClassDiagramEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		// The type tests run in order and the first match wins, so a model class that extends one
		// of the listed types gets the edit part of the earliest type it matches.
		if (model instanceof UMLClassDiagram) {
			part = new UMLClassDiagramEditPart();
		} else if (model instanceof UMLClass) {
			part = new UMLClassEditPart();
		} else if (model instanceof UMLMethod) {
			part = new UMLMethodEditPart();
		} else if (model instanceof UMLParam) {
			part = new UMLParamEditPart();
		} else if (model instanceof UMLAssoc) {
			part = new UMLAssocEditPart();
		} else if (model instanceof UMLGeneralization) {
			part = new UMLGeneralizationEditPart();
		} else {
			// Stereotypes and attributes reach this branch. The label edit part's getText reads
			// any model that is not a stereotype or an attribute as a UMLParam.
			part = new UMLLabelEditPart();
		}
		part.setModel(model);
		return part;
	}
}
