/*
 * Serves math functions to scripts by method name. getMember hands out a function value for each
 * of twelve known names, and callMember computes the result for a name from its argument list.
 * init must run before either, since it sets the runtime used to build every result and the Random
 * source. Arguments are converted to numbers; a missing or NaN argument yields NaN, and an unknown
 * name yields null.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Host function helper class for mathematical operations.
 *
 * @see     HostObject
 */
public class MathFunctions extends HostObject
{
    private ScriptRuntime runtime;
    private Random random;
    
    /**
     * Each call replaces the Random with a new, freshly seeded one.
     */
    public final void init(ScriptRuntime runtime, Vector args)
    {
        this.runtime = runtime;
        this.random = new Random();
    }
    
    public final ScriptValue callMember(String method, Vector args)
    {
        // With no arguments arg1 stays NaN, so every single-argument function returns NaN.
        ScriptValue arg1 = this.runtime.nanValue, result = this.runtime.nanValue;
        if (null != args && args.size() > 0)
        {
            arg1 = ((ScriptValue)args.elementAt(0)).toNumber();
        }
        
        if (method.equals("abs"))
        {
            if (!arg1.isNaN())
            {
                result = new ScriptValue(this.runtime, java.lang.Math.abs(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("max") || method.equals("min"))
        {
            // max and min with no arguments give NaN.
            if (null == args || args.size() == 0)
            {
                return this.runtime.nanValue;
            }
            else
            {
                // max and min return the argument itself. A tie takes the later argument, and any
                // NaN argument gives NaN.
                ScriptValue val0 = arg1;
                if (arg1.isNaN())
                {
                    return this.runtime.nanValue;
                }
                boolean isMax = method.equals("max");
                // Folds left over the remaining arguments. For min(4, 1, 3) the result goes 4,
                // then 1, and 1 is kept against 3.
                for (int i=1; i<args.size(); i++)
                {
                    ScriptValue argN = ((ScriptValue)args.elementAt(i)).toNumber();
                    if (argN.isNaN())
                    {
                        return this.runtime.nanValue;
                    }
                    if (isMax)
                    {
                        val0 = (val0.doubleValue() > argN.doubleValue() ? val0 : argN);
                    }
                    else
                    {
                        val0 = (val0.doubleValue() < argN.doubleValue() ? val0 : argN);
                    }
                }
                return val0;
            }
        }
        else if (method.equals("rand"))
        {
            // The bound defaults to 10. A bound of zero or less, which Random.nextInt refuses,
            // gives NaN.
            int val = 10;
            if (!arg1.isNaN())
            {
                val = arg1.intValue();
            }
            // nextInt(val) returns 0 to val minus 1, so rand(6) gives 0 to 5 and rand() gives 0 to
            // 9.
            return val > 0 ? new ScriptValue(this.runtime, this.random.nextInt(val)) : result;
        }
        else if (method.equals("random"))
        {
            // Ignores arguments and returns a double from 0 up to but not including 1.
            return new ScriptValue(this.runtime, this.random.nextDouble());
        }
        else if (method.equals("round"))
        {
            if (!arg1.isNaN())
            {
                // Adding 0.5 before flooring sends halves upward: 2.5 gives 3 and -2.5 gives -2.
                result = new ScriptValue(this.runtime,
                    java.lang.Math.floor(arg1.doubleValue() + 0.5));
            }
            return result;
        }
        else if (method.equals("ceil"))
        {
            if (!arg1.isNaN())
            {
                result = new ScriptValue(this.runtime,
                    java.lang.Math.ceil(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("floor"))
        {
            if (!arg1.isNaN())
            {
                result = new ScriptValue(this.runtime,
                    java.lang.Math.floor(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("cos"))
        {
            if (!arg1.isNaN())
            {
                // The trigonometric functions take radians, as java.lang.Math does.
                result = new ScriptValue(this.runtime, java.lang.Math.cos(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("sin"))
        {
            if (!arg1.isNaN())
            {
                result = new ScriptValue(this.runtime, java.lang.Math.sin(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("sqrt"))
        {
            if (!arg1.isNaN())
            {
                // A negative argument gives NaN from Math.sqrt.
                result = new ScriptValue(this.runtime, java.lang.Math.sqrt(arg1.doubleValue()));
            }
            return result;
        }
        else if (method.equals("tan"))
        {
            if (!arg1.isNaN())
            {
                result = new ScriptValue(this.runtime, java.lang.Math.tan(arg1.doubleValue()));
            }
            return result;
        }
        else
        {
            // Names outside the known set give null here rather than NaN.
            return null;
        }
    }
    
    public final ScriptValue getMember(String method)
    {
        if (method.equals("abs") || method.equals("max") || method.equals("min") ||
            method.equals("rand") || method.equals("random") ||
            method.equals("ceil") || method.equals("floor") || method.equals("round") ||
            method.equals("cos") || method.equals("sin") ||
            method.equals("sqrt") || method.equals("tan"))
        {
            // Each lookup builds a new function value holding this object and the method name. The
            // name list matches the branches of callMember, and any other name gives null.
            return new ScriptValue(this.runtime, new FunctionRef(this.runtime, this, method));
        }
        return null;
    }
}
