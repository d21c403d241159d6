package de.fenlafen.fujaba4eclipse.adapters.model;

import de.fenlafen.commons4eclipse.propertysource.PropertySourceAdapterFactory;
import de.fenlafen.fujaba.asg.ASGElement;
import de.fenlafen.fujaba.uml.structure.UMLClass;
import de.fenlafen.fujaba4eclipse.example.HostRuntime;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads and writes values of the test's own model objects by key; property keys go through the
 * adapter manager of the runtime started in this JVM.
 */
public class SharedElementAccessorTest
{
	/** Model object: the last called writer is kept in {@link #called}. */
	public static class Part
	{
		public String label = "L";
		String called;
		String name;
		List<String> items = new ArrayList<>(asList("a", "b"));
		Map<Object, Object> properties = new HashMap<>();

		public List<String> getItems() { return this.items; }
		public Iterator<String> iteratorOfItems() { return null; }
		public Iterator<String> iteratorOfRoles() { return this.items.iterator(); }
		public boolean isRoles() { return false; }
		public boolean isOpen() { return true; }
		public boolean open() { return false; }
		public String kind() { return "part"; }
		public String describe(String prefix) { return prefix + this.name; }
		public String getName() { return this.name; }
		public void setName(String name) { this.called = "setName"; this.name = name; }
		public void name(String name) { this.called = "name"; }
		public void tag(String tag) { this.called = "tag"; }
		public void addToTag(String tag) { this.called = "addToTag"; }
		public void addToItems(String item) { this.items.add(item); }
	}

	/** Subclass to rank adapters. */
	public static class SubPart extends Part
	{
	}

	/** The adapted property source of a part. */
	static class Source implements IPropertySource
	{
		private Map<Object, Object> properties;

		Source(Map<Object, Object> properties) { this.properties = properties; }
		public Object getEditableValue() { return this; }
		public IPropertyDescriptor[] getPropertyDescriptors() { return new IPropertyDescriptor[0]; }
		public Object getPropertyValue(Object id) { return this.properties.get(id); }
		public boolean isPropertySet(Object id) { return this.properties.containsKey(id); }
		public void resetPropertyValue(Object id) { this.properties.remove(id); }
		public void setPropertyValue(Object id, Object value) { this.properties.put(id, value); }
	}

	@BeforeClass
	public static void startRuntime() throws Exception
	{
		HostRuntime.start();
		Platform.getAdapterManager().registerAdapters(new IAdapterFactory()
		{
			@Override
			public <T> T getAdapter(Object adaptable, Class<T> adapterType)
			{
				return adapterType.cast(new Source(((Part) adaptable).properties));
			}

			@Override
			public Class<?>[] getAdapterList()
			{
				return new Class<?>[] { IPropertySource.class };
			}
		}, Part.class);
	}

	private static SharedElementAccessor accessor(Class<?> adaptedClass)
	{
		SharedElementAccessor accessor = new SharedElementAccessor();
		accessor.setAdaptedClass(adaptedClass);
		return accessor;
	}

	@Test
	public void boundKeysReadAndWrite()
	{
		Part part = new Part();
		SharedElementAccessor accessor = accessor(Part.class);
		// method with an argument, field
		assertTrue(accessor.registerReadableKey("describe", 0, "describe", new Class[] { String.class }));
		accessor.registerWritableKey("label", 1, "label", null);
		accessor.setValue(part, "label", "new");
		assertEquals("new", part.label);
		part.name = "x";
		assertEquals("my x", accessor.getValue(part, "describe", new Object[] { "my " }));
		// attribute getters: get before iteratorOf before is before plain; collections and
		// iterators as arrays
		for (String key : new String[] { "items", "roles", "open", "kind" })
		{
			accessor.registerReadableKey(key, 2, key, null);
		}
		part.items.remove("b");
		assertArrayEquals(new Object[] { "a" }, (Object[]) accessor.getValue(part, "items"));
		assertArrayEquals(new Object[] { "a" }, (Object[]) accessor.getValue(part, "roles"));
		assertEquals(true, accessor.getValue(part, "open"));
		assertEquals("part", accessor.getValue(part, "kind"));
		// attribute setters: set before plain before addTo
		accessor.registerWritableKey("name", 2, "name", null);
		accessor.registerWritableKey("tag", 2, "tag", new Class[] { String.class });
		accessor.registerWritableKey("item", 2, "items", new Class[] { String.class });
		accessor.setValue(part, "name", "n");
		assertEquals("setName", part.called);
		accessor.setValue(part, "tag", "t");
		assertEquals("tag", part.called);
		accessor.setValue(part, "item", "c");
		assertEquals(asList("a", "c"), part.items);
		// a holder: its default, a written value, an explicit null (found in the applicable list,
		// so the null value needs no lazy registration)
		accessor.addApplicableAdapter(accessor);
		accessor.registerReadableKey("state", 4, "initial", null);
		Part other = new Part();
		accessor.setValue(part, "state", "written");
		assertEquals("written", accessor.getValue(part, "state"));
		assertEquals("initial", accessor.getValue(other, "state"));
		accessor.setValue(other, "state", (Object) null);
		assertNull(accessor.getValue(other, "state"));
	}

	@Test
	public void unknownKeysRegisterLazily()
	{
		Part part = new Part();
		SharedElementAccessor accessor = accessor(Part.class);
		// a method named like the key comes before a field and an attribute
		accessor.setValue(part, "name", "n");
		assertEquals("name", part.called);
		assertEquals("L", accessor.getValue(part, "label"));
		assertArrayEquals(new Object[] { "a", "b" }, (Object[]) accessor.getValue(part, "roles"));
		assertTrue(accessor.getReadableKeys().containsAll(asList("label", "roles")));
		assertEquals(asList("name"), new ArrayList<>(accessor.getWritableKeys()));
		// neither method, field nor attribute: a property
		accessor.setValue(part, "color", "red");
		assertEquals("red", part.properties.get("color"));
		assertEquals("red", accessor.getValue(part, "color"));
	}

	@Test
	public void propertyKeysUseTheAdaptedPropertySource()
	{
		Part part = new Part();
		SharedElementAccessor accessor = accessor(Part.class);
		accessor.registerReadableKey("title", 3, "caption", null);
		accessor.registerWritableKey("title", 3, "caption", null);
		accessor.setValue(part, "title", "T");
		assertEquals("T", part.properties.get("caption"));
		assertEquals("T", accessor.getValue(part, "title"));
		assertNull(accessor.getValue("no part", "title"));
		// the property source that plugin.xml registers for model elements: an id that names no
		// property of the element reads as null and ignores a write
		Platform.getAdapterManager().registerAdapters(new PropertySourceAdapterFactory(), ASGElement.class);
		UMLClass umlClass = new UMLClass();
		SharedElementAccessor classes = accessor(UMLClass.class);
		classes.setValue(umlClass, "colour", "red");
		assertNull(classes.getValue(umlClass, "colour"));
	}

	@Test
	public void applicableAdaptersMostSpecificFirst()
	{
		SharedElementAccessor object = accessor(Object.class);
		SharedElementAccessor part = accessor(Part.class);
		SharedElementAccessor sub = accessor(SubPart.class);
		SharedElementAccessor string = accessor(String.class);
		SharedElementAccessor accessor = accessor(SubPart.class);
		for (SharedElementAccessor adapter : asList(object, part, sub, string))
		{
			accessor.addApplicableAdapter(adapter);
		}
		assertEquals(asList(sub, part, string, object), accessor.getApplicableAdapters());
		SubPart model = new SubPart();
		object.registerReadableKey("label", 4, "from Object", null);
		part.registerReadableKey("label", 4, "from Part", null);
		assertEquals("from Part", accessor.getValue(model, "label"));
		// a failed registration ends the lookup: the key is bound lazily on the accessor itself
		assertFalse(sub.registerReadableKey("label", 0, "missing", null));
		assertEquals("L", accessor.getValue(model, "label"));
		assertTrue(accessor.getReadableKeys().contains("label"));
	}
}
