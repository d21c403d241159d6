package de.fenlafen.fujaba4eclipse.edit.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container policy whose host is the target of the creations it gives a command for and of the
 * moves of its own children (GEF's drag tracker looks for the target with an add request and turns
 * it into a move once the target is the dragged parts' parent).
 */
public abstract class F4EContainerEditPolicy extends ContainerEditPolicy {

	public EditPart getTargetEditPart(Request request) {
		if (REQ_CREATE.equals(request.getType()) && getCreateCommand((CreateRequest) request) != null
				|| (REQ_MOVE.equals(request.getType()) || REQ_ADD.equals(request.getType()))
				&& getHost().getChildren().containsAll(((ChangeBoundsRequest) request).getEditParts())) {
			return getHost();
		}
		return null;
	}
}
