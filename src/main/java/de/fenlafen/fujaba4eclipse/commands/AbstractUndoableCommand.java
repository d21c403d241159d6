package de.fenlafen.fujaba4eclipse.commands;

import org.eclipse.gef.commands.Command;

/**
 * Base of the plug-in's commands: each has an id and a label, and can be undone and redone on the
 * editor's command stack.
 */
public abstract class AbstractUndoableCommand extends Command
{
   private final String id;

   public AbstractUndoableCommand(String id, String label)
   {
      super(label);
      this.id = id;
   }

   public String getId()
   {
      return id;
   }

   @Override
   public abstract void execute();

   @Override
   public abstract void undo();

   @Override
   public void redo()
   {
      execute();
   }
}
