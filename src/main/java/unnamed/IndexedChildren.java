package unnamed;

/**
 * Script-visible indexed item access used by container nodes that expose
 * list-like behavior.
 */
public interface IndexedChildren extends NativeObject {
    /**
     * A null result marks an empty slot. ContainerNode skips such slots in keys and reads them as
     * the error result.
     */
    ScriptValue getItem(int index);

    void setItem(int index, ScriptValue value);

    int size();
}
