/*
 * Removes a model element by cutting its links, and records for each cut a closure that makes the
 * link again; undo runs those closures newest first. delete works by the element's type: a diagram
 * item first leaves every diagram, then attributes, methods, stereotypes and parameters leave
 * their owner at a remembered index, and generalizations and associations drop their class ends. A
 * class first deletes its generalizations and the associations of its roles, then leaves its
 * package. The element is set before execute, and redo simply runs execute again.
 */
package de.fenlafen.fujaba4eclipse.commands.asg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.fenlafen.fujaba.metamodel.common.FElement;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.common.UMLDiagramItem;
import de.fenlafen.fujaba.uml.common.UMLStereotype;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.commands.AbstractUndoableCommand;

/**
 * Takes an element out of the model: it is unlinked from its owner and its diagrams; a class also
 * takes its generalizations and associations with it. Undo puts every link back.
 */
public class DeleteFElementCommand extends AbstractUndoableCommand
{
   /**
    * Left null, execute does nothing, because no instanceof test in delete matches null.
    */
   private FElement element;

   /** Puts back the links taken by the last execution, in the order they were taken. */
   private final List<Runnable> restorers = new ArrayList<Runnable>();

   public DeleteFElementCommand(String id, String label)
   {
      super(id, label);
   }

   public void setElement(FElement element)
   {
      this.element = element;
   }

   @Override
   public void execute()
   {
      // Cleared so that a redo records only its own cuts; otherwise undo would also replay the
      // closures of the earlier run.
      restorers.clear();
      delete(element);
   }

   @Override
   public void undo()
   {
      // Newest first, so each closure runs against the state it was recorded in; for a class, its
      // package comes back before its generalizations and its diagrams.
      for (int i = restorers.size() - 1; i >= 0; i--)
      {
         restorers.get(i).run();
      }
   }

   private void delete(FElement element)
   {
      // Recorded before the cut for the type, so on undo the item goes back into its diagrams
      // last.
      if (element instanceof UMLDiagramItem)
      {
         removeFromDiagrams((UMLDiagramItem) element);
      }
      if (element instanceof UMLClass)
      {
         deleteClass((UMLClass) element);
      }
      else if (element instanceof UMLAttr)
      {
         UMLAttr attr = (UMLAttr) element;
         UMLClass parent = attr.getParent();
         // Taken before the removal so undo reinserts at the same place: an attribute at index 1
         // of [a, b, c] goes back between a and c.
         int index = parent.indexOfAttrs(attr);
         parent.removeFromAttrs(attr);
         restorers.add(() -> parent.addToAttrs(index, attr));
      }
      else if (element instanceof UMLMethod)
      {
         UMLMethod method = (UMLMethod) element;
         UMLClass parent = method.getParent();
         int index = parent.indexOfMethods(method);
         parent.removeFromMethods(method);
         restorers.add(() -> parent.addToMethods(index, method));
      }
      else if (element instanceof UMLStereotype)
      {
         UMLStereotype stereotype = (UMLStereotype) element;
         UMLClass parent = stereotype.getParent();
         int index = parent.indexOfStereotypes(stereotype);
         parent.removeFromStereotypes(stereotype);
         restorers.add(() -> parent.addToStereotypes(index, stereotype));
      }
      else if (element instanceof UMLParam)
      {
         UMLParam param = (UMLParam) element;
         UMLMethod method = param.getRevParam();
         int index = method.indexOfParam(param);
         method.removeFromParam(param);
         restorers.add(() -> method.addToParam(index, param));
      }
      else if (element instanceof UMLGeneralization)
      {
         UMLGeneralization generalization = (UMLGeneralization) element;
         UMLClass subclass = generalization.getSubclass();
         UMLClass superclass = generalization.getSuperclass();
         generalization.setSubclass(null);
         generalization.setSuperclass(null);
         restorers.add(() -> {
            generalization.setSubclass(subclass);
            generalization.setSuperclass(superclass);
         });
      }
      else if (element instanceof UMLAssoc)
      {
         // An association is deleted by detaching both roles from their classes; the roles
         // themselves stay attached to the association.
         deleteRole(((UMLAssoc) element).getLeftRole());
         deleteRole(((UMLAssoc) element).getRightRole());
      }
   }

   private void deleteClass(UMLClass umlClass)
   {
      // Each iterator is first copied into a list, because the deletes cut this class's own links
      // while the loop runs.
      for (UMLGeneralization generalization : list(umlClass.iteratorOfRevSubclass()))
      {
         delete(generalization);
      }
      for (UMLGeneralization generalization : list(umlClass.iteratorOfRevSuperclass()))
      {
         delete(generalization);
      }
      for (UMLRole role : list(umlClass.iteratorOfRoles()))
      {
         if (role.getTarget() == umlClass)
         {
            // This is a full delete of the association, so it also takes it out of its diagrams
            // when it is a diagram item.
            delete(role.getAssoc());
         }
      }
      // Kept before unlinking so undo can put the class back into the same package.
      FPackage declaredIn = umlClass.getDeclaredInPackage();
      umlClass.setDeclaredInPackage(null);
      restorers.add(() -> umlClass.setDeclaredInPackage(declaredIn));
   }

   private void deleteRole(UMLRole role)
   {
      UMLClass target = role.getTarget();
      role.setTarget(null);
      restorers.add(() -> role.setTarget(target));
   }

   private void removeFromDiagrams(UMLDiagramItem item)
   {
      for (UMLClassDiagram diagram : list(item.iteratorOfDiagrams()))
      {
         diagram.removeFromElements(item);
         restorers.add(() -> diagram.addToElements(item));
      }
   }

   private static <T> List<T> list(Iterator<T> iterator)
   {
      List<T> list = new ArrayList<T>();
      iterator.forEachRemaining(list::add);
      return list;
   }
}
