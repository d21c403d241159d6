/*
 * Runs the class diagram editor in a plain SWT window. It prepares, in order, the extension
 * registry, the runtime, the two plug-in activators and the property source adapter factory. It
 * then builds a small model and lays out three panes: editor, property sections and wizard
 * widgets. Workbench interfaces are answered by dynamic proxies. The editor site's proxy reacts to
 * setSelectionProvider by building the property sections, so these appear once the editor has
 * created its viewer. The event loop then runs until the window is closed.
 */
package de.fenlafen.fujaba4eclipse.example;

import de.fenlafen.commons4eclipse.propertysource.PropertySourceAdapterFactory;
import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.metamodel.common.FProject;
import de.fenlafen.fujaba.metamodel.structure.FPackage;
import de.fenlafen.fujaba.uml.structure.UMLAssoc;
import de.fenlafen.fujaba.uml.structure.UMLAttr;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba.uml.structure.UMLClassDiagram;
import de.fenlafen.fujaba.uml.structure.UMLGeneralization;
import de.fenlafen.fujaba.uml.structure.UMLMethod;
import de.fenlafen.fujaba.uml.structure.UMLParam;
import de.fenlafen.fujaba.uml.structure.UMLRole;
import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.editor.AbstractFDiagramEditor;
import de.fenlafen.fujaba4eclipse.editor.FDiagramEditorInput;
import de.fenlafen.fujaba4eclipse.uml.structure.editor.UMLClassDiagramEditor;
import de.fenlafen.fujaba4eclipse.view.explorer.filters.FujabaExplorerViewerFilter;
import de.fenlafen.fujaba4eclipse.wizard.widgets.GenericCheckBox;
import de.fenlafen.fujaba4eclipse.wizard.widgets.GenericElementSelector;
import de.fenlafen.fujaba4eclipse.wizard.widgets.GenericFileSelectionTextField;
import de.fenlafen.fujaba4eclipse.wizard.widgets.GenericTextField;
import de.fenlafen.fujaba4eclipse.wizard.widgets.ICheckBoxListener;
import de.fenlafen.fujaba4eclipse.wizard.widgets.IElementSelectionListener;
import de.fenlafen.fujaba4eclipse.wizard.widgets.ITextFieldListener;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.internal.InternalGEFPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ISection;

/**
 * Starts the plug-in outside Eclipse, doing the host's part and no more: the extension registry
 * from plugin.xml, the runtime, the plug-ins GEF and this one, the adapter factory plugin.xml registers, and a
 * window with the class diagram editor on a small model, the Properties view's sections for its
 * selection and, as a wizard page would show them, the wizard widgets.
 */
public class Fujaba4EclipseExample
{
   public static void main(String[] args) throws Exception
   {
      // The display comes first, because every SWT widget and image created later needs one.
      Display display = new Display();
      HostRegistry.create(Collections.emptyMap());
      HostRuntime.start();
      // The constructor stores the instance statically, so the plug-in's getDefault works from
      // here on.
      new Fujaba4EclipsePlugin();
      // GEF's plug-in, which the host starts: its palette keeps its preferences there.
      new InternalGEFPlugin()
      {
         // One store for this instance, so palette preferences last for the whole run.
         private final IPreferenceStore store = new PreferenceStore();

         @Override
         public IPreferenceStore getPreferenceStore()
         {
            return store;
         }
      };
      // Registered for ASGElement, so adapting any model element through the platform's adapter
      // manager reaches this factory.
      Platform.getAdapterManager().registerAdapters(new PropertySourceAdapterFactory(), ASGElement.class);

      // The editor input and the project opened next both come from this diagram.
      UMLClassDiagram diagram = createModel();
      ResourcesPlugin.getWorkspace().getRoot().open(diagram.getProject());

      Shell shell = new Shell(display);
      shell.setText("Fujaba4Eclipse UML example");
      shell.setLayout(new FillLayout());
      SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
      Composite editorArea = new Composite(sash, SWT.NONE);
      editorArea.setLayout(new FillLayout());
      Composite propertiesArea = new Composite(sash, SWT.NONE);
      propertiesArea.setLayout(new FillLayout());
      createWizardPage(new Composite(sash, SWT.NONE));
      // The three panes share the width 5:3:3, so in the 1300 pixel window the editor gets about
      // 1300 × 5 / 11 ≈ 591 pixels and each other pane about 355, less the sash widths.
      sash.setWeights(new int[] { 5, 3, 3 });

      // The workbench's part: the editor's site takes the viewer as the selection provider, and
      // the Properties view shows the sections registered for the editor's selection.
      UMLClassDiagramEditor[] editor = new UMLClassDiagramEditor[1];
      // The hook reads editor[0] only when the site is called. The array holds the editor so the
      // lambda can reach it, and it is filled before createPartControl runs.
      IEditorSite site = workbench(IEditorSite.class, (method, arguments) -> {
         if (method.equals("setSelectionProvider"))
         {
            // The viewer handed to the site becomes the provider whose selection drives the
            // property sections.
            showProperties(propertiesArea, editor[0], (ISelectionProvider) arguments[0]);
         }
      });
      // An anonymous subclass with an initializer, because setSite and setInput are protected on
      // workbench parts.
      editor[0] = new UMLClassDiagramEditor()
      {
         {
            setSite(site);
            setInput(new FDiagramEditorInput(diagram));
         }
      };
      // Builds the viewer and palette; along the way the site receives the selection provider,
      // which lays out the properties pane.
      editor[0].createPartControl(editorArea);

      shell.setSize(1300, 700);
      shell.open();
      while (!shell.isDisposed())
      {
         // As the workbench's event loop does: an error thrown by a listener is logged, and the
         // loop goes on.
         try
         {
            if (!display.readAndDispatch())
            {
               display.sleep();
            }
         }
         catch (RuntimeException | LinkageError e)
         {
            // Printed instead of rethrown, so one failing listener does not end the window.
            e.printStackTrace();
         }
      }
      display.dispose();
      // Ends the JVM even if threads started by the libraries are still running.
      System.exit(0);
   }

   /** A project with two packages, their classes, an association, a generalization and a diagram. */
   private static UMLClassDiagram createModel()
   {
      FProject project = new FProject();
      project.setName("Library");
      FPackage model = new FPackage();
      model.setName("model");
      // The root package of the project anchors the package tree, model and then people below it.
      model.setParent(project.getRootPackage());
      FPackage people = new FPackage();
      people.setName("people");
      people.setParent(model);

      UMLClass book = createClass(model, "Book", 40, 40);
      UMLAttr title = new UMLAttr();
      title.setName("title");
      title.setType("String");
      book.addToAttrs(title);
      UMLMethod lend = new UMLMethod();
      lend.setName("lend");
      lend.setResultType("void");
      book.addToMethods(lend);
      // Parameters keep the order added, so lend reads (member, days).
      lend.addToParam(createParam("member", "Member"));
      lend.addToParam(createParam("days", "int"));
      UMLClass person = createClass(people, "Person", 340, 40);
      UMLClass member = createClass(people, "Member", 340, 260);
      UMLAttr number = new UMLAttr();
      number.setName("number");
      number.setType("int");
      member.addToAttrs(number);
      // Shelf is declared in the model package but never added to the diagram, so the editor does
      // not show it.
      createClass(model, "Shelf", 40, 260);

      UMLGeneralization generalization = new UMLGeneralization();
      generalization.setSubclass(member);
      generalization.setSuperclass(person);
      UMLAssoc borrows = new UMLAssoc();
      borrows.setName("borrows");
      // The left role points at Book with card "0..n", the right one at Member with "0..1".
      borrows.setLeftRole(createRole(book, "books", "0..n"));
      borrows.setRightRole(createRole(member, "borrower", "0..1"));

      UMLClassDiagram diagram = new UMLClassDiagram();
      diagram.setName("Lending");
      diagram.setProject(project);
      diagram.addToElements(book);
      diagram.addToElements(person);
      diagram.addToElements(member);
      // Connections are diagram elements too; without these two calls the editor would draw no
      // generalization or association.
      diagram.addToElements(generalization);
      diagram.addToElements(borrows);
      return diagram;
   }

   private static UMLClass createClass(FPackage pack, String name, int x, int y)
   {
      UMLClass umlClass = new UMLClass();
      umlClass.setName(name);
      umlClass.setBounds(new Rectangle(x, y, -1, -1));
      pack.addToDeclares(umlClass);
      return umlClass;
   }

   private static UMLParam createParam(String name, String type)
   {
      UMLParam param = new UMLParam();
      param.setName(name);
      param.setType(type);
      return param;
   }

   private static UMLRole createRole(UMLClass target, String name, String card)
   {
      UMLRole role = new UMLRole();
      role.setName(name);
      role.setCard(card);
      role.setTarget(target);
      return role;
   }

   /**
    * The Properties view's part: the sections that plugin.xml registers for the editor's
    * contributor id, each shown for a selected edit part that its input type and filter accept.
    */
   private static void showProperties(Composite parent, IWorkbenchPart part, ISelectionProvider provider)
   {
      parent.setLayout(new GridLayout());
      // Linked so that groups are handled in the order of the registrations; the second map is
      // used only for lookups.
      Map<Group, IConfigurationElement> registrations = new LinkedHashMap<Group, IConfigurationElement>();
      Map<Group, ISection> sections = new HashMap<Group, ISection>();
      for (IConfigurationElement contribution : Platform.getExtensionRegistry().getConfigurationElementsFor(
            "org.eclipse.ui.views.properties.tabbed.propertySections"))
      {
         // Only contributions for the editor's contributor id count; others in the registry are
         // skipped.
         if (AbstractFDiagramEditor.PROPERTY_CONTRIBUTOR_ID.equals(contribution.getAttribute("contributorId")))
         {
            for (IConfigurationElement registration : contribution.getChildren("propertySection"))
            {
               Group group = new Group(parent, SWT.NONE);
               // Keeps what follows the last dot of the tab id, so a tab "x.y.General" titles its
               // group "General".
               group.setText(registration.getAttribute("tab").replaceAll(".*\\.", ""));
               group.setLayout(new FillLayout());
               group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
               group.setVisible(false);
               ((GridData) group.getLayoutData()).exclude = true;
               ISection section = (ISection) create(registration, "class");
               // No tabbed page exists here, so sections get null for it.
               section.createControls(group, null);
               registrations.put(group, registration);
               sections.put(group, section);
            }
         }
      }
      provider.addSelectionChangedListener(event -> {
         // Only the first selected element decides; for an empty selection it is null, and
         // isInstance(null) is false, so every section is hidden.
         Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
         registrations.forEach((group, registration) -> {
            ISection section = sections.get(group);
            // Each section is told it is hidden before the check, then shown again with the new
            // input if it still applies.
            section.aboutToBeHidden();
            boolean shown = accepts(registration, selected);
            if (shown)
            {
               section.setInput(part, event.getSelection());
               section.aboutToBeShown();
               section.refresh();
            }
            group.setVisible(shown);
            ((GridData) group.getLayoutData()).exclude = !shown;
         });
         // Lays out every descendant again, so shown groups take their space and excluded ones
         // give it up.
         parent.layout(true, true);
      });
   }

   private static boolean accepts(IConfigurationElement registration, Object selected)
   {
      // Any one matching input type is enough; a registration with no input children never
      // matches.
      boolean typed = false;
      for (IConfigurationElement input : registration.getChildren("input"))
      {
         try
         {
            // Class.forName loads through this class's loader, so the types named in plugin.xml
            // have to be on the same class path.
            typed |= Class.forName(input.getAttribute("type")).isInstance(selected);
         }
         catch (ClassNotFoundException e)
         {
            throw new IllegalStateException(e);
         }
      }
      // Without a filter attribute the type test alone decides. Otherwise a new filter instance is
      // created for each call and must also select the element.
      return typed && (registration.getAttribute("filter") == null
            || ((IFilter) create(registration, "filter")).select(selected));
   }

   private static Object create(IConfigurationElement element, String attribute)
   {
      try
      {
         // Instantiates the class named by the attribute; a CoreException becomes an unchecked
         // exception, so a bad registration fails loudly.
         return element.createExecutableExtension(attribute);
      }
      catch (CoreException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** The widgets of a wizard page; what they report is printed. */
   private static void createWizardPage(Composite page)
   {
      // Two columns; the empty label after the check box fills one cell of the grid.
      page.setLayout(new GridLayout(2, false));
      ICheckBoxListener checkBoxListener = checkBox -> System.out.println(checkBox.getLabel() + ": "
            + checkBox.isChecked());
      new GenericCheckBox(checkBoxListener, "generate", "Generate code", true).createControl(page);
      new Label(page, SWT.NONE);
      ITextFieldListener textFieldListener = (GenericTextField field) -> System.out.println(field.getLabel() + ": "
            + field.getInput());
      GenericFileSelectionTextField file = new GenericFileSelectionTextField(textFieldListener, "file", "Model file");
      file.setFileSelectionDialogText("Select a model file");
      file.createControl(page);
      // The single mapping keeps a tree path when its last segment is a UMLClass and gives null
      // for any other path.
      new GenericElementSelector("classes", new IElementSelectionListener()
      {
         @Override
         public void selectionChanged(GenericElementSelector selector, ITreeSelection selection)
         {
            System.out.println("Selected: " + selection.toList());
         }

         @Override
         public void ignoredElementsChanged(GenericElementSelector selector, ITreeSelection ignored,
               Set<String> labels)
         {
            System.out.println("Ignored: " + labels);
         }
      }, Collections.singletonList(path -> path.getLastSegment() instanceof UMLClass ? path : null),
            new FujabaExplorerViewerFilter()).createControl(page);
   }

   /** What the host would hand in: each call is passed to the hook, and an interface result is again such a stand-in. */
   @SuppressWarnings("unchecked")
   private static <T> T workbench(Class<T> type, Hook hook)
   {
      // Each proxy implements only the requested interface and sends every call, including equals,
      // hashCode and toString, through the handler below.
      return (T) Proxy.newProxyInstance(Fujaba4EclipseExample.class.getClassLoader(), new Class[] { type },
            (proxy, method, arguments) -> {
               // The hook sees every call first, whatever the method returns.
               hook.call(method.getName(), arguments);
               Class<?> result = method.getReturnType();
               if (result.isInterface())
               {
                  // Interface results are answered with another proxy on the same hook, made on
                  // demand, so chains such as getSite().getPage() keep working.
                  return workbench(result, hook);
               }
               // A boolean result is false, other primitives get 0, and void or class results get
               // null.
               return result == boolean.class ? Boolean.FALSE : result.isPrimitive() && result != void.class ? 0 : null;
            });
   }

   /**
    * Receives the method name and arguments of each proxied call; its return value is ignored.
    */
   private interface Hook
   {
      void call(String method, Object[] arguments);
   }
}
