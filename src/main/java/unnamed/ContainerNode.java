package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Scope that puts a native object in front of ordinary script storage. When that object also
 * implements IndexedChildren or LineSource, numeric access and key listing go through those views.
 */
public final class ContainerNode extends ObjectScope {
    private final ScriptRuntime owner;
    NativeObject child;
    IndexedChildren indexedChild;
    private LineSource enumerable;

    /**
     * Creates a container scope that delegates property storage to the
     * supplied native object and can optionally expose list behavior.
     */
    public ContainerNode(ScriptRuntime runtime, NativeObject childObject) {
        super(runtime);
        this.owner = runtime;
        this.child = childObject;
        // These casts run once, here. A null indexedChild or enumerable means that view is absent,
        // and every later method checks for that.
        if (childObject instanceof IndexedChildren) {
            indexedChild = (IndexedChildren) childObject;
        }
        if (childObject instanceof LineSource) {
            enumerable = (LineSource) childObject;
        }
    }

    /**
     * Returns the wrapped native object.
     */
    public final NativeObject getChild() {
        return child;
    }

    /**
     * Returns the indexed view when the wrapped object supports numeric
     * indices.
     */
    public final IndexedChildren getIndexedChild() {
        return indexedChild;
    }

    /**
     * Initializes the scope state from the caller and then initializes the
     * delegated object with the script arguments.
     */
    public final void initialize(ScriptRuntime runtime, ScriptScope environment, Vector arguments) {
        super.initialize(runtime, environment, arguments);
        child.init(runtime, arguments);
    }

    /**
     * Reads a named property from the delegated object first, falling back
     * to ordinary scope storage when the child does not provide one.
     */
    public final ScriptValue getLocal(String name) {
        ScriptValue value;
        if ((value = child.getMember(name)) != null) {
            // A function read from the child is bound to this container before it is returned, on
            // every read.
            if (value.isFunction()) {
                ((FunctionRef) value.getObject()).bindTo(this);
            }
            return value;
        }
        return super.getLocal(name);
    }

    /**
     * Returns a live reference for an existing delegated property so writes
     * update the wrapped object directly.
     */
    public final ScriptValue getOrCreate(String name) {
        ScriptValue value;
        if ((value = child.getMember(name)) != null) {
            // The BoundProperty wrapper makes writes reach the child. Names the child lacks fall
            // through to ordinary scope storage.
            return new BoundProperty(this, name, value);
        }
        return super.getOrCreate(name);
    }

    /**
     * Reads by key, treating numeric keys as indices.
     */
    public final ScriptValue getByKey(String key) {
        if (ScriptRuntime.isNumeric(key)) {
            return getIndex(Integer.parseInt(key));
        } else {
            return lookupOrError(key);
        }
    }

    /**
     * Reads an indexed item from the wrapped object when indexed access is
     * available and valid.
     */
    public final ScriptValue getIndex(int index) {
        // Negative indices, and children without an indexed view, use ordinary scope storage
        // instead.
        if (indexedChild != null && index >= 0) {
            ScriptValue result;
            // A null item is an empty slot. It yields the runtime's error result and does not fall
            // back to scope storage.
            if ((result = indexedChild.getItem(index)) == null) {
                return owner.errorResult;
            } else {
                return result;
            }
        } else {
            return super.getIndex(index);
        }
    }

    /**
     * Accepts removal requests as a no-op and always reports success.
     */
    public final ScriptValue remove(String key) {
        // Nothing is removed from the child or from local storage, yet trueValue is always
        // returned.
        return owner.trueValue;
    }

    /**
     * Returns the enumerable child's own keys when it has them; otherwise
     * combines native keyed members, indexed-child slots, and local script
     * properties.
     */
    public final Enumeration keys() {
        // The enumerable child's lines replace all other keys. Native members and local properties
        // are then not listed.
        if (enumerable != null) {
            return enumerable.getLines();
        } else {
            Vector keyList;
            // Only when the child has neither keyed members nor an indexed view are plain scope
            // keys returned.
            if ((keyList = child.getKeys()) == null && indexedChild == null) {
                return super.keys();
            } else {
                if (keyList == null) {
                    keyList = new Vector();
                }
                // Key order is native members, then index keys, then local scope keys.
                if (indexedChild != null) {
                    for (int index = 0; index < indexedChild.size(); ++index) {
                        // Empty slots are skipped. For example, size 3 with item 1 null yields "0"
                        // and "2".
                        if (indexedChild.getItem(index) != null) {
                            keyList.addElement(String.valueOf(index));
                        }
                    }
                }
                Enumeration localKeys = super.keys();
                while (localKeys.hasMoreElements()) {
                    keyList.addElement(localKeys.nextElement());
                }
                return keyList.elements();
            }
        }
    }

    /**
     * Returns a writable indexed reference that starts from the wrapped
     * object's current item value or an error sentinel when absent.
     */
    public final ScriptValue getOrCreateIndex(int index) {
        if (indexedChild != null && index >= 0) {
            ScriptValue item;
            // An absent item is seeded with the error result, but the returned reference still
            // allows a write at that index.
            return new ArrayItem(this, index, (item = indexedChild.getItem(index)) != null ? item : owner.errorResult);
        } else {
            return super.getOrCreateIndex(index);
        }
    }

    /**
     * Returns a writable keyed reference bound back to this container
     * scope.
     */
    public final ScriptValue getOrCreateByKey(String key) {
        if (ScriptRuntime.isNumeric(key)) {
            return this.getOrCreateIndex(Integer.parseInt(key));
        } else {
            return this.getOrCreate(key);
        }
    }

    /**
     * Reads by a script value, using it as an index when it is a non-null
     * number and as a key otherwise.
     */
    public final ScriptValue getByValue(ScriptValue index) {
        // Only non-null values of type 4 become indices. All other values are turned into a
        // string, and getByKey may still parse that string as a number.
        if (index.type == 4 && !index.isNull()) {
            return getIndex(index.toInt());
        } else {
            return getByKey(index.toObject().asString());
        }
    }

    /**
     * Returns a writable reference for a script value, using it as an index
     * when it is a non-null number and as a key otherwise.
     */
    public final ScriptValue getOrCreateByValue(ScriptValue index) {
        if (index.type == 4 && !index.isNull()) {
            return getOrCreateIndex(index.toInt());
        } else {
            return getOrCreateByKey(index.toObject().asString());
        }
    }

    /**
     * Static accessor that gives code in this package the owning runtime.
     */
    static ScriptRuntime ownerOf(ContainerNode container) {
        return container.owner;
    }

    /** Other names for getChild. */
    public final NativeObject getNative() { return child; }

    public final NativeObject getObject() { return child; }

    public final NativeObject getWrapped() { return child; }
}
