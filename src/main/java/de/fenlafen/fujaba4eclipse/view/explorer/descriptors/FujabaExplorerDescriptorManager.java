package de.fenlafen.fujaba4eclipse.view.explorer.descriptors;

import de.fenlafen.fujaba4eclipse.Fujaba4EclipsePlugin;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.selection.ClassSelectionExpression;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredChildrenList;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredConstant;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredImage;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredKeyList;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredKeyModifier;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.DeclaredKeyValue;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredModifier;
import de.fenlafen.fujaba4eclipse.view.explorer.descriptors.values.IDeclaredValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Point;

/**
 * Reads the contributions to the explorer extension point from the extension registry and holds
 * the descriptors they declare, by id. Several descriptors may share an id.
 * <p>
 * Every descriptor element has an <code>id</code>, the <code>class</code> of the elements it
 * selects and optionally <code>overriding="true"</code>. A declared value is an element with a
 * <code>key</code> read from the element, an <code>icon</code> or a constant <code>value</code>.
 * </p>
 */
public class FujabaExplorerDescriptorManager {

	/**
	 * The explorer extension point.
	 */
	public static final String EXTENSION_POINT = Fujaba4EclipsePlugin.PLUGIN_ID + ".explorer";

	/**
	 * The view the plug-in ships, shown by the explorer's providers unless they are given another.
	 */
	public static final String DEFAULT_VIEW_ID = Fujaba4EclipsePlugin.PLUGIN_ID + ".explorer.default";

	private final Map<String, Set<String>> idsByType = new HashMap<String, Set<String>>();

	private final Map<String, IFujabaExplorerViewDescriptor> views = new HashMap<String, IFujabaExplorerViewDescriptor>();

	private final Map<String, List<IFujabaExplorerLabelDescriptor>> labels = new HashMap<String, List<IFujabaExplorerLabelDescriptor>>();

	private final Map<String, List<IFujabaExplorerLabelDecoratorDescriptor>> decorators = new HashMap<String, List<IFujabaExplorerLabelDecoratorDescriptor>>();

	private final Map<String, List<IFujabaExplorerContentChildDescriptor>> children = new HashMap<String, List<IFujabaExplorerContentChildDescriptor>>();

	private final Map<String, List<IFujabaExplorerContentParentDescriptor>> parents = new HashMap<String, List<IFujabaExplorerContentParentDescriptor>>();

	private final Map<String, List<IFujabaExplorerDropTargetDescriptor>> droptargets = new HashMap<String, List<IFujabaExplorerDropTargetDescriptor>>();

	public FujabaExplorerDescriptorManager() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			String type = element.getName();
			String id = element.getAttribute("id");
			idsByType.computeIfAbsent(type, key -> new HashSet<String>()).add(id);
			if (IFujabaExplorerViewDescriptor.ID_VIEW.equals(type))
				views.put(id, createView(element));
			else if (IFujabaExplorerViewDescriptor.ID_LABEL.equals(type))
				register(labels, id, createLabel(element));
			else if (IFujabaExplorerViewDescriptor.ID_DECORATOR.equals(type))
				register(decorators, id, createDecorator(element));
			else if (IFujabaExplorerViewDescriptor.ID_CONTENT.equals(type))
				createContent(element);
			else if (IFujabaExplorerViewDescriptor.ID_DROPTARGET.equals(type))
				register(droptargets, id, createDropTarget(element));
		}
	}

	public IFujabaExplorerViewDescriptor getViewDescriptor(String id) {
		return views.get(id);
	}

	/**
	 * @param type one of the type keys of {@link IFujabaExplorerViewDescriptor}.
	 * @param id an id.
	 * @return the id, if descriptors of the type are registered under it; else nothing.
	 */
	public Set<String> getDescriptorIds(String type, String id) {
		return idsByType.getOrDefault(type, Collections.<String>emptySet()).contains(id) ? Collections.singleton(id)
				: Collections.<String>emptySet();
	}

	public List<IFujabaExplorerLabelDescriptor> getLabelDescriptors(String id) {
		return labels.getOrDefault(id, Collections.<IFujabaExplorerLabelDescriptor>emptyList());
	}

	public List<IFujabaExplorerLabelDecoratorDescriptor> getLabelDecoratorDescriptors(String id) {
		return decorators.getOrDefault(id, Collections.<IFujabaExplorerLabelDecoratorDescriptor>emptyList());
	}

	public List<IFujabaExplorerContentChildDescriptor> getContentChildDescriptors(String id) {
		return children.getOrDefault(id, Collections.<IFujabaExplorerContentChildDescriptor>emptyList());
	}

	public List<IFujabaExplorerContentParentDescriptor> getContentParentDescriptors(String id) {
		return parents.getOrDefault(id, Collections.<IFujabaExplorerContentParentDescriptor>emptyList());
	}

	public List<IFujabaExplorerDropTargetDescriptor> getDropTargetDescriptors(String id) {
		return droptargets.getOrDefault(id, Collections.<IFujabaExplorerDropTargetDescriptor>emptyList());
	}

	/**
	 * A view names its descriptors and other views in <code>include</code> and <code>exclude</code>
	 * elements, each with a <code>type</code> and an <code>id</code>.
	 */
	private IFujabaExplorerViewDescriptor createView(IConfigurationElement element) {
		DeclarativeFujabaExplorerViewDescriptor view = new DeclarativeFujabaExplorerViewDescriptor();
		view.setId(element.getAttribute("id"));
		view.setName(element.getAttribute("name"));
		for (IConfigurationElement include : element.getChildren("include"))
			view.includeId(include.getAttribute("type"), include.getAttribute("id"));
		for (IConfigurationElement exclude : element.getChildren("exclude"))
			view.excludeId(exclude.getAttribute("type"), exclude.getAttribute("id"));
		return view;
	}

	/**
	 * A label declares its <code>text</code>, <code>image</code> and <code>description</code>.
	 */
	private IFujabaExplorerLabelDescriptor createLabel(IConfigurationElement element) {
		DeclarativeFujabaExplorerLabelDescriptor label = configure(new DeclarativeFujabaExplorerLabelDescriptor(), element);
		label.setLabel(value(element, "text", false));
		label.setImage(value(element, "image", false));
		label.setDescription(value(element, "description", false));
		return label;
	}

	/**
	 * A decorator declares when it is <code>enabled</code>, its <code>prefix</code>,
	 * <code>suffix</code> and <code>overlay</code>, and the <code>position</code> "x,y" of the overlay.
	 */
	private IFujabaExplorerLabelDecoratorDescriptor createDecorator(IConfigurationElement element) {
		DeclarativeFujabaExplorerLabelDecoratorDescriptor decorator = configure(
				new DeclarativeFujabaExplorerLabelDecoratorDescriptor(), element);
		decorator.setEnabled(value(element, "enabled", true));
		decorator.setPrefix(value(element, "prefix", false));
		decorator.setSuffix(value(element, "suffix", false));
		decorator.setOverlay(value(element, "overlay", false));
		String position = element.getAttribute("position");
		if (position != null) {
			String[] xy = position.split(",");
			decorator.setPosition(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
		}
		return decorator;
	}

	/**
	 * A content element declares the lists of <code>children</code> by key, each with an optional
	 * <code>category</code>, the <code>hasChildren</code> values, of which any may be true, and the
	 * <code>parent</code>. It gives a child descriptor and a parent descriptor under its id.
	 */
	private void createContent(IConfigurationElement element) {
		String id = element.getAttribute("id");
		DeclarativeFujabaExplorerContentChildDescriptor child = configure(
				new DeclarativeFujabaExplorerContentChildDescriptor(), element);
		DeclaredChildrenList list = new DeclaredChildrenList();
		for (IConfigurationElement declaration : element.getChildren("children")) {
			DeclaredKeyList keyList = new DeclaredKeyList(declaration.getAttribute("key"));
			list.getDeclarations().add(keyList);
			if (declaration.getAttribute("category") != null)
				list.setCategory(keyList, Integer.valueOf(declaration.getAttribute("category")));
		}
		child.setChildren(list);
		for (IConfigurationElement hasChildren : element.getChildren("hasChildren"))
			child.addToHasChildren(value(hasChildren, true));
		register(children, id, child);
		DeclarativeFujabaExplorerContentParentDescriptor parent = configure(
				new DeclarativeFujabaExplorerContentParentDescriptor(), element);
		parent.setParents(value(element, "parent", false));
		register(parents, id, parent);
	}

	/**
	 * A drop target declares the classes of the dropped elements it <code>handles</code> and the
	 * keys under which the dragged element is written on the <code>drag</code> (to itself, on a
	 * move) and on the <code>drop</code> (to the target).
	 */
	private IFujabaExplorerDropTargetDescriptor createDropTarget(IConfigurationElement element) {
		DeclarativeFujabaExplorerDropTargetDescriptor droptarget = configure(
				new DeclarativeFujabaExplorerDropTargetDescriptor(), element);
		for (IConfigurationElement handles : element.getChildren("handles"))
			droptarget.configureAddHandled(new ClassSelectionExpression(loadClass(handles)));
		droptarget.setDragOperation(modifier(element, "drag"));
		droptarget.setDropOperation(modifier(element, "drop"));
		return droptarget;
	}

	private <D extends IFujabaExplorerElementDescriptor> D configure(D descriptor, IConfigurationElement element) {
		descriptor.configureId(element.getAttribute("id"));
		descriptor.configureSelector(new ClassSelectionExpression(loadClass(element)));
		descriptor.configureOverriding(Boolean.parseBoolean(element.getAttribute("overriding")));
		return descriptor;
	}

	private static Class loadClass(IConfigurationElement element) {
		try {
			return Class.forName(element.getAttribute("class"));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Explorer contribution " + element.getAttribute("id")
					+ " names an unknown class.", e);
		}
	}

	private static <T> IDeclaredValue<T> value(IConfigurationElement parent, String name, boolean isBoolean) {
		IConfigurationElement[] declared = parent.getChildren(name);
		return declared.length > 0 ? FujabaExplorerDescriptorManager.<T>value(declared[0], isBoolean) : null;
	}

	@SuppressWarnings("unchecked")
	private static <T> IDeclaredValue<T> value(IConfigurationElement element, boolean isBoolean) {
		if (element.getAttribute("key") != null)
			return new DeclaredKeyValue<T>(element.getAttribute("key"));
		if (element.getAttribute("icon") != null)
			return (IDeclaredValue<T>) new DeclaredImage(element.getContributor().getName(), element.getAttribute("icon"));
		String constant = element.getAttribute("value");
		return new DeclaredConstant<T>((T) (isBoolean ? Boolean.valueOf(constant) : constant));
	}

	private static IDeclaredModifier modifier(IConfigurationElement parent, String name) {
		IConfigurationElement[] declared = parent.getChildren(name);
		return declared.length > 0 ? new DeclaredKeyModifier(declared[0].getAttribute("key")) : null;
	}

	private static <D> void register(Map<String, List<D>> registry, String id, D descriptor) {
		registry.computeIfAbsent(id, key -> new ArrayList<D>()).add(descriptor);
	}

}
