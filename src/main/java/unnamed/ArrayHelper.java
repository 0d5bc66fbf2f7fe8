package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs the page's compiled script functions by index and holds static helpers for vectors,
 * strings, numbering, clipping and tiled image drawing.
 */
public class ArrayHelper
{
    private Interpreter interpreter;
    ArrayHelper(Interpreter interpreter)
    {
        this.interpreter = interpreter;
    }
    /**
     * Runs the compiled script function with the given index.
     */
    public final ScriptValue dispatch(String name, int index, ScriptScope scope, Vector args)
    {
        // Only index 1018 returns a value; every other case returns undefined. An index with no
        // case reports an error and also returns undefined, so the caller gets no exception.
        ScriptValue result = interpreter.undefinedValue;
        switch(index)
        {
            case 1018:
            {
                result = formatTime(scope,args);
                break;
            }
            case 1019:
            {
                // Each case binds the call's arguments into the scope before looking up the script
                // function by name, then calls it with no arguments.
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("showSettings").call((Vector) null);
                break;
            }
            case 1020:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("verifyTwitter").call((Vector) null);
                break;
            }
            case 1021:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("updatecount").call((Vector) null);
                break;
            }
            case 1022:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("sendUpdate").call((Vector) null);
                break;
            }
            case 1023:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("followUser").call((Vector) null);
                break;
            }
            case 1024:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("userLookup").call((Vector) null);
                break;
            }
            case 1025:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("nextTweets").call((Vector) null);
                break;
            }
            case 1026:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("nextDM").call((Vector) null);
                break;
            }
            case 1027:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("updatecount").call((Vector) null);
                break;
            }
            case 1028:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("sendDM").call((Vector) null);
                break;
            }
            case 1029:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("closelinks").call((Vector) null);
                break;
            }
            case 1030:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.assignValue("onlastLink",interpreter.trueValue);
                scope.assignValue("onfirstLink",interpreter.falseValue);
                break;
            }
            case 1031:
            {
                // Cases 1031 to 1040 call toggleMenu and then do the same thing as cases 1045 to
                // 1052 in the same order, so a change to one of a pair belongs in the other too.
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"feeddiv")));
                break;
            }
            case 1032:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                // menuFocus takes two booleans; cases 1032, 1033, 1041 and 1042 cover all four
                // combinations.
                scope.get("menuFocus").call(new ChainedVector(interpreter,2).appendElementChained(interpreter.trueValue).appendElementChained(interpreter.trueValue));
                break;
            }
            case 1033:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("menuFocus").call(new ChainedVector(interpreter,2).appendElementChained(interpreter.falseValue).appendElementChained(interpreter.trueValue));
                break;
            }
            case 1034:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"dmdiv")));
                break;
            }
            case 1035:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"searchdiv")));
                break;
            }
            case 1036:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("sendTweet").call((Vector) null);
                break;
            }
            case 1037:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("gotosenddm").call((Vector) null);
                break;
            }
            case 1038:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"settingsdiv")));
                break;
            }
            case 1039:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"aboutdiv")));
                break;
            }
            case 1040:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                scope.get("doExit").call((Vector) null);
                break;
            }
            case 1041:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("menuFocus").call(new ChainedVector(interpreter,2).appendElementChained(interpreter.trueValue).appendElementChained(interpreter.falseValue));
                break;
            }
            case 1042:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("menuFocus").call(new ChainedVector(interpreter,2).appendElementChained(interpreter.falseValue).appendElementChained(interpreter.falseValue));
                break;
            }
            case 1043:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("toggleMenu").call((Vector) null);
                break;
            }
            case 1044:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("goBack").call((Vector) null);
                break;
            }
            case 1045:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"feeddiv")));
                break;
            }
            case 1046:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"dmdiv")));
                break;
            }
            case 1047:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"searchdiv")));
                break;
            }
            case 1048:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("sendTweet").call((Vector) null);
                break;
            }
            case 1049:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("gotosenddm").call((Vector) null);
                break;
            }
            case 1050:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"settingsdiv")));
                break;
            }
            case 1051:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("setPage").call(new ChainedVector(interpreter,1).appendElementChained(new ScriptValue(interpreter,"aboutdiv")));
                break;
            }
            case 1052:
            {
                scope.bindArguments(Interpreter.NO_PARAMS,args);
                scope.get("doExit").call((Vector) null);
                break;
            }
            default:
                interpreter.reportError("Error","unresolved function: '" + name + "." + index + "'");
                break;
            }
        return result;
    }
     /**
      * Returns the adjusted hour, ":", the minutes, a space and "AM" or "PM". The script value
      * adate must have getHours, getMinutes and getSeconds.
      */
     private ScriptValue formatTime(ScriptScope scope,Vector args)
    {
        
            scope.bindArguments(Interpreter.FORMAT_TIME_PARAMS,args);
            scope.declareValue("curr_hour",scope.get("adate").toObject().getProperty("getHours").call((Vector) null));
            scope.declareValue("curr_min", scope.get("adate").toObject().getProperty("getMinutes").call((Vector) null));
            scope.declareValue("curr_sec", scope.get("adate").toObject().getProperty("getSeconds").call((Vector) null));
            // The suffix is chosen from the hour before either adjustment below, so this test must
            // stay ahead of them.
            if(interpreter.compare(scope.get("curr_hour"),new ScriptValue(interpreter,12L),14).toBooleanValue().isTrue())
         scope.assignString("a_p","AM");
        else
         scope.assignString("a_p","PM");
        // The two hour adjustments must keep this order, because the second reads the hour that
        // the first may have set to 12.
        if(interpreter.compare(scope.get("curr_hour"),new ScriptValue(interpreter,0L),12).toBooleanValue().isTrue())
         scope.assignLong("curr_hour",12L);
        if(interpreter.compare(scope.get("curr_hour"),new ScriptValue(interpreter,12L),16).toBooleanValue().isTrue())
         scope.assignValue("curr_hour",interpreter.arithmetic(scope.get("curr_hour"),new ScriptValue(interpreter,12L),22));
        // Adding an empty string turns the number into a string, so that length is its digit
        // count; a leading "0" is added depending on that count.
        scope.assignValue("curr_min", interpreter.add(scope.get("curr_min"),new ScriptValue(interpreter,"")));
        if(interpreter.compare(scope.get("curr_min").toObject().getProperty("length"),new ScriptValue(interpreter,1L),12).toBooleanValue().isTrue())
         scope.assignValue("curr_min", interpreter.add(new ScriptValue(interpreter,"0"),scope.get("curr_min")));
        scope.assignValue("curr_sec", interpreter.add(scope.get("curr_sec"),new ScriptValue(interpreter,"")));
        if(interpreter.compare(scope.get("curr_sec").toObject().getProperty("length"),new ScriptValue(interpreter,1L),12).toBooleanValue().isTrue())
         scope.assignValue("curr_sec", interpreter.add(new ScriptValue(interpreter,"0"),scope.get("curr_sec")));
        scope.declareValue("theString",interpreter.add(interpreter.add(interpreter.add(interpreter.add(scope.get("curr_hour"),new ScriptValue(interpreter,":")),scope.get("curr_min")),new ScriptValue(interpreter," ")),scope.get("a_p")));
        return scope.get("theString");
    }

public ArrayHelper()
{
}

/**
 * Removes all elements from a vector, last element first.
 *
 * @param vector Vector to clear of elements
 * @return Whether or not there were elements in the vector to be cleared
 */
public static boolean clearVector(Vector vector)
{
    // Removing from the end means no element shifts on removal. The result is true exactly when
    // the vector held at least one element.
    boolean result = false;
    int size = vector.size();
    for (int i=size-1; i>=0; i--)
    {
        vector.removeElementAt(i);
        result = true;
    }
    return result;
}

/**
 * Creates a new Vector object and adds the result of the Mapper's
 * mapping function for each item in the input Vector.
 *
 * @param vector Vector to map
 * @param mapper Mapper object to call for each element
 * @return Vector collection of non-null Mapper function call results
 */
public static Vector mapVector(Vector vector, Mapper mapper, Object userData)
{
    // Null elements never reach the mapper, and null results are dropped, so the result can be
    // shorter than the input. Order is kept, and userData is passed unchanged to every call.
    Vector result = new Vector();
    Enumeration items = vector.elements();
    while (items.hasMoreElements())
    {
        Object item = items.nextElement();
        if (item != null)
        {
            Object mapped = mapper.map(item, userData);
            if (mapped != null)
            {
                result.addElement(mapped);
            }
        }
    }
    return result;
}

public static ScriptValue toJsArray(ScriptRuntime runtime, Vector vector)
{
    // The runtime is passed as the mapper's userData, and the Array constructor never sees null
    // elements.
    Vector mapped = mapVector(vector, new Mapper(), runtime);
    return runtime.getGlobal("Array").construct(mapped);
}

/**
 * Draws an image tiled inside of a rectangular range
 *
 * @param g Graphics to draw to
 * @param image Image to draw
 * @param targetRect The destination rectangle to fill with tiled images
 * @param clipRect The clipping rectangle
 * @param repeat The repeat mode
 * @param offsetX Image tiling offset x
 * @param offsetY Image tiling offset y
 */
public static void drawTiledImage(Graphics g, Image image, Bounds targetRect, Bounds clipRect,
                                  String repeat, int offsetX, int offsetY)
{
    if (null == image) return;
    // This is where the single tile goes on an axis that does not repeat.
    int tileOffsetX = offsetX + targetRect.left;
    int tileOffsetY = offsetY + targetRect.top;
    // The clip is saved first because clipRect intersects with the current clip instead of
    // replacing it; restoreClip puts the saved one back.
    Bounds origClipRect = getClipRect(g);
    g.clipRect(clipRect.left, clipRect.top, clipRect.getWidth(), clipRect.getHeight());
    int imgWidth = image.getWidth();
    int imgHeight = image.getHeight();
    // Java's % keeps the dividend's sign, so either branch gives a start offset in -imgWidth..0.
    // Example with width 32: offset 10 gives -22, so a tile lands at left + 10; offset -10 gives
    // -10.
    int xInit = offsetX < 0 ? (offsetX % imgWidth) : (offsetX % imgWidth) - imgWidth;
    int yInit = offsetY < 0 ? (offsetY % imgHeight) : (offsetY % imgHeight) - imgHeight;
    // repeat modes are compared by reference
    int startX = (repeat == "repeat" || repeat == "repeat-x") ? targetRect.left + xInit : tileOffsetX;
    // On an axis that does not repeat, end is start + 1, so the loop draws exactly one tile there.
    // A repeat string that is equal but not the same instance takes this path.
    int endX = (repeat == "repeat" || repeat == "repeat-x") ? targetRect.right : tileOffsetX + 1;
    int startY = (repeat == "repeat" || repeat == "repeat-y") ? targetRect.top + yInit : tileOffsetY;
    int endY = (repeat == "repeat" || repeat == "repeat-y") ? targetRect.bottom : tileOffsetY + 1;
    // Starting at or before the target edge and stepping by the image size leaves no gap at the
    // edge; the clip trims the overflow.
    for (int y = startY; y < endY; y += imgHeight)
    {
        for (int x = startX; x < endX; x += imgWidth)
        {
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }
    restoreClip(g, origClipRect);
}

/**
 * Returns a Rectangle representing the current clipping bounds of the Graphics 
 * object.
 *
 * @param g Graphics object
 * @return Current clipping rectangle
 */
public static Bounds getClipRect(Graphics g)
{
    int x = g.getClipX();
    int y = g.getClipY();
    // Bounds takes edges here, so right and bottom are x + width and y + height.
    return new Bounds(x, y, x + g.getClipWidth(), y + g.getClipHeight());
}

/**
 * Restores the Graphics object's clip rect from a previous setting saved
 * by {@link #getClipRect(Graphics)}.
 *
 * @param g Graphics object
 * @param rect Previous clipping rectangle range
 */
public static void restoreClip(Graphics g, Bounds rect)
{
    setClipRect(g, rect);
}

/**
 * Sets the clip rect in a Graphics object from a Rectangle
 *
 * @param g Graphics object
 * @param rect New clipping rectangle range
 */
public static void setClipRect(Graphics g, Bounds rect)
{
    g.setClip(rect.left, rect.top, rect.getWidth(), rect.getHeight());
}

/**
 * Converts a positive number to a lower case letter sequence (1 = a, 27 = aa).
 */
public static String toLetters(int num)
{
    StringBuffer result = new StringBuffer();
    while (num > 0)
    {
        // Subtracting 1 before each step gives base 26 with no zero digit: 26 gives "z", 27 gives
        // "aa", 52 gives "az". Zero or a negative number gives "".
        int digit = (num - 1) % 26;
        num = (num - 1) / 26;
        result.append((char)('a' + digit));
    }
    // Letters are produced least significant first.
    result.reverse();
    return result.toString();
}

/**
 * Converts a number from 1 to 3999 to Roman numerals; other numbers give "N/A".
 */
public static String toRoman(int num)
{
    if (num > 3999 || num <= 0)
    {
        return "N/A";
    }
    else
    {
        // Letters are in falling value order. place is divided alternately by 2 and 5 (digits
        // swaps between 2 and 5), giving 1000, 500, 100, 50, 10, 5, 1.
        final String base = "MDCLXVI";
        StringBuffer result = new StringBuffer();
        int digits = 2, rounddown = 0;
        int digitPos = 0, roundPos = 0;
        int place = 1000;
        while (true)
        {
            if (digits == 2)
            {
                // At M, C and X this takes the letter two places on and a tenth of place as the
                // subtractive pair. The pair is kept for the next half step, so 900 gives "CM" and
                // 400 gives "CD". Example: 1994 gives "MCMXCIV".
                roundPos = digitPos + 2;
                rounddown = place / 10;
            }
            for (; num >= place; num -= place)
            {
                result.append(base.charAt(digitPos));
            }
            // The loop stops as soon as num reaches zero, so the roundPos computed at place 1,
            // which lies past the end of base, is never read.
            if (num == 0)
            {
                break;
            }
            for (; num >= place - rounddown; num -= place - rounddown)
            {
                result.append(base.charAt(roundPos));
                result.append(base.charAt(digitPos));
            }
            digitPos++;
            place /= digits;
            digits = 7 - digits;
        }
        return result.toString();
    }
}

/**
 * Converts tab, line feed, form feed and carriage return to spaces and
 * collapses runs of spaces into a single space.
 *
 * @param string String to parse
 * @return Same string with whitespace collapsed
 */
public static String collapseWhitespace(String string)
{
    char[] result = null;
    int outIndex = 0;
    boolean afterSpace = false;
    int length = string.length();
    for (int i=0; i<length; i++)
    {
        char c = string.charAt(i);
        boolean replace = false;
        // 0x3600 sets bits 9, 10, 12 and 13. The c < 0x20 check is needed because Java uses only
        // the low 5 bits of a shift count, so without it 0x29 would test bit 9.
        if (c < 0x20 && 0 != (0x3600 & (1 << c)))
        {
            c = 0x20;
            replace = true;
        }
        if (false == afterSpace)
        {
            // The copy is made only at the first change, and outIndex starts at i because the
            // prefix is already in place. When nothing changes, the input string itself is
            // returned.
            if (replace && null == result)
            {
                result = string.toCharArray();
                outIndex = i;
            }
            if (null != result)
            {
                result[outIndex] = c;
                outIndex++;
            }
            // afterSpace marks that a space was just written, so later spaces and converted
            // characters in the run are dropped. Single leading and trailing spaces stay: "a
            // \t\nb" gives "a b".
            if (0x20 == c)
            {
                afterSpace = true;
            }
        }
        else
        {
            if (0x20 == c)
            {
                // A second space in a run forces the copy so that space can be left out.
                if (null == result)
                {
                    result = string.toCharArray();
                    outIndex = i;
                }
            }
            else
            {
                if (null != result)
                {
                    result[outIndex] = c;
                    outIndex++;
                }
                afterSpace = false;
            }
        }
    }
    if (null != result)
    {
        string = new String(result, 0, outIndex);
    }
    return string;
}

/**
 * Splits a string into substring elements contained in a resulting Vector 
 * object.  The specified delimiter is used
 *
 * @param str String to split
 * @param delim String delimiter
 * @param skipEmpty Whether to leave out empty elements
 * @return Vector of String elements
 */
public static Vector split(String str, String delim, boolean skipEmpty)
{
    Vector list = new Vector();
    int iOf;
    int iPos = str.length();
    int iLen = delim.length();
    // Each pass cuts the text up to and including the first delimiter; iPos is the length of what
    // remains.
    while (-1 != (iOf = str.indexOf(delim)))
    {
        String elem = str.substring(0, iOf);
        if (0 != elem.length())
        {
            list.addElement(elem);
        }
        else if (!skipEmpty)
        {
            list.addElement("");
        }
        elem = str.substring(iOf + iLen, iPos);
        str = elem;
        iPos = elem.length();
    }
    // A trailing empty piece is never added, even when skipEmpty is false. "a,,b," gives
    // ["a","","b"], or ["a","b"] with skipEmpty; ",a" gives ["","a"]; "" gives an empty vector.
    if (0 != iPos)
    {
        list.addElement(str);
    }
    return list;
}
/**
 * Builds a string from the given character buffer range, converting tab,
 * line feed, form feed and carriage return to spaces.
 *
 * @param chars Character buffer
 * @param offset Initial chars[] buffer start range offset
 * @param count Number of chars from the offset
 * @param trimTrailing Whether to drop trailing whitespace
 */
public static String cleanChars(
    char[] chars, int offset, int count,
    boolean trimTrailing)
{
    int startPos = offset;
    int endPos = offset + count;
    // skip leading whitespace when not starting at the buffer start
    if (0 != offset)
    {
        while (startPos < endPos)
        {
            if (chars[startPos] > 0x20)
            {
                break;
            }
            ++startPos;
        }
    }
    // skip trailing whitespace
    if (trimTrailing)
    {
        // endPos steps back to the last index for the scan, and the final ++ makes it exclusive
        // again. A range that is all whitespace leaves an empty string.
        --endPos;
        while (endPos >= startPos)
        {
            if (chars[endPos] > 0x20)
            {
                break;
            }
            --endPos;
        }
        ++endPos;
    }
    // The copy is made only at the first character to convert; until then the string is built
    // straight from chars.
    char[] result = null;
    for (int i=startPos; i<endPos; i++)
    {
        // Once the copy exists, each character is copied before the test, so the test can
        // overwrite it with a space. Runs of spaces are not collapsed here.
        if (null != result) result[i-startPos] = chars[i];
        if (chars[i] < 0x20 && 0 != (0x3600 & (1 << chars[i])))
        {
            if (null == result)
            {
                result = new char[endPos-startPos];
                for (int j=0; j+startPos<i; j++)
                {
                    result[j] = chars[j+startPos];
                }
            }
            result[i-startPos] = 0x20;
        }
    }
    if (null != result)
    {
        chars = result;
        endPos -= startPos;
        startPos = 0;
    }
    return new String(chars, startPos, endPos - startPos);
}
/**
 * Intersection method for convenience
 *
 * @param a Rectangle a
 * @param b Rectangle b
 * @return True if the two rectangles intersect at least
 */
public static boolean intersects(Bounds a, Bounds b)
{
    // Edges are exclusive, so rectangles that only share an edge do not intersect.
    if (a.bottom <= b.top) return false;
    if (a.top >= b.bottom) return false;
    if (a.right <= b.left) return false;
    if (a.left >= b.right) return false;
    return true;
}
}
