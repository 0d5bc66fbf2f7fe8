package unnamed;

import java.util.Vector;

/**
 * A script value: its type code (1 null, 2 undefined, 4 number, 8 boolean, 16 string,
 * 32 function, 64 object) and its payload. Scope slots, object members and array items are
 * ScriptValues too, so writing into one (set/assign) changes what every reader of that slot sees.
 */
public class ScriptValue
{
    /** The runtime that made this value. */
    ScriptRuntime rt;
    /** The type code. */
    int type;
    /** Number payload (type 4). */
    double number;
    /** Other payloads: String, Boolean, CallContext (type 64) or ConstructorBinding (type 32). */
    Object value;

    /** undefined */
    public ScriptValue(ScriptRuntime rt) { this.rt = rt; type = 2; }

    public ScriptValue(ScriptRuntime rt, String s)
    {
        this.rt = rt;
        if (s == null) type = 1; else { type = 16; value = s; }
    }

    public ScriptValue(ScriptRuntime rt, long n) { this.rt = rt; type = 4; number = n; }

    public ScriptValue(ScriptRuntime rt, double n) { this.rt = rt; type = 4; number = n; }

    public ScriptValue(ScriptRuntime rt, boolean b) { this.rt = rt; type = 8; value = b ? Boolean.TRUE : Boolean.FALSE; }

    /** A copy of v (undefined when v is null). */
    public ScriptValue(ScriptRuntime rt, ScriptValue v) { this.rt = rt; type = 2; copyFrom(v); }

    /** An object value, or a function value when c is a function. */
    public ScriptValue(ScriptRuntime rt, CallContext c) { this.rt = rt; type = 2; setObjectPayload(c); }

    //--------------------------------------------------------------------------
    // Writes. Every write ends in stored(), which hands the new value on to a DOM member or an
    // array item when this value is a reference to one.

    private void copyFrom(ScriptValue v)
    {
        if (v == null) { type = 2; value = null; number = 0; return; }
        type = v.type;
        number = v.number;
        value = v.value;
    }

    private void setObjectPayload(CallContext c)
    {
        if (c == null) { type = 1; value = null; }
        else { type = (c instanceof ConstructorBinding) ? 32 : 64; value = c; }
    }

    private void stored()
    {
        if (this instanceof BoundProperty) ((BoundProperty) this).register();
        else if (this instanceof ArrayItem) ((ArrayItem) this).writeToArray();
    }

    /** Copies v's type and payload into this value. */
    public void set(ScriptValue v) { copyFrom(v); stored(); }

    public void assign(ScriptValue v) { set(v); }

    public void setValue(ScriptValue v) { set(v); }

    public void assign(String s) { set(new ScriptValue(rt, s)); }

    public void setString(String s) { set(new ScriptValue(rt, s)); }

    public void setValue(String s) { set(new ScriptValue(rt, s)); }

    public void setNumber(long n) { set(new ScriptValue(rt, n)); }

    public void setValue(double n) { set(new ScriptValue(rt, n)); }

    public void setValue(CallContext c) { setObjectPayload(c); stored(); }

    public void setParent(CallContext c) { setValue(c); }

    //--------------------------------------------------------------------------
    // Types

    public int getType() { return type; }

    public boolean isNull() { return type == 1; }

    public boolean isFunction() { return type == 32; }

    public boolean isNaN() { return type == 4 && Double.isNaN(number); }

    //--------------------------------------------------------------------------
    // Booleans (ToBoolean)

    /** The script truth of this value. */
    public boolean booleanValue()
    {
        switch (type)
        {
            case 4: return number != 0 && !Double.isNaN(number);
            case 8: return ((Boolean) value).booleanValue();
            case 16: return ((String) value).length() > 0;
            case 32: case 64: return true;
            default: return false;
        }
    }

    public boolean isTrue() { return booleanValue(); }

    public boolean getBoolean() { return booleanValue(); }

    public boolean asBoolean() { return booleanValue(); }

    public boolean toValue() { return booleanValue(); }

    /** ToBoolean as a boolean value. */
    public ScriptValue toBoolean() { return new ScriptValue(rt, booleanValue()); }

    public ScriptValue toBooleanValue() { return toBoolean(); }

    //--------------------------------------------------------------------------
    // Numbers (ToNumber)

    public double doubleValue()
    {
        switch (type)
        {
            case 1: return 0;
            case 4: return number;
            case 8: return ((Boolean) value).booleanValue() ? 1 : 0;
            case 16: return parseNumber((String) value);
            case 32: case 64: return toPrimitive(true).doubleValue();
            default: return Double.NaN;
        }
    }

    /** Converts a string as the script language does: blank is 0, junk is NaN. */
    static double parseNumber(String s)
    {
        s = s.trim();
        if (s.length() == 0) return 0;
        try
        {
            if (s.startsWith("0x") || s.startsWith("0X")) return Long.parseLong(s.substring(2), 16);
            char last = s.charAt(s.length() - 1);
            if (last == 'd' || last == 'D' || last == 'f' || last == 'F') return Double.NaN;
            if (s.equals("Infinity") || s.equals("+Infinity")) return Double.POSITIVE_INFINITY;
            if (s.equals("-Infinity")) return Double.NEGATIVE_INFINITY;
            if (s.indexOf('N') >= 0 || s.indexOf('I') >= 0) return Double.NaN;
            return Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    public double numberValue() { return doubleValue(); }

    public double getNumber() { return doubleValue(); }

    /** ToInt32-like: NaN and infinities give 0. */
    public int toInt()
    {
        double d = doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) return 0;
        return (int) (long) d;
    }

    public int intValue() { return toInt(); }

    public int asInt() { return toInt(); }

    public int getIndex() { return toInt(); }

    public long longValue()
    {
        double d = doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) return 0;
        return (long) d;
    }

    public long toLong() { return longValue(); }

    public ScriptValue toNumber() { return new ScriptValue(rt, doubleValue()); }

    public ScriptValue toNumberValue() { return toNumber(); }

    //--------------------------------------------------------------------------
    // Strings (ToString)

    /** Integers print without a fraction, as the script language does. */
    static String numberToString(double d)
    {
        if (Double.isNaN(d)) return "NaN";
        if (Double.isInfinite(d)) return d > 0 ? "Infinity" : "-Infinity";
        if (d == Math.floor(d) && Math.abs(d) < 1e21) return Long.toString((long) d);
        return Double.toString(d);
    }

    public String asString()
    {
        switch (type)
        {
            case 1: return "null";
            case 4: return numberToString(number);
            case 8: return ((Boolean) value).booleanValue() ? "true" : "false";
            case 16: return (String) value;
            case 32: return "function";
            case 64: return toPrimitive(false).asString();
            default: return "undefined";
        }
    }

    public String stringValue() { return asString(); }

    public String getString() { return asString(); }

    public String getText() { return asString(); }

    public String toString() { return asString(); }

    public ScriptValue toStringValue() { return new ScriptValue(rt, asString()); }

    public ScriptValue getValue() { return this; }

    public ScriptValue getRef() { return this; }

    public ScriptValue getNode() { return this; }

    /**
     * An object becomes its valueOf (numbers wanted) or toString result when it has such a
     * member; primitives are returned as they are.
     */
    public ScriptValue toPrimitive(boolean preferNumber)
    {
        if (type != 64) return this;
        CallContext obj = (CallContext) value;
        String[] names = preferNumber ? new String[] { "valueOf", "toString" } : new String[] { "toString", "valueOf" };
        for (int i = 0; i < names.length; i++)
        {
            ScriptValue f = obj.lookupOrError(names[i]);
            if (f.type == 32)
            {
                ScriptValue r = f.getFunction().invoke(null, obj, null);
                if (r != null && r.type != 64 && r.type != 32) return r;
            }
        }
        return new ScriptValue(rt, "[object Object]");
    }

    public ScriptValue toPrimitive() { return toPrimitive(false); }

    //--------------------------------------------------------------------------
    // Objects

    public ScriptValue toObject()
    {
        if (type == 1 || type == 2) rt.callWithArgument("TypeError", asString() + " has no properties");
        return this;
    }

    public ScriptValue asObject() { return toObject(); }

    /** The object or function payload (a wrapper object for primitives). */
    public CallContext getObject()
    {
        if (type == 64 || type == 32) return (CallContext) value;
        if (type == 1 || type == 2) return null;
        ObjectScope box = new ObjectScope(rt);
        box.primitive = this;
        return box;
    }

    public CallContext getContainer() { return getObject(); }

    public CallContext getCallContext() { return getObject(); }

    public CallContext dereference() { return getObject(); }

    /** The function, or a TypeError. */
    public ConstructorBinding getFunction()
    {
        if (type != 32) rt.callWithArgument("TypeError", "Function expected");
        return (ConstructorBinding) value;
    }

    public ConstructorBinding toFunction() { return getFunction(); }

    public ConstructorBinding getBinding() { return getFunction(); }

    /** Where a function's members live: the function's own object. */
    private CallContext members()
    {
        if (type == 32) return ((ConstructorBinding) value).getInstance();
        if (type == 64) return (CallContext) value;
        toObject();
        return null;
    }

    /** Reads a member; strings answer length, their characters and their methods. */
    public ScriptValue getProperty(String name)
    {
        if (type == 16) return StringMethods.member(rt, (String) value, name);
        CallContext obj = members();
        if (obj == null) return rt.errorResult;
        return obj.lookupOrError(name);
    }

    public ScriptValue member(String name) { return getProperty(name); }

    /** A writable reference to a member. Writes to members of primitives go nowhere. */
    public ScriptValue property(String name)
    {
        CallContext obj = members();
        if (obj == null) return new ScriptValue(rt);
        return obj.getOrCreate(name);
    }

    public ScriptValue getSlot(String name) { return property(name); }

    public ScriptValue property(ScriptValue key)
    {
        CallContext obj = members();
        if (obj == null) return new ScriptValue(rt);
        return obj.getOrCreateByValue(key);
    }

    /** Reads obj[key]. */
    public ScriptValue getElement(ScriptValue key)
    {
        if (type == 16)
        {
            if (key.type == 4) return StringMethods.charAt(rt, (String) value, key.toInt());
            return getProperty(key.asString());
        }
        CallContext obj = members();
        if (obj == null) return rt.errorResult;
        return obj.getByValue(key);
    }

    public ScriptValue item(ScriptValue key) { return getElement(key); }

    public ScriptValue item(int index) { return getElement(new ScriptValue(rt, index)); }

    //--------------------------------------------------------------------------
    // Calls

    /** Calls this function value with args (null for none). */
    public ScriptValue invoke(Vector args)
    {
        ScriptValue r = getFunction().invokeWith(null, null, args);
        return r == null ? rt.errorResult : r;
    }

    public ScriptValue call(Vector args) { return invoke(args); }

    /** new F(args): makes the instance, runs the function on it and gives the instance. */
    public ScriptValue construct(Vector args)
    {
        return getFunction().construct(args);
    }

    public ScriptValue constructObject(Vector args) { return construct(args); }

    public ScriptValue constructWith(Vector args) { return construct(args); }

    public ScriptValue createInstance(Vector args) { return construct(args); }
}
