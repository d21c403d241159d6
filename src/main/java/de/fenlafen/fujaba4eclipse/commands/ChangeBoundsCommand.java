/*
 * Sets a diagram item's bounds to the given rectangle, and undo sets back the bounds the item had
 * just before the last execution.
 */
package de.fenlafen.fujaba4eclipse.commands;

import java.awt.Rectangle;

import de.fenlafen.fujaba.uml.common.UMLDiagramItem;

/** Moves or resizes a diagram item. */
public class ChangeBoundsCommand extends AbstractUndoableCommand
{
   private final UMLDiagramItem item;

   private final Rectangle newBounds;

   private Rectangle oldBounds;

   public ChangeBoundsCommand(UMLDiagramItem item, Rectangle newBounds)
   {
      super("changeBounds", "Move or Resize");
      this.item = item;
      this.newBounds = newBounds;
   }

   @Override
   public void execute()
   {
      // Read anew on each execute, so a redo after an undo records whatever bounds are current at
      // that moment.
      oldBounds = item.getBounds();
      item.setBounds(newBounds);
   }

   @Override
   public void undo()
   {
      item.setBounds(oldBounds);
   }
}
