package unnamed;

import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * The script runtime: the global scope with its built-ins, the shared constant values, the
 * operators, errors, and the wrapping of native objects.
 */
public class ScriptRuntime
{
    /** The global scope. */
    ScriptScope scopeChain;
    /** The page, asked for document, window... on the first read of such a global. */
    DocumentHandler documentHandler;
    /** RegExp match state (RegExp.$1 and friends). */
    RegExpStatics regExpStatics = new RegExpStatics();

    public final ScriptValue errorResult = new ScriptValue(this);
    public final ScriptValue undefinedValue = errorResult;
    public final ScriptValue nullValue = new ScriptValue(this, (String) null);
    public final ScriptValue trueValue = new ScriptValue(this, true);
    public final ScriptValue falseValue = new ScriptValue(this, false);
    public final ScriptValue nanValue = new ScriptValue(this, Double.NaN);
    public final ScriptValue nanString = new ScriptValue(this, "NaN");
    public final ScriptValue maxDoubleValue = new ScriptValue(this, Double.POSITIVE_INFINITY);
    public final ScriptValue minDoubleValue = new ScriptValue(this, Double.NEGATIVE_INFINITY);

    /** Native objects and their script wrappers, so one object always has one wrapper. */
    private final IdentityHashMap wrappers = new IdentityHashMap();

    public ScriptRuntime(DocumentHandler handler)
    {
        documentHandler = handler;
        scopeChain = new ScriptScope(this, null);
        installBuiltIns();
    }

    /** Object, Array, String, Number, Boolean, Date, Math, the Error kinds, global functions. */
    private void installBuiltIns()
    {
        setGlobal("undefined", errorResult);
        setGlobal("NaN", nanValue);
        setGlobal("Infinity", new ScriptValue(this, Double.POSITIVE_INFINITY));
        setGlobal("Object", new ScriptValue(this, new FunctionObject(this)));
        defineNativeClass("Array", ArrayStorage.class, null);
        setGlobal("String", new ScriptValue(this, new DefaultValueFunction(this, null, 16, null, null)));
        setGlobal("Number", new ScriptValue(this, new DefaultValueFunction(this, null, 4, NumberObject.class, null)));
        setGlobal("Boolean", new ScriptValue(this, new DefaultValueFunction(this, null, 8, null, null)));
        defineNativeClass("Date", DateObject.class, DateStatics.class);
        MathFunctions math = new MathFunctions();
        math.init(this, null);
        setGlobal("Math", wrapNative(math));
        String[] errors = { "Error", "TypeError", "RangeError", "SyntaxError", "ReferenceError", "EvalError", "URIError" };
        for (int i = 0; i < errors.length; i++)
            setGlobal(errors[i], new ScriptValue(this, new ErrorClass(this, errors[i])));
        GlobalFunctions.install(this);
    }

    /** The constructor of one Error kind. */
    static final class ErrorClass extends ConstructorBinding implements ScriptHost
    {
        private final String name;

        ErrorClass(ScriptRuntime rt, String name)
        {
            super(rt, rt.scopeChain, null);
            this.name = name;
        }

        public CallContext getScript()
        {
            return new ContainerNode(runtime, new ErrorObject(name));
        }

        public boolean hasInstance(CallContext obj)
        {
            return obj instanceof ContainerNode && ((ContainerNode) obj).getChild() instanceof ErrorObject
                && (name.equals("Error") || name.equals(((ContainerNode) obj).getChild().getMember("name").asString()));
        }
    }

    //--------------------------------------------------------------------------
    // Globals

    public final ScriptScope getScopeChain()
    {
        return scopeChain;
    }

    /**
     * The global's slot, or null when there is no such global. A global missing at first is
     * asked for from the page (document, window...).
     */
    public final ScriptValue lookup(String name)
    {
        ScriptValue v = scopeChain.find(name);
        if (v == null && documentHandler != null && documentHandler.handleSpecialLocation(name))
            v = scopeChain.find(name);
        return v;
    }

    /** The global's value (undefined when absent). */
    public final ScriptValue getGlobal(String name)
    {
        return scopeChain.get(name);
    }

    public final void setGlobal(String name, ScriptValue value)
    {
        scopeChain.declareValue(name, value);
    }

    /** Calls the global function name. */
    public final ScriptValue callGlobal(String name, Vector args)
    {
        return getGlobal(name).invoke(args);
    }

    public final ScriptValue invokeGlobal(String name, Vector args)
    {
        return callGlobal(name, args);
    }

    /**
     * Runs a code string as setTimeout gets it: one call of a global function, "name()" or
     * "name(arg, ...)" with number, string, true/false/null arguments.
     */
    public final ScriptValue runCode(String code)
    {
        code = code.trim();
        if (code.endsWith(";"))
            code = code.substring(0, code.length() - 1).trim();
        int open = code.indexOf('(');
        if (open < 0 || !code.endsWith(")"))
            return callWithArgument("SyntaxError", "cannot run: " + code);
        Vector args = new Vector();
        String inner = code.substring(open + 1, code.length() - 1).trim();
        if (inner.length() > 0)
        {
            Vector parts = ArrayHelper.split(inner, ",", false);
            for (int i = 0; i < parts.size(); i++)
            {
                String a = ((String) parts.elementAt(i)).trim();
                if (a.length() > 1 && (a.charAt(0) == '"' || a.charAt(0) == '\''))
                    args.addElement(new ScriptValue(this, a.substring(1, a.length() - 1)));
                else if (a.equals("true") || a.equals("false"))
                    args.addElement(new ScriptValue(this, a.equals("true")));
                else if (a.equals("null"))
                    args.addElement(nullValue);
                else
                    args.addElement(new ScriptValue(this, ScriptValue.parseNumber(a)));
            }
        }
        return callGlobal(code.substring(0, open).trim(), args);
    }

    /**
     * Makes name a script class: new name(...) builds an instanceClass object and calls its init;
     * the members of name itself are those of a staticsClass object.
     */
    public final void defineNativeClass(String name, Class instanceClass, Class staticsClass)
    {
        setGlobal(name, new ScriptValue(this, new FunctionBase(this, instanceClass, staticsClass)));
    }

    /** new of a native class that has no global name. */
    public final ScriptValue newInstance(Class instanceClass, Vector args)
    {
        return new FunctionBase(this, instanceClass, null).construct(args);
    }

    /** A new Array holding copies of items (none for null). */
    public final ScriptValue arrayOf(Vector items)
    {
        ArrayStorage storage = new ArrayStorage();
        storage.init(this, null);
        for (int i = 0; items != null && i < items.size(); i++)
            storage.setItem(i, (ScriptValue) items.elementAt(i));
        return new ScriptValue(this, new ContainerNode(this, storage));
    }

    //--------------------------------------------------------------------------
    // Native objects

    /** The script value of a native object; one wrapper per object. */
    public final ScriptValue wrapNative(NativeObject object)
    {
        if (object == null)
            return nullValue;
        synchronized (wrappers)
        {
            ContainerNode node = (ContainerNode) wrappers.get(object);
            if (node == null)
            {
                node = new ContainerNode(this, object);
                wrappers.put(object, node);
            }
            return new ScriptValue(this, node);
        }
    }

    public final ScriptValue wrapNode(LayoutNode node)
    {
        return wrapNative(node);
    }

    //--------------------------------------------------------------------------
    // Errors

    /** Builds an error of the kind ctorName with message msg and throws it to the script. */
    public final ScriptValue callWithArgument(String ctorName, String msg)
    {
        ScriptValue ctor = getGlobal(ctorName);
        ScriptValue error;
        if (ctor.getType() == 32)
        {
            Vector args = new Vector();
            args.addElement(new ScriptValue(this, msg));
            error = ctor.construct(args);
        }
        else
        {
            error = new ScriptValue(this, ctorName + ": " + msg);
        }
        throw new ScriptError(this, error);
    }

    /** Shows an error through the page without throwing it; gives undefined. */
    public final ScriptValue reportError(String kind, String msg)
    {
        if (documentHandler != null)
            documentHandler.showError(0, kind + ": " + msg, null);
        else
            System.err.println(kind + ": " + msg);
        return errorResult;
    }

    public final ScriptValue throwValue(ScriptValue value)
    {
        throw new ScriptError(this, value);
    }

    /**
     * Runs one part of the page's script: null before the native classes are defined, then "s1"
     * to "s7" after. The page's runtime overrides this; here there is nothing to run.
     */
    public void runSection(String section)
    {
    }

    //--------------------------------------------------------------------------
    // Operators

    public static boolean isNumeric(String s)
    {
        if (s == null || s.length() == 0 || s.length() > 9)
            return false;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) < '0' || s.charAt(i) > '9')
                return false;
        return true;
    }

    /** v instanceof ctor. */
    public final ScriptValue instanceOf(ScriptValue v, ScriptValue ctor)
    {
        boolean r = ctor != null && ctor.getType() == 32 && (v.getType() == 64 || v.getType() == 32)
            && ctor.getFunction().hasInstance(v.getObject());
        return new ScriptValue(this, r);
    }

    private static boolean strictEquals(ScriptValue a, ScriptValue b)
    {
        if (a.type != b.type)
            return false;
        switch (a.type)
        {
            case 1: case 2: return true;
            case 4: return a.number == b.number;
            case 8: case 16: return a.value.equals(b.value);
            default: return a.value == b.value;
        }
    }

    private static boolean looseEquals(ScriptValue a, ScriptValue b)
    {
        if (a.type == b.type)
            return strictEquals(a, b);
        boolean aNull = a.type == 1 || a.type == 2, bNull = b.type == 1 || b.type == 2;
        if (aNull || bNull)
            return aNull && bNull;
        if (a.type == 64 || a.type == 32)
            return (b.type == 64 || b.type == 32) ? a.value == b.value : looseEquals(a.toPrimitive(), b);
        if (b.type == 64 || b.type == 32)
            return looseEquals(a, b.toPrimitive());
        return a.doubleValue() == b.doubleValue();
    }

    /**
     * Comparison operators by token code: 12 ==, 13 !=, 14 &lt;, 15 &lt;=, 16 &gt;, 17 &gt;=,
     * 45 ===, 46 !==.
     */
    public final ScriptValue compare(ScriptValue a, ScriptValue b, int op)
    {
        boolean r;
        switch (op)
        {
            case 12: r = looseEquals(a, b); break;
            case 13: r = !looseEquals(a, b); break;
            case 45: r = strictEquals(a, b); break;
            case 46: r = !strictEquals(a, b); break;
            case 14: case 15: case 16: case 17:
            {
                ScriptValue pa = a.toPrimitive(true), pb = b.toPrimitive(true);
                if (pa.type == 16 && pb.type == 16)
                {
                    int c = pa.asString().compareTo(pb.asString());
                    r = op == 14 ? c < 0 : op == 15 ? c <= 0 : op == 16 ? c > 0 : c >= 0;
                }
                else
                {
                    double x = pa.doubleValue(), y = pb.doubleValue();
                    r = op == 14 ? x < y : op == 15 ? x <= y : op == 16 ? x > y : x >= y;
                }
                break;
            }
            default:
                return arithmetic(a, b, op);
        }
        return new ScriptValue(this, r);
    }

    public final ScriptValue binaryOp(ScriptValue a, ScriptValue b, int op)
    {
        return compare(a, b, op);
    }

    /** Arithmetic by token code: 20 +, 22 -, 23 *, 24 /, 25 %. */
    public final ScriptValue arithmetic(ScriptValue a, ScriptValue b, int op)
    {
        if (op == 20)
            return add(a, b);
        double x = a.doubleValue(), y = b.doubleValue();
        switch (op)
        {
            case 22: return new ScriptValue(this, x - y);
            case 23: return new ScriptValue(this, x * y);
            case 24: return new ScriptValue(this, x / y);
            case 25: return new ScriptValue(this, x % y);
            default: return callWithArgument("Error", "unknown operator " + op);
        }
    }

    public final ScriptValue arithmeticOp(ScriptValue a, ScriptValue b, int op)
    {
        return arithmetic(a, b, op);
    }

    /** a + b: strings join when either side is a string, else numbers add. */
    public final ScriptValue add(ScriptValue a, ScriptValue b)
    {
        ScriptValue pa = a.toPrimitive(), pb = b.toPrimitive();
        if (pa.type == 16 || pb.type == 16)
            return new ScriptValue(this, pa.asString() + pb.asString());
        return new ScriptValue(this, pa.doubleValue() + pb.doubleValue());
    }

    /** In place: code 2 is v += 1, 3 is v -= 1. */
    public final ScriptValue increment(ScriptValue v, int code)
    {
        v.set(new ScriptValue(this, v.doubleValue() + (code == 3 ? -1 : 1)));
        return v;
    }
}
