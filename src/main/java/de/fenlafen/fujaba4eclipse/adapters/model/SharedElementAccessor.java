package de.fenlafen.fujaba4eclipse.adapters.model;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Implements generic read and write access to model elements. An accessor maps
 * generic <em>keys</em> onto code artifacts that read or write a value of a
 * model element, such as a getter or setter method, a public field, a property
 * of an {@link IPropertySource} or a holder map.
 * <p>
 * Bindings are created with
 * {@link SharedElementAccessor#registerReadableKey(String, int, String, Class[])}
 * and
 * {@link SharedElementAccessor#registerWritableKey(String, int, String, Class[])}.
 * <p>
 * When a value is retrieved or manipulated for a key that none of the
 * applicable adapters has registered, the key is registered <em>lazily</em> on
 * this adapter, trying in this order:
 * <ol>
 * <li>a public method named like the key, taking the argument types,
 * <li>a public field named like the key,
 * <li>an attribute getter (getXXX, iteratorOfXXX, isXXX, XXX) or setter
 * (setXXX, XXX, addToXXX),
 * <li>a property obtained via
 * Platform.getAdapterManager().getAdapter(Object, IPropertySource.class).
 * </ol>
 * 
 * @see SharedElementAccessor#registerReadableKey(String, int, String, Class[])
 * @see SharedElementAccessor#registerWritableKey(String, int, String, Class[])
 */
public final class SharedElementAccessor {

    //
    // private data
    //

    private String id;
    private Class adaptedClass;
    /**
     * Kept ordered with the most specific adapted class first by addApplicableAdapter, and lookups
     * stop at the first adapter holding the key. Keys registered lazily go into this adapter's own
     * maps whether or not this adapter is in the list.
     */
    private List<SharedElementAccessor> applicableAdapters = new LinkedList<>();


    /*
     * Maps key->accessor (mostly method read and write accessors).
     */
    Map<String, Accessor> readableKeyToAccessor;
    /**
     * A key mapped to null marks a failed registration. Both maps are created lazily by
     * getReadAccessors and getWriteAccessors.
     */
    Map<String, Accessor> writableKeyToAccessor;

    /**
     * Returns the {@link String} that uniquely identifies this adapter.
     * @return  The {@link String} that uniquely identifies this adapter.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the {@link String} that uniquely identifies this adapter.
     * @param   id
     *          The {@link String} that uniquely identifies this adapter.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the {@link Class} type of {@link Object} adapted to.
     * @return  The {@link Class} type of {@link Object} adapted to.
     */
    public Class getAdaptedClass() {
        return adaptedClass;
    }

    /**
     * Sets the {@link Class} type of {@link Object} adapted to.
     * @param   adaptedClass
     *          The {@link Class} type of {@link Object} adapted to.
     */
    public void setAdaptedClass(Class adaptedClass) {
        this.adaptedClass = adaptedClass;
    }

    /**
     * Returns the adapters applicable to the same {@link Object}.
     * @return  The adapters applicable to the same {@link Object}.
     */
    public List<SharedElementAccessor> getApplicableAdapters() {
        return applicableAdapters;
    }

    /**
     * Adds an applicable adapter for the same {@link Object}.
     * @param   adapter
     *          An applicable adapter for the same {@link Object}.
     */
    public void addApplicableAdapter(SharedElementAccessor adapter) {
        int i = 0;
        // Sorts the list - prefer more concrete classes.
        for (SharedElementAccessor applicableAdapter : applicableAdapters) {
            // Each adapted class must be non-null. The new adapter goes before the first adapter
            // whose class is the same or a supertype, so subclasses stay ahead of superclasses.
            // For example, with [B, Object], adding C (a subclass of B) gives [C, B, Object], and
            // an unrelated D gives [C, B, D, Object].
            if (applicableAdapter.getAdaptedClass().isAssignableFrom(adapter.getAdaptedClass())) {
                break;
            }
            i++;
        }
        // Adds it to the list.
        applicableAdapters.add(i, adapter);
    }

    /***********************************************
     * Retrieving and manipulating element values. *
     **********************************************/

    /**
     * Equivalent to <code>getValue(model, key, new Object[0])</code>.
     * @see SharedElementAccessor#getValue(Object, String, Object[])
     * @param   model
     *          The model on which to get the value.
     * @param   key
     *          The key that specified field to get.
     * @return  The value of the field with the given key of the given model.
     */
    public Object getValue(Object model, String key) {
        return getValue(model, key, new Object[0]);
    }

    /**
     * Returns the value of the field with the given key of the given model. The
     * specific semantics depend on the current binding from key values onto
     * accessor methods.
     * 
     * @param   model
     *          The model on which to get the value.
     * @param   key
     *          The key that specifies the field to get.
     * @param   arguments
     *          The arguments to use for the query.
     * @return  The value specified by the key.
     */
    public Object getValue(Object model, String key, Object[] arguments) {
        Accessor accessor = null;
        // get a registered accessor
        for (SharedElementAccessor applicableAdapter : applicableAdapters) {
            // The test is containsKey rather than get, so a key stored with a null accessor (a
            // failed registration) also ends the search, even if a later adapter binds it. The
            // lookup then falls through to this adapter.
            if (applicableAdapter.getReadAccessors().containsKey(key)) {
                // Not null here, because getReadAccessors() in the test above has created the map.
                accessor = applicableAdapter.readableKeyToAccessor.get(key);
                break;
            }
        }
        if (accessor == null) {
            // Else, register the key implicitly on this adapter (using the
            // argument types).
            registerReadableKey(key, -1, key, getParameterTypes(arguments));
            accessor = readableKeyToAccessor.get(key);
            // Reached only for a null key or an unset adapted class. Otherwise the implicit chain
            // ends with a property accessor, which is always created.
            if (accessor == null)
                return null;
        }
        // and use it
        return accessor.getValue(model, arguments);
    }

    /**
     * Sets the value of the field with the given key of the given model to the
     * given value parameter. The specific semantics depend on the current
     * binding from key values onto accessor methods.
     * 
     * @param   model
     *          The model on which to set the value.
     * @param   key
     *          The key that specifies the field to set.
     * @param   value
     *          The new field value.
     */
    public void setValue(Object model, String key, Object value) {
        // The single value becomes a one-element argument array. A null value throws a
        // NullPointerException when the key must first be registered lazily or is bound to a
        // method, since both call getClass() on each argument.
        setValue(model, key, new Object[] { value });
    }

    /**
     * Sets the value of the field with the given key of the given model to the
     * given value parameter. The specific semantics depend on the current
     * binding from key values onto accessor methods.
     * 
     * @param   model
     *          The model on which to set the value.
     * @param   key
     *          The key that specifies the field to set.
     * @param   args
     *          The arguments to use for the set.
     */
    public void setValue(Object model, String key, Object[] args) {
        Accessor accessor = null;
        // get a registered accessor
        for (SharedElementAccessor applicableAdapter : applicableAdapters) {
            if (applicableAdapter.getWriteAccessors().containsKey(key)) {
                // Not null here, because getWriteAccessors() in the test above has created the
                // map.
                accessor = applicableAdapter.writableKeyToAccessor.get(key);
                break;
            }
        }
        if (accessor == null) {
            // Else, register the key implicitly on this adapter (using the
            // argument types).
            registerWritableKey(key, -1, key, getParameterTypes(args));
            accessor = writableKeyToAccessor.get(key);
            // Reached only for a null key or an unset adapted class. In that case the write is
            // silently dropped.
            if (accessor == null)
                return;
        }
        // and use it
        accessor.setValue(model, args);
    }

    /******************
     * Addressing keys. *
     *****************/
    /**
     * Returns all keys registered on this adapter for getValue queries,
     * including keys whose registration failed.
     * 
     * @return          the registered readable keys
     * @see             #getWritableKeys()
     */
    public Collection<String> getReadableKeys() {
        return getReadAccessors().keySet();
    }

    /**
     * Returns all keys registered on this adapter for setValue queries,
     * including keys whose registration failed.
     * 
     * @return          the registered writable keys
     * @see             #getReadableKeys()
     */
    public Collection<String> getWritableKeys() {
        return getWriteAccessors().keySet();
    }

    /*******************************************************************
     * Assigning get- and set- operations to custom strings (aliases). *
     ******************************************************************/

    /**
     * Registers a new Field, Method, Attribute, Property or Holder as key for
     * retrieving element values. If the key is already registered
     * successfully, nothing changes.
     * <p>
     * If key is <code>null</code>, this method will return <code>false</code>.
     *
     * @param   key
     *          The key, <code>null</code> will return <code>false</code>.
     * @param   keyType
     *          The kind of binding: 0 method, 1 field, 2 attribute,
     *          3 property, 4 holder, 5 closure (unsupported); any other
     *          value tries method, field, attribute and property in turn.
     * @param   query
     *          The name of the bound artifact, or the default value of a
     *          holder.
     * @param   elementType
     *          The parameter types used for the lookup.
     * @return  <code>true</code>  if an accessor is registered for the key,
     *          <code>false</code> else.
     * @see #registerWritableKey
     */
    public boolean registerReadableKey(String key, int keyType, String query, Class[] elementType) {
        // Already registered and successful, nothing to do
        if (getReadAccessors().get(key) != null)
            return true;
        // Check key validity.
        if (key == null)
            return false;
        // Else, try to create a new Accessor.
        Accessor accessor = createAccessor(key, keyType, query, elementType, false);
        // A failure stores null, so the key still appears in getReadableKeys(). The early return
        // above does not treat it as registered, so a later call tries again.
        getReadAccessors().put(key, accessor);
        if (accessor != null)
            return true;
        else
            return false;
    }

    /**
     * Registers a new Field, Method, Attribute, Property or Holder as key for
     * manipulating element values. If the key is already registered
     * successfully, nothing changes.
     * <p>
     * If key is <code>null</code>, this method will return <code>false</code>.
     *
     * @param   key
     *          The key, <code>null</code> will return <code>false</code>.
     * @param   keyType
     *          The kind of binding: 0 method, 1 field, 2 attribute,
     *          3 property, 4 holder, 5 closure (unsupported); any other
     *          value tries method, field, attribute and property in turn.
     * @param   query
     *          The name of the bound artifact, or the default value of a
     *          holder.
     * @param   elementType
     *          The parameter types used for the lookup.
     * @return  <code>true</code>  if an accessor is registered for the key,
     *          <code>false</code> else.
     * @see #registerReadableKey
     */
    public boolean registerWritableKey(String key, int keyType, String query, Class[] elementType) {
        // Already registered and successful, nothing to do
        if (getWriteAccessors().get(key) != null)
            return true;
        // Check key validity.
        if (key == null)
            return false;
        // Else, try to create a new Accessor.
        Accessor accessor = createAccessor(key, keyType, query, elementType, true);
        // A failure stores null, so the key still appears in getWritableKeys() and is tried again
        // on a later call.
        getWriteAccessors().put(key, accessor);
        if (accessor != null)
            return true;
        else
            return false;
    }

    /**
     * Creates a new accessor for given key, query, and parameter types. Only
     * holder accessors are put into the key maps here.
     * 
     * @return null on failure.
     */
    private Accessor createAccessor(String key, int keyType, String query, Class[] elementType,
            boolean newValue) {
        // With no adapted class, nothing can be looked up, and the key is recorded as failed by
        // the caller.
        if (query == null || getAdaptedClass() == null)
            return null;
        Accessor accessor = null;
        // If keyType is holder, put accessors for both explicity.
        if (keyType == KEY_HOLDER) {
            accessor = getHolderAccessor(query);
            // A holder key shares one HolderAccessor between reads and writes, so values written
            // through setValue are seen by getValue. Registering a readable holder key also
            // replaces any write binding for that key. The caller then stores the same object
            // again.
            getReadAccessors().put(key, accessor);
            getWriteAccessors().put(key, accessor);
        } else if (keyType == KEY_METHOD) {
            accessor = getMethodAccessor(query, elementType, newValue, true);
        } else if (keyType == KEY_FIELD) {
            accessor = getFieldAccessor(query, elementType, true);
        } else if (keyType == KEY_ATTRIBUTE) {
            accessor = getAttributeAccessor(query, elementType, newValue);
        } else if (keyType == KEY_PROPERTY) {
            // This branch always succeeds; whether the property exists is only found out at access
            // time.
            accessor = getPropertyAccessor(query);
        } else if (keyType == KEY_CLOSURE) {
            // closures are not supported
        } else {
            // Else, neither method, field, attribute nor property, continue with implicit functionality.
            accessor = getMethodAccessor(query, elementType, newValue, false);
            if (accessor == null)
                accessor = getFieldAccessor(query, elementType, false);
            if (accessor == null)
                accessor = getAttributeAccessor(query, elementType, newValue);
            // getPropertyAccessor never returns null, so this chain always yields an accessor.
            if (accessor == null)
                accessor = getPropertyAccessor(query);
        }
        return accessor;
    }

    /*********************************
     * Accessor class implementations *
     ********************************/

    /**
     * This class performs read and write access to Objects of elementType using
     * a getter and a setter method.
     * <p>
     * The argument count and argument types are checked against the method's
     * parameter types before the call.
     */
    protected class MethodAccessor implements Accessor {
        /**
         * The getter and setter methods; either may be null.
         */
        Method getter, setter;

        @Override
        public Object getValue(Object model, Object[] args) {
            // An accessor created for writing has no getter, and callMethod then returns null.
            Object ret = callMethod(model, getter, args);
            // Prevents problems with modifications on every access and dynamic
            // representation in tables and
            // trees
            if (ret instanceof Collection)
                return ((Collection) ret).toArray(new Object[((Collection) ret).size()]);
            else if (ret instanceof Iterator)
                return arrayFromIterator((Iterator) ret);
            else
                return ret;
        }

        @Override
        public void setValue(Object model, Object[] value) {
            // An accessor created for reading has no setter, so this does nothing.
            callMethod(model, setter, value);
        }

        /**
         * Wrapper for body reflectively accessing a method object
         * 
         * @param context The object to invoke the method on.
         * @param methodObj The method object; <code>null</code> returns
         *            <code>null</code>.
         * @param params The arguments to pass the method.
         */
        private Object callMethod(Object context, Method methodObj, Object[] params) {
            if (methodObj != null) {
                Class[] parameterTypes = methodObj.getParameterTypes();
                // The argument count must match exactly; an empty array is required for a
                // zero-parameter getter.
                if (parameterTypes.length != params.length)
                    throw new IllegalArgumentException("Method " + methodObj.getName()
                            + " does not accept " + params.length + " arguments.");
                // The check uses each argument's runtime class, so a null argument throws a
                // NullPointerException. A primitive parameter type never accepts the boxed
                // argument's class.
                for (int i = 0; i < params.length; i++)
                    if (!parameterTypes[i].isAssignableFrom(params[i].getClass()))
                        throw new IllegalArgumentException("Method " + methodObj.getName()
                                + " does not accept argument of type "
                                + params[i].getClass().getName() + " as its " + i
                                + "th arguments.");
                // Access and target exceptions are only printed, and the call yields null. An
                // IllegalArgumentException from invoke is not caught and reaches the caller.
                try {
                    return methodObj.invoke(context, params);
                } catch (IllegalAccessException iae) {
                    System.err.println("[ModelAdapter] Method " + methodObj + " is not accessible.");
                } catch (InvocationTargetException ite) {
                    System.err.println("[ModelAdapter] Bad invocation target " + context + ".");
                }
            }
            return null;
        }
    }

    /**
     * Key type binding a method.
     */
    private static final int KEY_METHOD = 0;

    /**
     * Key type binding a public field.
     */
    private static final int KEY_FIELD = 1;

    /**
     * Key type binding an attribute: a public field, or else a getter or
     * setter method derived from the attribute name.
     */
    private static final int KEY_ATTRIBUTE = 2;

    /**
     * Key type binding an <tt>IPropertySource</tt> property.
     */
    private static final int KEY_PROPERTY = 3;

    /**
     * Key type binding a holder map storing a value per element.
     */
    private static final int KEY_HOLDER = 4;

    /**
     * Key type for closures; not supported, no accessor is created.
     */
    private static final int KEY_CLOSURE = 5;

    /**
     * Returns a Method accessor for the given method name.
     * 
     * @param methodName The method name.
     * @param params The parameter types; <code>null</code> is treated as no
     *            parameters.
     * @param newValue Whether the method is used as setter rather than getter.
     * @param explicit Whether to write messages for nonexisting methods.
     * @return null on failure.
     */
    private Accessor getMethodAccessor(String methodName, Class[] params, boolean newValue,
            boolean explicit) {
        Method methodAccess = null;
        // A null array means the method takes no parameters.
        if (params == null)
            params = new Class[0];
        methodAccess = getMethodHelper(methodName, params, explicit);
        if (methodAccess == null)
            return null;
        // Else, success
        MethodAccessor accessor = new MethodAccessor();
        // Only one side is set, depending on whether the accessor is for writing or reading; the
        // other stays null.
        if (newValue)
            accessor.setter = methodAccess;
        else
            accessor.getter = methodAccess;
        return accessor;
    }

    /**
     * Interface for reading and writing values of model elements.
     */
    protected static interface Accessor {
        Object getValue(Object o, Object[] args);

        void setValue(Object o, Object[] value);
    }

    /**
     * This class performs read and write access to Objects of elementType using
     * a public field.
     */
    protected class FieldAccessor implements Accessor {
        /**
         * The accessed Field object
         */
        Field field;

        @Override
        public Object getValue(Object context, Object[] params) {
            if (field != null) {
                // Field reads take no arguments. This exception is thrown outside the try, so it
                // reaches the caller.
                if (params.length != 0)
                    throw new IllegalArgumentException("Field access does not accept parameters.");
                try {
                    return field.get(context);
                } catch (IllegalAccessException iae) {
                    System.err.println("[ModelAdapter] Field " + field.getName()
                                           + " is not public.");
                }
            }
            return null;
        }

        @Override
        public void setValue(Object context, Object[] params) {
            if (field != null) {
                // This IllegalArgumentException is thrown before the try, so it reaches the
                // caller. Only the one from Field.set for a value of the wrong type is caught and
                // printed.
                if (params.length != 1)
                    throw new IllegalArgumentException("Field write access expects 1 parameter.");
                try {
                    field.set(context, params[0]);
                } catch (IllegalAccessException iae) {
                    System.err.println("[ModelAdapter] Field " + field.getName()
                                           + " is not public.");
                } catch (IllegalArgumentException iae) {
                    System.err.println("[ModelAdapter] Value " + params[0]
                                           + " not valid for Field " + field.getName() + ".");
                }
            }
        }
    }

    /**
     * Returns a Field accessor for the given field name.
     * 
     * @param fieldName The field name.
     * @param fieldType If not empty, the first type must be assignable to the
     *            field's type.
     * @param explicit Whether to write messages for nonexisting fields.
     * @return null on failure.
     */
    private Accessor getFieldAccessor(String fieldName, Class[] fieldType, boolean explicit) {
        Field fieldAccess = getFieldHelper(fieldName, fieldType, explicit);
        if (fieldAccess != null) {
            FieldAccessor accessor = new FieldAccessor();
            accessor.field = fieldAccess;
            return accessor;
        } else
            return null;
    }

    /**
     * Returns an appropriate Accessor for an attribute type key: a public
     * field if one exists, else a getter or setter method.
     * 
     * @param attributeName The attribute name.
     * @param fieldType The parameter types used for the lookup.
     * @param isSet Whether a setter rather than a getter is searched.
     * @return Null on failure.
     */
    private Accessor getAttributeAccessor(String attributeName, Class[] fieldType, boolean isSet) {
        // A public field of that name takes precedence over getter and setter methods. No message
        // is printed when it is absent.
        Accessor fieldAccess = getFieldAccessor(attributeName, fieldType, false);
        if (fieldAccess != null)
            return fieldAccess;
        // Else, try to find appropriate method and use it
        if (!isSet) {
            // find getter
            Method getter = findGetter(attributeName, fieldType);
            if (getter != null) {
                MethodAccessor mAccessor = new MethodAccessor();
                mAccessor.getter = getter;
                return mAccessor;
            }
        } else {
            // find setter
            Method setter = findSetter(attributeName, fieldType);
            if (setter != null) {
                MethodAccessor mAccessor = new MethodAccessor();
                mAccessor.setter = setter;
                return mAccessor;
            }
        }
        // Else, attribute test did not succeed.
        return null;
    }

    /**
     * Conducts a search for getter methods. The search order is as follows:
     * <ol>
     * <li>getXXX()
     * <li>iteratorOfXXX()
     * <li>isXXX()
     * <li>XXX()
     * </ol>
     * 
     * @param attributeName
     * @param fieldType If <code>null</code>, matches only zero-parameter
     *            getter methods.
     * @see #findSetter(String, Class[])
     */
    private Method findGetter(String attributeName, Class[] fieldType) {
        // Null types mean a zero-parameter getter. For the key "items" the candidates are
        // getItems, iteratorOfItems, isItems and items, in that order, so an iteratorOf method
        // wins over an is method.
        if (fieldType == null)
            fieldType = new Class[0];
        Method getter = getMethodHelper("get" + capitalizeFirstLetter(attributeName),
                fieldType, false);
        if (getter == null)
            getter = getMethodHelper("iteratorOf" + capitalizeFirstLetter(attributeName),
                    fieldType, false);
        if (getter == null)
            getter = getMethodHelper("is" + capitalizeFirstLetter(attributeName), fieldType, false);
        if (getter == null)
            getter = getMethodHelper(attributeName, fieldType, false);
        return getter;
    }

    /**
     * Conducts a search for setter methods. The search order is as follows:
     * <ol>
     * <li>setXXX(...)
     * <li>XXX(...)
     * <li>addToXXX(...)
     * </ol>
     * 
     * @param attributeName
     * @param fieldType If <code>null</code>, the return type of the
     *            zero-parameter getter is used as parameter type.
     * @see #findGetter(String, Class[])
     */
    private Method findSetter(String attributeName, Class[] fieldType) {
        // With no types given, the setter's parameter type comes from the zero-parameter getter.
        // For example, String getName() leads to setName(String). If there is no getter, there is
        // no setter either.
        if (fieldType == null) {
            Method getter = findGetter(attributeName, null);
            if (getter == null)
                return null;
            fieldType = new Class[] { getter.getReturnType() };
        }
        Method setter;
        // Candidates are setName, name and addToName, each with exactly the given parameter types.
        setter = getMethodHelper("set" + capitalizeFirstLetter(attributeName), fieldType, false);
        if (setter == null)
            setter = getMethodHelper(attributeName, fieldType, false);
        if (setter == null)
            setter = getMethodHelper("addTo" + capitalizeFirstLetter(attributeName),
                    fieldType, false);
        return setter;
    }

    /**
     * A property accessor defining read and write access interpreted via
     * IPropertySource.
     */
    protected class PropertyAccessor implements Accessor {
        /**
         * Property to be manipulated.
         */
        String propertyName;

        @Override
        public Object getValue(Object context, Object[] params) {
            if (params.length != 0)
                throw new IllegalArgumentException("Property access does not accept parameters.");
            // The adapter is looked up on every access. A model without an IPropertySource adapter
            // reads as null and ignores writes.
            IPropertySource source = Platform.getAdapterManager()
                    .getAdapter(context, IPropertySource.class);
            if (source != null)
                return source.getPropertyValue(propertyName);
            else
                return null;
        }

        @Override
        public void setValue(Object context, Object[] params) {
            if (params.length != 1)
                throw new IllegalArgumentException("Property setting requires exactly one argument.");
            IPropertySource source = Platform.getAdapterManager()
                    .getAdapter(context, IPropertySource.class);
            if (source != null)
                source.setPropertyValue(propertyName, params[0]);
        }
    }

    /**
     * Returns a Property-based accessor for the given property name.
     * 
     * @param propertyName The property name (cf. key in
     *            IPropertySource.getPropertyDescriptors).
     * @return the new accessor.
     */
    private Accessor getPropertyAccessor(String propertyName) {
        PropertyAccessor access = new PropertyAccessor();
        access.propertyName = propertyName;
        return access;
    }

    /**
     * A holder accessor defining get and set access to and from some holder
     * map.
     */
    protected class HolderAccessor implements Accessor {
        /**
         * Holds map from context objects to values. The context-dependent
         * default value may be overriden by writing a new value.
         */
        Map<Object, Object> values = new WeakHashMap<Object, Object>();
        /**
         * Default value to be returned when no mapping for context exists.
         */
        Object defaultValue;

        @Override
        public Object getValue(Object context, Object[] params) {
            // The parameters are ignored. containsKey distinguishes a stored null from a missing
            // entry, so explicitly writing null hides the default value.
            if (values.containsKey(context))
                return values.get(context);
            else
                return defaultValue;
        }

        @Override
        public void setValue(Object context, Object[] params) {
            if (params.length != 1)
                throw new IllegalArgumentException("Holder setting requires exactly one argument.");
            // Keys are held weakly: once a model object is otherwise unreachable, its entry
            // disappears. Lookup uses equals and hashCode, so equal models share one value.
            values.put(context, params[0]);
        }
    }

    /**
     * Returns a holder map accessor.
     * 
     * @param defaultValue Any default value to be returned when no mapping for
     *            context exists.
     * @return the new accessor.
     */
    private Accessor getHolderAccessor(String defaultValue) {
        HolderAccessor access = new HolderAccessor();
        // The default is the query string itself.
        access.defaultValue = defaultValue;
        return access;
    }

    /*******************
     * Internal helper. *
     ******************/

    /**
     * Returns a public method object of the adapted class.
     * 
     * @param methodName The method name.
     * @param parameterTypes The parameter types of the method.
     * @param explicit Whether to write messages for nonexisting methods.
     * @return null on failure.
     */
    private Method getMethodHelper(String methodName, Class[] parameterTypes, boolean explicit) {
        try {
            // getMethod finds only public methods, including inherited ones, and needs exact
            // parameter types. The adapted class is known to be non-null because createAccessor
            // checks it first.
            return getAdaptedClass().getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException nsme) {
            if (explicit)
                System.err.println("[ModelAdapter] Method " + methodName + "("
                                       + Arrays.toString(parameterTypes) + ") does not exist.");
            return null;
        }
    }

    /**
     * Returns a public field object of the adapted class.
     * 
     * @param fieldName The field name.
     * @param parameterTypes If not <code>null</code> or empty, the first type
     *            is checked to be the field's type or a subtype thereof.
     * @param explicit Whether to write messages for nonexisting fields.
     * @return null on failure.
     */
    private Field getFieldHelper(String fieldName, Class[] parameterTypes, boolean explicit) {
        try {
            // getField finds only public fields, including inherited ones. Only the first type is
            // checked. A field of type Object accepts [String], while a field of type String with
            // [Object] is rejected. An empty array skips the check.
            Field ret = getAdaptedClass().getField(fieldName);
            // Check parameter type if declared.
            if (parameterTypes != null && parameterTypes.length > 0)
                if (!ret.getType().isAssignableFrom(parameterTypes[0]))
                    ret = null;
            return ret;
        } catch (NoSuchFieldException nsfe) {
            if (explicit)
                System.err.println("[ModelAdapter] Field " + fieldName + " does not exist.");
            return null;
        }
    }

    /**
     * Capitalizes first letter.
     */
    private static String capitalizeFirstLetter(String s) {
        // An empty name stays empty; "name" becomes "Name".
        if (s.length() > 0) {
            char c = s.charAt(0);
            c = Character.toUpperCase(c);
            return c + s.substring(1);
        } else
            return s;
    }

    /**
     * Returns parameter types resembling given parameters.
     */
    protected Class[] getParameterTypes(Object[] params) {
        // A null array gives no types. Each element must be non-null, since getClass() is called
        // on it.
        if (params != null) {
            Class[] types = new Class[params.length];
            for (int i = 0; i < params.length; i++)
                types[i] = params[i].getClass();
            return types;
        } else
            return new Class[0];
    }

    /**
     * Returns an array of objects associated with the iterator.
     */
    protected Object[] arrayFromIterator(Iterator<?> iter) {
        List<Object> vect = new ArrayList<Object>();
        while (iter.hasNext())
            vect.add(iter.next());
        return vect.toArray(new Object[vect.size()]);
    }

    /**
     * Returns the map from keys to read accessors.
     */
    protected Map<String, Accessor> getReadAccessors() {
        // Code that reads the map fields directly must run after one of these getters has created
        // them.
        if (readableKeyToAccessor == null)
            readableKeyToAccessor = new HashMap<String, Accessor>();
        return readableKeyToAccessor;
    }

    /**
     * Returns the map from keys to write accessors.
     */
    protected Map<String, Accessor> getWriteAccessors() {
        if (writableKeyToAccessor == null)
            writableKeyToAccessor = new HashMap<String, Accessor>();
        return writableKeyToAccessor;
    }
}
