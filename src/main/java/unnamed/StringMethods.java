/*
 * Gives scripts the members of a string. member answers length, a character for a numeric name, or
 * a listed method as a FunctionRef over a StringMethods bound to that string. When the function is
 * called, callMember runs the named method on the bound string, filling in script-like defaults
 * for missing arguments. Writes and init do nothing, and getKeys gives null.
 */
package unnamed;

import java.util.Vector;

/**
 * The members a script reads on a string: length, its characters by index, and the methods below.
 */
final class StringMethods implements NativeObject
{
    private ScriptRuntime rt;
    private final String s;

    StringMethods(ScriptRuntime rt, String s)
    {
        this.rt = rt;
        this.s = s;
    }

    /** s.name: length, a character for a numeric name, a method as a function value. */
    static ScriptValue member(ScriptRuntime rt, String s, String name)
    {
        if (name.equals("length"))
            return new ScriptValue(rt, s.length());
        // An out-of-range numeric name, such as "5" on "abc", falls to charAt and gives
        // rt.errorResult.
        if (ScriptRuntime.isNumeric(name))
            return charAt(rt, s, Integer.parseInt(name));
        // Spaces on both sides make only whole names match: "sub" becomes " sub " and is not
        // found, while "substr" is.
        if (" indexOf lastIndexOf substring substr charAt toLowerCase toUpperCase split replace toString valueOf ".indexOf(" " + name + " ") >= 0)
            return new ScriptValue(rt, new FunctionRef(rt, new StringMethods(rt, s), name));
        return rt.errorResult;
    }

    static ScriptValue charAt(ScriptRuntime rt, String s, int i)
    {
        return (i >= 0 && i < s.length()) ? new ScriptValue(rt, s.substring(i, i + 1)) : rt.errorResult;
    }

    private static ScriptValue arg(Vector args, int i)
    {
        // A missing argument gives null, which differs from an argument passed as undefined (type
        // 2).
        return (args != null && i < args.size()) ? (ScriptValue) args.elementAt(i) : null;
    }

    private static int clamp(int i, int len)
    {
        // Keeps an index within 0..len, the bounds String.substring accepts.
        return i < 0 ? 0 : (i > len ? len : i);
    }

    public void init(ScriptRuntime runtime, Vector args) {}

    public ScriptValue getMember(String name) { return member(rt, s, name); }

    public void setMember(String name, ScriptValue value) {}

    public Vector getKeys() { return null; }

    public ScriptValue callMember(String name, Vector args)
    {
        ScriptValue a0 = arg(args, 0), a1 = arg(args, 1);
        int len = s.length();
        if (name.equals("indexOf"))
            return new ScriptValue(rt, s.indexOf(a0 == null ? "undefined" : a0.asString(), a1 == null ? 0 : a1.toInt()));
        if (name.equals("lastIndexOf"))
            return new ScriptValue(rt, s.lastIndexOf(a0 == null ? "undefined" : a0.asString(), a1 == null ? len : a1.toInt()));
        if (name.equals("substring"))
        {
            int from = clamp(a0 == null ? 0 : a0.toInt(), len);
            // An absent or undefined end means the string's end. Reversed bounds are swapped, so
            // "hello".substring(4,1) takes from 1 to 4, giving "ell".
            int to = (a1 == null || a1.getType() == 2) ? len : clamp(a1.toInt(), len);
            return new ScriptValue(rt, from <= to ? s.substring(from, to) : s.substring(to, from));
        }
        if (name.equals("substr"))
        {
            int from = a0 == null ? 0 : a0.toInt();
            // A negative start counts from the end: "hello".substr(-3,2) starts at 2 and ends at
            // clamp(4)=4, giving "ll".
            if (from < 0) from = Math.max(0, len + from);
            from = clamp(from, len);
            int count = (a1 == null || a1.getType() == 2) ? len - from : a1.toInt();
            // A negative count is treated as 0, giving an empty string.
            return new ScriptValue(rt, s.substring(from, clamp(from + Math.max(0, count), len)));
        }
        if (name.equals("charAt"))
        {
            ScriptValue c = charAt(rt, s, a0 == null ? 0 : a0.toInt());
            // Out of range gives "" rather than the errorResult that member reads get.
            return c.getType() == 16 ? c : new ScriptValue(rt, "");
        }
        if (name.equals("toLowerCase"))
            return new ScriptValue(rt, s.toLowerCase());
        if (name.equals("toUpperCase"))
            return new ScriptValue(rt, s.toUpperCase());
        if (name.equals("split"))
        {
            Vector parts = new Vector();
            // No separator gives the whole string as one item, and an empty separator gives one
            // item per character.
            if (a0 == null || a0.getType() == 2)
                parts.addElement(new ScriptValue(rt, s));
            else
            {
                String sep = a0.asString();
                if (sep.length() == 0)
                    for (int i = 0; i < len; i++) parts.addElement(new ScriptValue(rt, s.substring(i, i + 1)));
                else
                {
                    int start = 0, at;
                    while ((at = s.indexOf(sep, start)) >= 0)
                    {
                        parts.addElement(new ScriptValue(rt, s.substring(start, at)));
                        start = at + sep.length();
                    }
                    // The text after the last separator is always added, so "a,b,".split(",")
                    // gives "a", "b" and "".
                    parts.addElement(new ScriptValue(rt, s.substring(start)));
                }
            }
            return rt.arrayOf(parts);
        }
        if (name.equals("replace"))
        {
            // A string pattern replaces its first occurrence.
            String pat = a0 == null ? "undefined" : a0.asString();
            String rep = a1 == null ? "undefined" : a1.asString();
            int at = s.indexOf(pat);
            // Only the first occurrence is replaced; with no match the string comes back
            // unchanged.
            return new ScriptValue(rt, at < 0 ? s : s.substring(0, at) + rep + s.substring(at + pat.length()));
        }
        if (name.equals("toString") || name.equals("valueOf"))
            return new ScriptValue(rt, s);
        // null tells the caller the name is not a method handled here.
        return null;
    }
}
