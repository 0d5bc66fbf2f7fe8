/*
 * Holds a script-visible date as a millisecond count and serves its getter, setter and formatting
 * methods by name. init sets the count from the arguments, getMember hands out a function
 * reference for each supported method name, and callMember dispatches on that name. Getters and
 * formatters turn the count into a local or UTC java.util.Calendar and read fields from it.
 * Multi-argument setters chain through setField, which keeps one pending Calendar across the chain
 * so that several fields are applied before the count is rewritten. A NaN count marks an invalid
 * date, and every getter, formatter and setter checks for it.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class DateObject extends HostObject {

    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private static final String[] MONTH_NAMES = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
        "Nov", "Dec"
    };

    /**
     * Slot 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the
     * field value can index this array without an offset.
     */
    private static final String[] DAY_NAMES = { null, "Sun", "Mon", "Tue",
        "Wed", "Thu", "Fri", "Sat"
    };

    private ScriptRuntime context;

    /**
     * The date as milliseconds since the epoch, or NaN for an invalid date; every getter and
     * formatter reads it and every setter writes it.
     */
    private ScriptValue value;


    /**
     * With no arguments the date is the current time. One numeric argument is taken as
     * milliseconds. Two or more arguments are calendar components in the default zone, so (2020,
     * 0) gives 1 January 2020 00:00:00.000 local time.
     */
    public final void init(ScriptRuntime runtime, Vector vector)
    {
        this.context = runtime;
        this.value = new ScriptValue(runtime);
        ScriptValue dateConstructor = runtime.getGlobal("Date");
        if (vector == null || vector.size() == 0)
        {
            this.value.setNumber(System.currentTimeMillis());
        }
        else if (vector.size() == 1)
        {
            ScriptValue argument;
            // The argument counts as numeric when its number conversion is not NaN, and that
            // number becomes the millisecond count unchanged.
            if (!(argument = (ScriptValue)vector.elementAt(0)).toNumber().isNaN())
            {
                this.value.assign(argument.toNumber());
            }
            else
            {
                // a non-numeric single argument is handed to Date.parse
                this.value.assign(dateConstructor.toObject().getProperty("parse").call(vector).toNumber());
            }
        }
        else
        {
            this.value.setNumber(computeTime(null, vector));
        }
    }

    /**
     * Any name outside the supported set yields null. A supported name yields a function reference
     * that carries this object and the name, so the method is bound to this date.
     */
    public final ScriptValue getMember(String name)
    {
        if (!name.equals("getDate")
                && !name.equals("getDay")
                && !name.equals("getFullYear")
                && !name.equals("getHours")
                && !name.equals("getMilliseconds")
                && !name.equals("getMinutes")
                && !name.equals("getMonth")
                && !name.equals("getSeconds")
                && !name.equals("getTimezoneOffset")
                && !name.equals("getUTCDate")
                && !name.equals("getUTCDay")
                && !name.equals("getUTCFullYear")
                && !name.equals("getUTCHours")
                && !name.equals("getUTCMilliseconds")
                && !name.equals("getUTCMinutes")
                && !name.equals("getUTCMonth")
                && !name.equals("getUTCSeconds")
                && !name.equals("toString")
                && !name.equals("getTime")
                && !name.equals("setDate")
                && !name.equals("setFullYear")
                && !name.equals("setHours")
                && !name.equals("setMilliseconds")
                && !name.equals("setMinutes")
                && !name.equals("setMonth")
                && !name.equals("setTime")
                && !name.equals("setSeconds")
                && !name.equals("setUTCDate")
                && !name.equals("setUTCFullYear")
                && !name.equals("setUTCHours")
                && !name.equals("setUTCMilliseconds")
                && !name.equals("setUTCMinutes")
                && !name.equals("setUTCMonth")
                && !name.equals("setUTCSeconds")
                && !name.equals("toUTCString")
                && !name.equals("toLocaleString")
                && !name.equals("toLocaleDateString")
                && !name.equals("toLocaleTimeString")
                && !name.equals("valueOf")
                )
            return null;
        ScriptRuntime runtime = this.context;
        runtime.getClass();
        return new ScriptValue(runtime, new FunctionRef(this.context, this, name));

    }

    /**
     * Getters and formatters return a new value. Every setter updates the stored count and then
     * falls through to return null, and so does any name not matched here.
     */
    public final ScriptValue callMember(String methodName, Vector args)
    {
        // Getters pass the Calendar field to read. The true flag reads the field in UTC.
        if (methodName.equals("getDate"))
            return this.getField(false, Calendar.DAY_OF_MONTH);
        else if (methodName.equals("getDay"))
            return this.getField(false, Calendar.DAY_OF_WEEK);
        else if (methodName.equals("getFullYear"))
            return this.getField(false, Calendar.YEAR);
        else if (methodName.equals("getHours"))
            return this.getField(false, Calendar.HOUR_OF_DAY);
        else if (methodName.equals("getMilliseconds"))
            return this.getField(false, Calendar.MILLISECOND);
        else if (methodName.equals("getMinutes"))
            return this.getField(false, Calendar.MINUTE);
        else if (methodName.equals("getMonth"))
            return this.getField(false, Calendar.MONTH);
        else if (methodName.equals("getSeconds"))
            return this.getField(false, Calendar.SECOND);
        else if (methodName.equals("getUTCDate"))
            return this.getField(true, Calendar.DAY_OF_MONTH);
        else if (methodName.equals("getUTCDay"))
            return this.getField(true, Calendar.DAY_OF_WEEK);
        else if (methodName.equals("getUTCFullYear"))
            return this.getField(true, Calendar.YEAR);
        else if (methodName.equals("getUTCHours"))
            return this.getField(true, Calendar.HOUR_OF_DAY);
        else if (methodName.equals("getUTCMilliseconds"))
            return this.getField(true, Calendar.MILLISECOND);
        else if (methodName.equals("getUTCMinutes"))
            return this.getField(true, Calendar.MINUTE);
        else if (methodName.equals("getUTCMonth"))
            return this.getField(true, Calendar.MONTH);
        else if (methodName.equals("getUTCSeconds"))
            return this.getField(true, Calendar.SECOND);
        else if (methodName.equals("getTime")
                || methodName.equals("valueOf"))
        {
            ScriptRuntime runtime;
            (runtime = this.context).getClass();
            // getTime and valueOf both return the raw millisecond count, which is NaN for an
            // invalid date.
            return new ScriptValue(runtime, this.value);
        }
        else
        {
            if (methodName.equals("setDate"))
                this.setDateArgs(false, args, 0);
            else if (methodName.equals("setFullYear"))
                this.setFullYearArgs(false, args, 0);
            else if (methodName.equals("setHours"))
                this.setHoursArgs(false, args, 0);
            else if (methodName.equals("setMilliseconds"))
                this.setMillisecondsArgs(false, args, 0);
            else if (methodName.equals("setMinutes"))
                this.setMinutesArgs(false, args, 0);
            else if (methodName.equals("setMonth"))
                this.setMonthArgs(false, args, 0);
            else if (methodName.equals("setTime"))
            {
                // setTime stores the first argument's number unchanged, so a non-numeric argument
                // makes the date NaN.
                if (args == null || args.size() <= 0)
                    this.context.callWithArgument("Error", "Argument not optional");
                this.value.assign(((ScriptValue)args.elementAt(0)).toNumber());
            }
            else if (methodName.equals("setSeconds"))
                this.setSecondsArgs(false, args, 0);
            else
            {
                if (methodName.equals("getTimezoneOffset"))
                {
                    ScriptRuntime runtime;
                    (runtime = this.context).getClass();
                    // UTC minus local time in minutes at this date, daylight saving included. For
                    // example, an offset of +3,600,000 ms becomes -60.
                    Calendar calendar;
                    (calendar = Calendar.getInstance()).setTime(new Date(this.value.toLong()));
                    return new ScriptValue(runtime, -TimeZone.getDefault().getOffset(GregorianCalendar.AD, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK),
                        ((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND)) / 60000);
                }

                if (methodName.equals("setUTCDate"))
                    this.setDateArgs(true, args, 0);
                else if (methodName.equals("setUTCFullYear"))
                    this.setFullYearArgs(true, args, 0);
                else if (methodName.equals("setUTCHours"))
                    this.setHoursArgs(true, args, 0);
                else if (methodName.equals("setUTCMilliseconds"))
                    this.setMillisecondsArgs(true, args, 0);
                else if (methodName.equals("setUTCMinutes"))
                    this.setMinutesArgs(true, args, 0);
                else if (methodName.equals("setUTCMonth"))
                    this.setMonthArgs(true, args, 0);
                else if (methodName.equals("setUTCSeconds"))
                    this.setSecondsArgs(true, args, 0);
                else
                {
                    if (methodName.equals("toString"))
                    {
                        ScriptRuntime runtime;
                        (runtime = this.context).getClass();
                        // The text comes from java.util.Date.toString in the default zone; an
                        // invalid date gives the runtime's NaN string.
                        return new ScriptValue(runtime, this.value.isNaN() ? this.context.nanString.asString() : (new Date(this.value.toLong())).toString());
                    }
                    else if (methodName.equals("toUTCString"))
                    {
                        if (this.value.isNaN())
                        {
                            ScriptRuntime runtime;
                            (runtime = this.context).getClass();
                            return new ScriptValue(runtime, this.context.nanString);
                        }
                        Calendar calendar;
                        (calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))).setTime(new Date(this.value.toLong()));
                        // Builds day name, two-digit day, month name, four-digit year and HH:MM:SS
                        // in UTC; the count 1577836800000 gives "Wed 01 Jan 2020 00:00:00 UTC".
                        String text = (new StringBuffer()).append(DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)] + " ").append(padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2, '0') + " ").append(MONTH_NAMES[calendar.get(Calendar.MONTH)] + " ").append(padLeft(String.valueOf(calendar.get(Calendar.YEAR)), 4, '0') + " ").append(padLeft(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2, '0') + ":").append(padLeft(String.valueOf(calendar.get(Calendar.MINUTE)), 2, '0') + ":").append(padLeft(String.valueOf(calendar.get(Calendar.SECOND)), 2, '0')).append(" UTC").toString();
                        ScriptRuntime runtime;
                        (runtime = this.context).getClass();
                        return new ScriptValue(runtime, text);
                    }
                    else if (methodName.equals("toLocaleString"))
                    {
                        if (this.value.isNaN())
                        {
                            ScriptRuntime runtime;
                            (runtime = this.context).getClass();
                            return new ScriptValue(runtime, this.context.nanString);
                        }
                        ScriptRuntime runtime;
                        (runtime = this.context).getClass();
                        // The local date and time are joined by one space, for example "03/05/07
                        // 14:09:02".
                        return new ScriptValue(runtime, (new StringBuffer()).append(this.formatLocalDate()).append(" ").append(this.formatLocalTime()).toString());
                    }
                    else if (methodName.equals("toLocaleDateString"))
                    {
                        if (this.value.isNaN())
                        {
                            ScriptRuntime runtime;
                            (runtime = this.context).getClass();
                            return new ScriptValue(runtime, this.context.nanString);
                        }
                        ScriptRuntime runtime;
                        (runtime = this.context).getClass();
                        return new ScriptValue(runtime, this.formatLocalDate());
                    }
                    else if (methodName.equals("toLocaleTimeString"))
                    {
                        if (this.value.isNaN())
                        {
                            ScriptRuntime runtime;
                            (runtime = this.context).getClass();
                            return new ScriptValue(runtime, this.context.nanString);
                        }
                        ScriptRuntime runtime;
                        (runtime = this.context).getClass();
                        return new ScriptValue(runtime, this.formatLocalTime());
                    }
                }
            }
            return null;
        }
    }

    /**
     * Formats the local date as MM/DD/YY, adding 1 to the 0-based month and keeping only the last
     * two digits of the year, so 5 March 2007 gives "03/05/07".
     */
    private String formatLocalDate()
    {
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTime(new Date(this.value.toLong()));
        return (new StringBuffer()).append(padLeft(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2, '0') + "/").append(padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2, '0') + "/").append(padLeft(String.valueOf(calendar.get(Calendar.YEAR) % 100), 2, '0')).toString();
    }

    /**
     * Formats the local time as 24-hour HH:MM:SS with no milliseconds, so 2:09:02 pm gives
     * "14:09:02".
     */
    private String formatLocalTime()
    {
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTime(new Date(this.value.toLong()));
        return (new StringBuffer()).append(padLeft(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2, '0') + ":").append(padLeft(String.valueOf(calendar.get(Calendar.MINUTE)), 2, '0') + ":").append(padLeft(String.valueOf(calendar.get(Calendar.SECOND)), 2, '0')).toString();
    }

    /**
     * Prepends '0' until the text reaches the given length, and returns longer text unchanged; "7"
     * with length 2 gives "07", and year 5 with length 4 gives "0005".
     */
    private static String padLeft(String text, int length, char padding)
    {
        for (int current = text.length(); current < length; ++current)
            text = (new StringBuffer()).append('0').append(text).toString();

        return text;
    }

    /**
     * Components not supplied are those of 1 January 1970 00:00:00.000 in the zone, and with no
     * arguments the time is the current time. Arguments
     * are year, month (0-based), day, hour, minute, second and millisecond. Anything past the
     * seventh is ignored.
     */
    public static long computeTime(String timeZone, Vector args)
    {
        // A null zone name selects the default zone, so init builds its dates in local time.
        Calendar calendar = Calendar.getInstance(timeZone != null ? TimeZone.getTimeZone(timeZone) : TimeZone.getDefault());
        if (args != null)
        {
            // Clearing first makes every component not given take its epoch value instead of the
            // current time's value.
            if (args.size() > 0)
                calendar.clear();
            if (args.size() > 0)
                calendar.set(Calendar.YEAR, ((ScriptValue)args.elementAt(0)).toNumber().toInt());

            if (args.size() > 1)
                calendar.set(Calendar.MONTH, ((ScriptValue)args.elementAt(1)).toNumber().toInt());

            if (args.size() > 2)
                calendar.set(Calendar.DAY_OF_MONTH, ((ScriptValue)args.elementAt(2)).toNumber().toInt());

            if (args.size() > 3)
                calendar.set(Calendar.HOUR_OF_DAY, ((ScriptValue)args.elementAt(3)).toNumber().toInt());

            if (args.size() > 4)
                calendar.set(Calendar.MINUTE, ((ScriptValue)args.elementAt(4)).toNumber().toInt());

            if (args.size() > 5)
                calendar.set(Calendar.SECOND, ((ScriptValue)args.elementAt(5)).toNumber().toInt());

            if (args.size() > 6)
                calendar.set(Calendar.MILLISECOND, ((ScriptValue)args.elementAt(6)).toNumber().toInt());

        }

        return calendar.getTime().getTime();
    }

    /**
     * Returns NaN for an invalid date. Otherwise it returns the raw Calendar field, except the day
     * of week, which is shifted down by one; getMonth in March therefore returns 2.
     */
    private ScriptValue getField(boolean utc, int field)
    {
        if (this.value.isNaN())
        {
            ScriptRuntime runtime;
            (runtime = this.context).getClass();
            return new ScriptValue(runtime, this.context.nanValue);
        }
        Calendar calendar;
        if (utc)
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        else
            calendar = Calendar.getInstance();

        calendar.setTime(new Date(this.value.toLong()));
        ScriptRuntime runtime;
        (runtime = this.context).getClass();
        // DAY_OF_WEEK counts from 1 (Sunday) where getDay counts from 0.
        return new ScriptValue(runtime, calendar.get(field) - (field == Calendar.DAY_OF_WEEK ? 1 : 0));
    }

    /** The calendar a chained setter left its field in, for the next one in the chain. */
    private Calendar pending;

    // Sets one calendar field from args[index]; returns true when further arguments follow.
    // Within a chain (index above 0) the fields go into one calendar, and the time is taken at the
    // chain's last field, so a month and a day given together do not roll over in between.
    private boolean setField(boolean utc, int field, Vector args, int index)
    {
        if (args == null || args.size() <= 0)
            this.context.callWithArgument("Error", "Argument not optional");

        // Setting a field of an invalid date leaves it NaN and returns false, so no further fields
        // of the chain are applied.
        if (this.value.isNaN())
            return false;
        else
        {
            ScriptValue argument;
            // A NaN argument makes the whole date NaN, but the return value still tells the caller
            // whether more arguments follow.
            if (!(argument = ((ScriptValue)args.elementAt(index)).toNumber()).isNaN())
            {
                Calendar calendar;
                // Later steps of a chain reuse the Calendar that the previous step left in
                // pending, so fields already set there are kept.
                if (index > 0)
                    calendar = this.pending;
                else if (utc)
                    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                else
                    calendar = Calendar.getInstance();

                // Only the first step of a chain loads the stored count; reloading at a later step
                // would discard the fields set before it.
                if (index == 0)
                    calendar.setTime(new Date(this.value.toLong()));
                calendar.set(field, argument.toInt());
                this.pending = calendar;
                // The count is rewritten after the last argument, or when the field ends a chain
                // (day or millisecond). For setFullYear(2020, 5, 10) the year and month go into
                // pending, and the day step writes 10 June 2020.
                if (index + 1 >= args.size() || field == Calendar.DAY_OF_MONTH || field == Calendar.MILLISECOND)
                    this.value.setNumber(calendar.getTime().getTime());
            }
            else
            {
                this.value.assign(this.context.nanValue);
            }

            // Returning true makes the calling setter continue with the next field at index + 1.
            if (index + 1 < args.size())
                return true;
            else
                return false;
        }
    }

    /**
     * Chains year, month and day, each taken from the next argument; the chain always starts at
     * argument 0.
     */
    private void setFullYearArgs(boolean utc, Vector args, int index)
    {
        if (this.setField(utc, Calendar.YEAR, args, 0))
            this.setMonthArgs(utc, args, 1);
    }

    /**
     * Chains month and then day; it is called at index 0 by setMonth and at index 1 from
     * setFullYearArgs.
     */
    private void setMonthArgs(boolean utc, Vector args, int index)
    {
        if (this.setField(utc, Calendar.MONTH, args, index))
            this.setDateArgs(utc, args, index + 1);
    }

    private void setDateArgs(boolean utc, Vector args, int index)
    {
        this.setField(utc, Calendar.DAY_OF_MONTH, args, index);
    }

    /**
     * Chains hours, minutes, seconds and milliseconds from arguments 0 to 3, stopping at the first
     * absent argument.
     */
    private void setHoursArgs(boolean utc, Vector args, int index)
    {
        if (this.setField(utc, Calendar.HOUR_OF_DAY, args, 0))
            this.setMinutesArgs(utc, args, 1);
    }

    /**
     * Continues with seconds at the next index when more arguments follow.
     */
    private void setMinutesArgs(boolean utc, Vector args, int index)
    {
        if (this.setField(utc, Calendar.MINUTE, args, index))
            this.setSecondsArgs(utc, args, index + 1);
    }

    private void setSecondsArgs(boolean utc, Vector args, int index)
    {
        if (this.setField(utc, Calendar.SECOND, args, index))
            this.setMillisecondsArgs(utc, args, index + 1);
    }

    private void setMillisecondsArgs(boolean utc, Vector args, int index)
    {
        this.setField(utc, Calendar.MILLISECOND, args, index);
    }
}
