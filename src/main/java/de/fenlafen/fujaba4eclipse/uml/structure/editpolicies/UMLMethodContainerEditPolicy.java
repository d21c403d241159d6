/*
 * Lets a method's edit part create parameters and reorder them by horizontal dragging.
 * Move-children requests that the superclass leaves unhandled go to getMoveChildrenCommand. It
 * first checks the drop and the pointer. It then finds the nearest parameter to the pointer's
 * left, turns that into an insertion index, and builds a MoveUMLParamCommand only if the index
 * differs from the current one. The same check drives a thin black insertion bar on the feedback
 * layer. That bar figure is created lazily, reused during a drag, and dropped on erase or
 * deactivation.
 */
package de.fenlafen.fujaba4eclipse.uml.structure.editpolicies;

import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba4eclipse.edit.editpolicies.F4EContainerEditPolicy;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.CreateUMLParamCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.commands.MoveUMLParamCommand;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLMethodEditPart;
import de.fenlafen.fujaba4eclipse.uml.structure.editparts.UMLParamEditPart;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class UMLMethodContainerEditPolicy extends F4EContainerEditPolicy {

	public Command getCommand(Request request) {
		Command cmd = super.getCommand(request);
		// Inherited handling wins: parameter reordering is tried only when the superclass produced
		// no command for a move-children request.
		if (cmd == null && REQ_MOVE_CHILDREN.equals(request.getType()))
			return getMoveChildrenCommand((ChangeBoundsRequest) request);
		else
			return cmd;
	}

	protected Command getCreateCommand(CreateRequest request) {
		Object type = request.getNewObjectType();
		UMLMethod umlMethod = (UMLMethod) getHost().getModel();
		if (type == UMLParam.class) {
			CreateUMLParamCommand cmd = new CreateUMLParamCommand();
			cmd.setParent(umlMethod);
			return cmd;
		}
		return null;
	}

	/**
	 * Returns the zero-based position of param in its owning method's list, or -1 if it is absent,
	 * stopping at the first identity match.
	 */
	private int getIndexOfParam(UMLParam param) {
		int index = 0;
		int paramIndex = -1;
		boolean found = false;

		Iterator<UMLParam> paramIter = param.getRevParam().iteratorOfParam();
		while (paramIter.hasNext() && !found) {
			UMLParam p = paramIter.next();
			if (p == param) {
				paramIndex = index;
				found = true;
			}
			index++;
		}
		return paramIndex;
	}

	/**
	 * Counts parameters up to and including the predecessor while skipping the moved one, which
	 * gives the index the moved parameter takes once removed from its old place. With no
	 * predecessor, or a predecessor that is never found, the result is 0.
	 */
	private int determineInsertionIndex(UMLParamEditPart predecessorParamEditPart, UMLParamEditPart movedParamEditPart) {
		int insertionIndex = 0;
		UMLMethod method = (UMLMethod) getHost().getModel();

		if (predecessorParamEditPart != null) {
			int index = 0;
			boolean found = false;

			UMLParam predesessorParam = (UMLParam) predecessorParamEditPart.getModel();
			// First determine actual index of predesessor param
			Iterator<UMLParam> paramIter = method.iteratorOfParam();
			while (paramIter.hasNext() && !found) {
				UMLParam p = paramIter.next();
				// Example: for A,B,C,D, dropping A after C skips A and then counts B=1 and C=2, so
				// the insertion index is 2. Removing A leaves B,C,D, and inserting at 2 gives
				// B,C,A,D.
				if (p != movedParamEditPart.getModel()) {
					index++;
				}

				if (p == predesessorParam) {
					insertionIndex = index;
					found = true;
				}
			}
		}
		return insertionIndex;
	}

	/**
	 * Among parameter children whose right edge is at or left of the pointer, picks the one with
	 * the largest right edge. Ties go to the later child. Example: right edges 40, 80 and 120 with
	 * the pointer at x=100 pick the 80 one; a pointer left of every parameter gives null.
	 */
	private UMLParamEditPart findPredecessorParameterEditPart(List childEditParts, Point mouseLocation) {
		UMLParamEditPart predecessorParamEditPart = null;
		Iterator iter = childEditParts.iterator();
		Object obj = null;
		while (iter.hasNext()) {
			obj = iter.next();
			if (obj instanceof UMLParamEditPart) {
				UMLParamEditPart childEditPart = (UMLParamEditPart) obj;
				Rectangle bounds = childEditPart.getFigure().getBounds();
				if (bounds.x + bounds.width <= mouseLocation.x) {
					if (predecessorParamEditPart == null) {
						predecessorParamEditPart = childEditPart;
					} else {
						Rectangle predBounds = predecessorParamEditPart.getFigure().getBounds();
						if (bounds.x + bounds.width >= predBounds.x + predBounds.width) {
							predecessorParamEditPart = childEditPart;
						}
					}
				}
			}
		}
		return predecessorParamEditPart;
	}

	/**
	 * Copies the request's point so it is not altered, then converts it into the method figure's
	 * relative coordinates so it can be compared with the parameter figures' bounds.
	 */
	private Point getAbsoluteLocation(Point relativeLocation) {
		Point absoluteLocation = relativeLocation.getCopy();
		((UMLMethodEditPart) getHost()).getFigure().translateToRelative(absoluteLocation);
		return absoluteLocation;
	}

	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		Point location = request.getLocation();
		EditPart editPartAtLocation = getHost().getViewer().findObjectAt(location);

		// The pointer must be over this method's own edit part; over any other edit part, no
		// command is offered.
		if (editPartAtLocation != getHost()) {
			return null;
		}

		List childEditParts = getHost().getChildren();

		List paramEditParts = request.getEditParts();

		// An order can only change with at least two children, and only a single dragged edit part
		// is handled.
		if (childEditParts.size() < 2 || paramEditParts.size() != 1) {
			return null;
		}

		Object param = paramEditParts.get(0);
		if (!(param instanceof UMLParamEditPart)) {
			return null;
		}

		UMLParamEditPart movedParamEditPart = (UMLParamEditPart) param;

		Point absoluteLocation = getAbsoluteLocation(location);

		Rectangle movedParamBounds = movedParamEditPart.getFigure().getBounds();
		// The pointer must stay strictly inside the dragged parameter's vertical band. Example:
		// y=10 and height 15 accept y from 11 to 24.
		if (absoluteLocation.y <= movedParamBounds.y || absoluteLocation.y >= movedParamBounds.y + movedParamBounds.height) {
			return null; // invalid position vertically
		}

		UMLParamEditPart predecessorParamEditPart = findPredecessorParameterEditPart(childEditParts, absoluteLocation);

		int insertionIndex = determineInsertionIndex(predecessorParamEditPart, movedParamEditPart);

		int previousParamIndex = getIndexOfParam((UMLParam) movedParamEditPart.getModel());
		// Equal indices mean the order would not change, so there is no command and the feedback
		// bar is hidden.
		if (insertionIndex == previousParamIndex) {
			return null;
		}

		// Create Command
		MoveUMLParamCommand cmd = new MoveUMLParamCommand();
		cmd.setPreviousIndex(previousParamIndex);
		cmd.setInsertionIndex(insertionIndex);
		cmd.setParameterToBeMoved((UMLParam) movedParamEditPart.getModel());
		return cmd;
	}

	public void showSourceFeedback(Request request) {
		super.showSourceFeedback(request);
		// The parameter policy forwards its drags here as move-children requests, and they get the
		// bar on top of the inherited feedback.
		if (REQ_MOVE_CHILDREN.equals(request.getType())) {
			showMoveChildrenFeedback((ChangeBoundsRequest) request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		super.eraseSourceFeedback(request);
		if (REQ_MOVE_CHILDREN.equals(request.getType())) {
			// Erasing discards the figure itself, so the next drag builds a fresh one.
			removeFeedback();
		}
	}

	protected void showMoveChildrenFeedback(ChangeBoundsRequest request) {
		// Provide feedback for valid location.
		// Otherwise erase feedback
		if (getMoveChildrenCommand(request) == null) {
			// The command is recomputed only to test validity. An invalid spot hides the bar but
			// keeps it for reuse.
			hideFeedback();
		} else {
			Point absoluteLocation = getAbsoluteLocation(request.getLocation());

			UMLParamEditPart predecessorParam = findPredecessorParameterEditPart(getHost().getChildren(), absoluteLocation);
			Rectangle feedbackBounds = null;
			if (predecessorParam != null) { // If no predecessor we need to find first param
				Rectangle predFigureBounds = predecessorParam.getFigure().getBounds();
				// A 3-pixel-wide bar starts one pixel right of the predecessor and spans its
				// height. Example: x=20 and width 30 put the bar at x=51.
				feedbackBounds = new Rectangle(predFigureBounds.x + predFigureBounds.width + 1, predFigureBounds.y, 3,
						predFigureBounds.height);
			} else {
				List children = getHost().getChildren();
				if (children.size() > 0) {
					Object obj = children.get(0);
					if (obj instanceof UMLParamEditPart) {
						UMLParamEditPart firstParam = (UMLParamEditPart) obj;
						Rectangle paramBounds = firstParam.getFigure().getBounds();
						// This places the bar before the first child with a one-pixel gap.
						// Example: a first parameter at x=20 gives a bar covering x 16 to 18.
						feedbackBounds = new Rectangle(paramBounds.x - 4, paramBounds.y, 3, paramBounds.height);
					}
				}
			}
			if (feedbackBounds != null) {
				updateFeedback(feedbackBounds);
			}
		}
	}

	/**
	 * Null until first shown and again after removeFeedback.
	 */
	private IFigure feedbackFigure = null;

	private Figure createParamIndexFeedbackFigure() {
		Figure figure = new Figure();
		figure.setBackgroundColor(ColorConstants.black);
		figure.setOpaque(true);
		return figure;
	}

	private IFigure getParamIndexFeedbackFigure() {
		if (feedbackFigure == null) {
			feedbackFigure = createParamIndexFeedbackFigure();
		}
		return feedbackFigure;
	}

	private IFigure getFeedbackLayer() {
		return LayerManager.Helper.find(getHost()).getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	private void updateFeedback(Rectangle bounds) {
		IFigure feedback = revealFeedback();
		feedback.setBounds(bounds);
	}

	private IFigure revealFeedback() {
		IFigure feedback = getParamIndexFeedbackFigure();
		IFigure feedbackLayer = getFeedbackLayer();
		// The bar is added to the layer only once, although feedback updates repeat throughout a
		// drag.
		if (!(feedbackLayer.getChildren().contains(feedbackFigure))) {
			feedbackLayer.add(feedback);
		}
		return feedback;
	}

	private void hideFeedback() {
		if (feedbackFigure != null) {
			IFigure feedbackLayer = getFeedbackLayer();
			if (feedbackLayer.getChildren().contains(feedbackFigure)) {
				feedbackLayer.remove(feedbackFigure);
			}
		}
	}

	private void removeFeedback() {
		if (feedbackFigure != null) {
			hideFeedback();
			feedbackFigure = null;
		}
	}

	/**
	 * Takes the bar off the feedback layer before deactivation so it does not linger.
	 */
	public void deactivate() {
		if (feedbackFigure != null) {
			removeFeedback();
		}
		super.deactivate();
	}
}
