/*
 * Keeps a parameter's own move feedback and also passes each move to the parent method's edit part
 * as a move-children request. That request carries the same deltas, location and extended data, so
 * the parent can draw its insertion bar. Erasing is forwarded the same way, so the parent removes
 * its bar.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba4eclipse.edit.editpolicies.F4ENonResizableEditPolicy;

import org.eclipse.gef.requests.ChangeBoundsRequest;

public class UMLParamNonResizableEditPolicy extends F4ENonResizableEditPolicy {

	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		super.eraseChangeBoundsFeedback(request);
		// Forward move requests to the parent (method) edit part
		ChangeBoundsRequest req = createMoveChildrenRequest(request);
		if (req != null) {
			getHost().getParent().eraseSourceFeedback(req);
		}
	}

	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		super.showChangeBoundsFeedback(request);
		// Forward move requests to the parent (method) edit part
		ChangeBoundsRequest req = createMoveChildrenRequest(request);
		if (req != null) {
			getHost().getParent().showSourceFeedback(req);
		}
	}

	private ChangeBoundsRequest createMoveChildrenRequest(ChangeBoundsRequest request) {
		// Only REQ_MOVE is converted; any other request type returns null and is not forwarded.
		if (REQ_MOVE.equals(request.getType())) {
			ChangeBoundsRequest req = new ChangeBoundsRequest(REQ_MOVE_CHILDREN);
			// The host becomes the request's only edit part, so a receiver that counts the dragged
			// parts sees exactly one.
			req.setEditParts(getHost());
			req.setMoveDelta(request.getMoveDelta());
			req.setSizeDelta(request.getSizeDelta());
			req.setLocation(request.getLocation());
			req.setExtendedData(request.getExtendedData());
			return req;
		}
		return null;
	}
}
