/*
 * Changes one named property of a model element through its IPropertySource and remembers the
 * value it replaced. Adapter, field and value have to be set before execute.
 */
package de.fenlafen.fujaba4eclipse.commands.asg;

import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Sets a property of a model element through its property source; undo puts the old value back.
 */
public class SetPropertyCommand extends AbstractUndoableCommand
{
   private IPropertySource adapter;

   private String field;

   private Object value;

   private Object oldValue;

   public SetPropertyCommand(String id, String label)
   {
      super(id, label);
   }

   public void setAdapter(IPropertySource adapter)
   {
      this.adapter = adapter;
   }

   public void setField(String field)
   {
      this.field = field;
   }

   public void setValue(Object value)
   {
      this.value = value;
   }

   @Override
   public void execute()
   {
      // Read before the write, and anew on each execute, so undo always restores the value that
      // was there just before the last run.
      oldValue = adapter.getPropertyValue(field);
      adapter.setPropertyValue(field, value);
   }

   @Override
   public void undo()
   {
      adapter.setPropertyValue(field, oldValue);
   }
}
