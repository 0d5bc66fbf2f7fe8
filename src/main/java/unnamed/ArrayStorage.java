/*
 * Backs a script Array with a Vector of ScriptValue items or null slots. init fills it, getItem
 * and setItem work by index, and getMember hands out function references that callMember then runs
 * against the same Vector. The runtime saved by init is used for every value made later, so init
 * must run before setItem or any member call.
 */
package unnamed;

import java.util.Vector;

/**
 * The items of a script Array. A null item is an empty slot; items are copies, so an array never
 * shares a slot with a variable.
 */
public class ArrayStorage implements IndexedChildren
{
    private ScriptRuntime rt;
    private final Vector elements = new Vector();

    public ArrayStorage()
    {
    }

    /** new Array(n) makes n empty slots; new Array(a, b, ...) holds the arguments. */
    public void init(ScriptRuntime runtime, Vector args)
    {
        rt = runtime;
        elements.removeAllElements();
        if (args == null)
            return;
        // A lone type-4 argument sets the length instead of becoming an item: with value 3,
        // setSize(3) leaves three null slots.
        if (args.size() == 1 && ((ScriptValue) args.elementAt(0)).getType() == 4)
        {
            elements.setSize(((ScriptValue) args.elementAt(0)).toInt());
            return;
        }
        for (int i = 0; i < args.size(); i++)
            elements.addElement(new ScriptValue(rt, (ScriptValue) args.elementAt(i)));
    }

    public Vector getElements()
    {
        return elements;
    }

    public ScriptValue getItem(int index)
    {
        // A read past the end gives null, the same result as an empty slot.
        return index < elements.size() ? (ScriptValue) elements.elementAt(index) : null;
    }

    public void setItem(int index, ScriptValue value)
    {
        // Writing past the end grows the Vector with null slots in between. setItem(5, v) on a
        // 2-item array gives size 6, with slots 2 to 4 empty.
        if (index >= elements.size())
            elements.setSize(index + 1);
        elements.setElementAt(new ScriptValue(rt, value), index);
    }

    public void set(int index, ScriptValue value)
    {
        setItem(index, value);
    }

    public int size()
    {
        return elements.size();
    }

    public ScriptValue getMember(String name)
    {
        if (name.equals("length"))
            return new ScriptValue(rt, elements.size());
        if (name.equals("push") || name.equals("pop") || name.equals("join") || name.equals("toString"))
            return new ScriptValue(rt, new FunctionRef(rt, this, name));
        return null;
    }

    public void setMember(String name, ScriptValue value)
    {
        if (name.equals("length"))
            elements.setSize(value.toInt());
    }

    public Vector getKeys()
    {
        return null;
    }

    /** The items' strings joined by sep; empty slots, null and undefined give "". */
    final String join(String sep)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.size(); i++)
        {
            if (i > 0) sb.append(sep);
            ScriptValue v = (ScriptValue) elements.elementAt(i);
            if (v != null && v.getType() != 1 && v.getType() != 2) sb.append(v.asString());
        }
        return sb.toString();
    }

    public ScriptValue callMember(String name, Vector args)
    {
        if (name.equals("push"))
        {
            for (int i = 0; args != null && i < args.size(); i++)
                elements.addElement(new ScriptValue(rt, (ScriptValue) args.elementAt(i)));
            // push returns the new length: pushing two values onto a 3-item array gives 5.
            return new ScriptValue(rt, elements.size());
        }
        if (name.equals("pop"))
        {
            // Popping an empty array, or a slot that was empty, gives the runtime's errorResult.
            // The slot is still removed in the second case.
            if (elements.size() == 0) return rt.errorResult;
            ScriptValue v = (ScriptValue) elements.lastElement();
            elements.removeElementAt(elements.size() - 1);
            return v == null ? rt.errorResult : v;
        }
        if (name.equals("join"))
        {
            // With no argument the separator is a comma, matching toString.
            String sep = (args == null || args.size() == 0) ? "," : ((ScriptValue) args.elementAt(0)).asString();
            return new ScriptValue(rt, join(sep));
        }
        if (name.equals("toString"))
            return new ScriptValue(rt, join(","));
        // Any name other than the four handled here gives null.
        return null;
    }
}
