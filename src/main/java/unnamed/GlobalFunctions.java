/*
 * Provides the script's global functions through one host object whose callMember picks a branch
 * by the called name. install registers each name as a FunctionRef on a single instance that holds
 * the runtime. The escape functions run text through escapeString with one of three character
 * tables. The URI encoders first turn text into one char per UTF-8 byte, and the decoders reverse
 * that after unescapeString. decodeReferences looks names up in the htmlEntities string.
 * getGlobal, putGlobal and existsGlobal share one static object that is created on first use and
 * outlives any single runtime.
 */
package unnamed;

import java.util.Vector;

/**
* Implements the global script functions: URI escaping and unescaping, decoding of
* character references, number parsing and a shared store of global values.
*/

public final class GlobalFunctions extends HostObject
{
   /* Private members */
   private ScriptRuntime context;

   /* Private static members */
   private static boolean[] escapeSet = buildEscapeSet("*@-_+./");
   /**
    * Table for encodeURI: letters, digits and these marks stay as they are, and every other char
    * below 0x80 becomes '%XX'.
    */
   private static boolean[] uriReserved = buildEscapeSet(";,/?:@&=+$-_.!~*'()#");
   /**
    * Table for encodeURIComponent: it keeps fewer marks, so '/', '?' and '&' are escaped too, and
    * "a/b" becomes "a%2Fb".
    */
   private static boolean[] uriUnreserved = buildEscapeSet("-_.!~*'()");
   /**
    * Entries of the form "|name,code", searched with indexOf by decodeReferences.
    */
   private static String htmlEntities = new String();
   /**
    * Static, so every instance and runtime shares it; it stays null until getGlobal or putGlobal
    * creates it.
    */
   private static CallContext globalObject;
   /**
    * parseFloat keeps the longest leading run of these characters when the whole text does not
    * parse.
    */
   private static String numericChars;

   static
   {
      htmlEntities += "|nbsp,160";
      htmlEntities += "|iexcl,161";
      htmlEntities += "|cent,162";
      htmlEntities += "|pound,163";
      htmlEntities += "|curren,164";
      htmlEntities += "|yen,165";
      htmlEntities += "|copy,169";
      htmlEntities += "|deg,176";
      htmlEntities += "|quot,34";
      htmlEntities += "|amp,38";
      htmlEntities += "|lt,60";
      htmlEntities += "|gt,62";
      htmlEntities += "|OElig,338";
      htmlEntities += "|oelig,339";
      htmlEntities += "|Scaron,352";
      htmlEntities += "|scaron,353";
      htmlEntities += "|Yuml,376";
      htmlEntities += "|circ,710";
      htmlEntities += "|tilde,732";
      htmlEntities += "|ensp,8194";
      htmlEntities += "|emsp,8195";
      htmlEntities += "|thinsp,8201";
      htmlEntities += "|zwnj,8204";
      htmlEntities += "|zwj,8205";
      htmlEntities += "|lrm,8206";
      htmlEntities += "|rlm,8207";
      htmlEntities += "|ndash,8211";
      htmlEntities += "|mdash,8212";
      htmlEntities += "|lsquo,8216";
      htmlEntities += "|rsquo,8217";
      htmlEntities += "|sbquo,8218";
      htmlEntities += "|ldquo,8220";
      htmlEntities += "|rdquo,8221";
      htmlEntities += "|bdquo,8222";
      htmlEntities += "|dagger,8224";
      htmlEntities += "|Dagger,8225";
      htmlEntities += "|permil,8240";
      htmlEntities += "|lsaquo,8249";
      htmlEntities += "|rsaquo,8250";
      htmlEntities += "|euro,8364";
      // Each code is read up to the next '|', so the last entry needs this closing bar.
      htmlEntities += "|"; // terminator

      numericChars = "0123456789Ee+-.";
   }

   /* Private static functions */

   // Marks every character that has to be escaped: all but letters,
   // digits and the given special characters.
   private static boolean[] buildEscapeSet(String special)
   {
      // Indexed by char code 0 to 255, but escapeString only reads the entries below 0x80.
      boolean[] mustEscape = new boolean[256];
      boolean result = true;

      // A char counter works here because 256 fits in a char, so the loop ends instead of wrapping
      // around.
      for(char ch = 0; ch <= 255; ch++)
      {
         result = true;

         if(Character.isLowerCase(ch) || Character.isUpperCase(ch) ||
            Character.isDigit(ch) || special.indexOf(ch) != -1)
         {
            result = false;
         }

         mustEscape[ch] = result;
      }

      return mustEscape;
   }

   /**
    * Works in two passes: the first sizes the buffer and the second writes kept chars as they are
    * and the rest as '%XX' or '%uXXXX'.
    */
   private static String escapeString(String input, boolean[] mustEscape)
   {
      int idx, size = 0;
      char ch;

      // The estimate counts 3 for an escaped ASCII char, 1 for a kept one and 6 for any other
      // char. It only presizes the buffer.
      for(idx = 0; idx < input.length(); idx++)
      {
         if((ch = input.charAt(idx)) < 0x80)
         {
            size += mustEscape[input.charAt(idx)] ? 3 : 1;
         }
         else
         {
            size += 6;
         }
      }

      StringBuffer buffer = new StringBuffer(size);

      for(idx = 0; idx < input.length(); idx++)
      {
         if((ch = input.charAt(idx)) < 0x80 && !mustEscape[ch])
         {
            buffer.append(ch);
         }
         else
         {
            String hex = Integer.toHexString(ch).toUpperCase();

            // Codes of 256 and above become '%u' plus four hex digits; for example '€' (0x20AC)
            // gives "%u20AC", and 0x100 is padded to "%u0100".
            if(ch >= mustEscape.length)
            {
               while(hex.length() < 4)
               {
                  hex = "0"+hex;
               }
               buffer.append("%u"+hex);
            }
            else
            {
               // Codes below 256 are padded to two digits, so '\n' (0x0A) gives "%0A" and 'é'
               // (0xE9) gives "%E9".
               buffer.append("%"+(hex.length() == 1 ? "0"+hex : hex));
            }
         }
      }

      return buffer.toString();
   }

   private static String unescapeString(String input)
   {
      int length = input.length();
      StringBuffer buffer = new StringBuffer(length);
      char ch;

      for(int i = 0; i < length; i++)
      {
         // A '%' needs two more chars after it, so a trailing "%4" is copied unchanged.
         if((ch = input.charAt(i)) == '%' && (i+2) < length)
         {
            // The '%u' form needs four chars after the 'u'. Otherwise the two-digit branch sees
            // 'u', which is not a hex digit, and keeps the '%'.
            if(input.charAt(i + 1) == 'u' && (i+5) < length)
            {
               int code = 0;
               int value;

               for(int j = i + 2; j < (i + 6); j++)
               {
                  char hex = input.charAt(j);

                  // Only digits and uppercase letters get through. Letters G to Z give values of
                  // 16 or more and are rejected below; any other char, lowercase hex included,
                  // sets code to -1.
                  if(hex >= '0' && hex <= '9')
                  {
                     value = hex - '0';
                  }
                  else if(hex >= 'A' && hex <= 'Z')
                  {
                     value = 10 + (hex - 'A');
                  }
                  else
                  {
                     code = -1;
                     break;
                  }

                  if (value >= 0x10)
                  {
                      code = -1;
                      break;
                  }
                  code = (code * 0x10) + value;
               }

               // On failure nothing is appended, but i still moves on, so all six chars of that
               // '%u' sequence are skipped.
               if (code >= 0)
               {
                  buffer.append((char)code);
               }

               i += 5;
            }
            else
            {
               // Character.digit accepts both letter cases, so "%41" gives 'A'. With "%zz" the '%'
               // is kept and the loop then copies "zz".
               int hi = Character.digit(input.charAt(i+1), 16);
               int lo = Character.digit(input.charAt(i+2), 16);
               if(hi == -1 || lo == -1)
               {
                  // There was an invalid character, so just
                  // append the percent character as-is.
                  buffer.append(ch);
               }
               else
               {
                  buffer.append((char)((hi<<4) + lo));
                  i += 2;
               }
            }
         }
         else
         {
            buffer.append(ch);
         }
      }
      return buffer.toString();
   }

   /** The UTF-8 bytes of a string, one char each, so the URI encoders write them as '%XX'. */
   private static String toUtf8(String input)
   {
      try
      {
         // ISO-8859-1 maps each byte to the char of the same value, so '€' becomes the three chars
         // 0xE2, 0x82, 0xAC, which escape as "%E2%82%AC".
         return new String(input.getBytes("UTF-8"), "ISO-8859-1");
      }
      catch(java.io.UnsupportedEncodingException e)
      {
         return input;
      }
   }

   /**
    * Reads decoded '%XX' bytes as UTF-8; text with a code above 0xFF, or that is not valid UTF-8,
    * is kept as it is.
    */
   private static String fromUtf8(String input)
   {
      for(int i = 0; i < input.length(); i++)
      {
         // Such a char can only come from a '%u' escape and cannot be a byte, so UTF-8 decoding is
         // not tried.
         if(input.charAt(i) > 0xFF)
         {
            return input;
         }
      }
      try
      {
         // A fresh decoder throws on malformed input, so a lone "%E2" falls to the catch and stays
         // as the single char 0xE2.
         return java.nio.charset.Charset.forName("UTF-8").newDecoder().decode(
            java.nio.ByteBuffer.wrap(input.getBytes("ISO-8859-1"))).toString();
      }
      catch(Exception e)
      {
         return input;
      }
   }

   /**
    * Binds each global name to a FunctionRef on one shared instance; the name passed is the same
    * string that callMember compares against.
    */
   public static void install(ScriptRuntime context)
   {
      // URI encoding/decoding
      GlobalFunctions functions = new GlobalFunctions();
      // callMember needs the runtime to build result values and to reach errorResult and the other
      // shared values.
      functions.context = context;
      context.setGlobal("escape",
         new ScriptValue(context, new FunctionRef(
            context, functions, "escape")));
      context.setGlobal("unescape",
         new ScriptValue(context, new FunctionRef(
            context, functions, "unescape")));
      context.setGlobal("encodeURI",
         new ScriptValue(context, new FunctionRef(
            context, functions, "encodeURI")));
      context.setGlobal("decodeURI",
         new ScriptValue(context, new FunctionRef(
            context, functions, "decodeURI")));
      context.setGlobal("encodeURIComponent",
         new ScriptValue(context, new FunctionRef(
            context, functions, "encodeURIComponent")));
      context.setGlobal("decodeURIComponent",
         new ScriptValue(context, new FunctionRef(
            context, functions, "decodeURIComponent")));
      context.setGlobal("decodeReferences",
         new ScriptValue(context, new FunctionRef(
            context, functions, "decodeReferences")));


      // Various properties
      context.setGlobal("isNaN",
         new ScriptValue(context, new FunctionRef(
            context, functions, "isNaN")));
      context.setGlobal("isFinite",
         new ScriptValue(context, new FunctionRef(
            context, functions, "isFinite")));
      context.setGlobal("parseInt",
         new ScriptValue(context, new FunctionRef(
            context, functions, "parseInt")));
      context.setGlobal("parseFloat",
         new ScriptValue(context, new FunctionRef(
            context, functions, "parseFloat")));

      // RegExp is bound to its own constructor object and does not go through callMember.
      context.setGlobal("RegExp", new ScriptValue(context, new RegExpObject.Constructor(context)));

      // Global script-only functions
      context.setGlobal("getGlobal",
         new ScriptValue(context, new FunctionRef(
            context, functions, "getGlobal")));
      context.setGlobal("putGlobal",
         new ScriptValue(context, new FunctionRef(
            context, functions, "putGlobal")));
      context.setGlobal("existsGlobal",
         new ScriptValue(context, new FunctionRef(
            context, functions, "existsGlobal")));
   }

   /* Public methods */
   public final void init(ScriptRuntime context, Vector frame) {}

   /**
    * No member is readable as a property; every name gives null.
    */
   public final ScriptValue getMember(String member)
   {
      return null;
   }

   /**
    * The first argument is element 0 of the frame. Names that no branch handles give null.
    */
   public final ScriptValue callMember(String member, Vector frame)
   {
      if(member.equals("escape"))
      {
         // With no argument, the runtime's errorResult is converted to a string and escaped instead.
         String unescaped = (frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.errorResult).toStringValue().stringValue();
         return new ScriptValue(context, escapeString(unescaped, escapeSet));
      }
      else if(member.equals("encodeURI"))
      {
         String unescaped = (frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.errorResult).toStringValue().stringValue();
         // Because of toUtf8, every non-ASCII char leaves as one '%XX' per UTF-8 byte and never as
         // '%uXXXX'.
         return new ScriptValue(context, escapeString(toUtf8(unescaped), uriReserved));
      }
      else if(member.equals("encodeURIComponent"))
      {
         String unescaped = (frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.errorResult).toStringValue().stringValue();
         return new ScriptValue(context, escapeString(toUtf8(unescaped), uriUnreserved));
      }
      else if(member.equals("decodeURI") ||
         member.equals("decodeURIComponent") ||
         member.equals("unescape"))
      {
         String escaped = (frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.errorResult).toStringValue().stringValue();
         // unescape returns the raw decoded chars. Both URI decoders take the same path, so
         // decodeURI also turns "%2F" into '/'.
         return new ScriptValue(context, member.equals("unescape") ? unescapeString(escaped) : fromUtf8(unescapeString(escaped)));
      }
      else if(member.equals("decodeReferences"))
      {
         String input = (frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.errorResult).toStringValue().stringValue();
         int length = input.length();
         StringBuffer buffer = new StringBuffer(length);

         int idx = 0;
         int amper, semi, lastAmper;
         char ch;

         // Copies text up to each '&', then decodes '&#N;', '&#xH;' or '&name;' up to the next
         // ';'. Unknown or unparsable references are copied unchanged with their ';'. For example,
         // 'a&lt;b&#65;' gives 'a<bA'.
         while(true)
         {
            amper = input.indexOf('&', idx);
            buffer.append(input.substring(idx, amper == -1 ? input.length() : amper));
            if(amper == -1)
            {
               break;
            }
            // If no ';' follows, the rest is copied as it is, so "a&b" stays "a&b".
            if(-1 == (semi = input.indexOf(';', amper)))
            {
               buffer.append(input.substring(amper, input.length()));
               break;
            }

            // If another '&' comes before the ';', only the last one starts a reference and the
            // text before it is copied. For example, 'a & b&amp;' gives 'a & b&'.
            if((lastAmper = amper + input.substring(amper, semi).lastIndexOf('&')) > amper)
            {
               buffer.append(input.substring(amper, lastAmper));
               amper = lastAmper;
            }

            // The '&' comes before the ';', so amper+1 is at most semi and this read stays inside
            // the string.
            if(input.charAt(amper+1) == '#')
            {
               int radix = 10; // If not 'x' or 'X' disregard radix and assume base 10
               int rpos = amper + 2;

               if((ch = input.charAt(rpos)) == 'x' || ch == 'X')
               {
                  radix = 16;
                  rpos++;
               }

               try
               {
                  // For example, '&#x20AC;' parses in radix 16 to 0x20AC. The char cast keeps only
                  // the low 16 bits of larger codes.
                  buffer.append((char)Integer.parseInt(input.substring(rpos, semi), radix));
               }
               catch(NumberFormatException e)
               {
                  // A body that does not parse, such as "&#abc;", is copied whole, ';' included.
                  buffer.append(input.substring(amper, semi+1));
               }
            }
            else
            {
               int i = -1;
               // The key "|name," matches only a whole entry name, so "&l;" does not hit "|lt,".
               // The match is case sensitive, so "OElig" and "oelig" are different entries.
               if((i = htmlEntities.indexOf("|" + input.substring(amper+1, semi) + ",")) != -1)
               {
                  // The code runs from the entry's ',' to the next '|'; for "&lt;" that is "60",
                  // which gives '<'.
                  buffer.append((char)Integer.parseInt(htmlEntities.substring(htmlEntities.
                     indexOf(',', i+1)+1, htmlEntities.indexOf('|', i+1))));
               }
               else
               {
                  buffer.append(input.substring(amper, semi+1));
               }
            }

            // Scanning resumes just after the ';' of the reference that was handled.
            idx = semi + 1;
         }
         return new ScriptValue(context, buffer.toString());
      }
      else if(member.equals("isNaN"))
      {
         // With no argument the runtime's nanValue is tested instead.
         ScriptValue arg = frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.nanValue;
         return arg.toNumber().isNaN() ? context.trueValue : context.falseValue;
      }
      else if(member.equals("isFinite"))
      {
         ScriptValue arg = frame != null && frame.size() > 0 ? (ScriptValue)frame.elementAt(0) :
            context.nanValue;
         // Gives false for NaN and for a number equal to the runtime's maxDoubleValue or
         // minDoubleValue, and true for anything else.
         return arg.toNumber().isNaN() || arg.toNumber().numberValue() ==
            context.maxDoubleValue.toNumber().numberValue() || arg.toNumber().numberValue() ==
            context.minDoubleValue.toNumber().numberValue() ?
         context.falseValue : context.trueValue;
      }
      else if(member.equals("parseInt"))
      {
         // With no argument, or one that trims to empty, the result is nanValue.
         if(frame != null && frame.size() > 0)
         {
            try
            {
               String input = ((ScriptValue)frame.elementAt(0)).toStringValue().stringValue().trim();
               if(input.length() > 0)
               {
                  boolean negative = false;
                  int radix = -1;
                  int pos = 0;

                  if(input.charAt(pos) == '-' || input.charAt(pos) == '+')
                  {
                     negative = input.charAt(pos++) == '-';
                  }
                  if(input.length() > pos)
                  {
                     // "0x" followed by a hex digit selects radix 16 and is skipped. Any other
                     // leading '0' selects radix 8, so "010" gives 8.
                     if (input.charAt(pos) == '0')
                     {
                        if (input.length() > (pos+2) && Character.toLowerCase(input.charAt(pos+1)) == 'x' && Character.digit(input.charAt(pos+2), 16) != -1)
                        {
                           radix = 16; pos += 2;
                        }
                        else
                        {
                           radix = 8;
                        }
                     }
                     input = input.substring(pos);
                     ScriptValue radixValue;
                     // An explicit radix replaces the detected one, but a skipped "0x" stays
                     // skipped: "0x1F" with radix 10 leaves "1F", which is cut to "1".
                     if(frame.size() > 1 && !(radixValue = ((ScriptValue)frame.elementAt(1)).toNumber()).isNaN())
                     {
                        radix = radixValue.intValue();
                     }

                     if (radix == -1)
                     {
                        radix = 10;
                     }
                     if (radix >= 2 && radix <= 36)
                     {
                        // valid radix
                     }
                     else
                     {
                        // A radix outside 2 to 36 throws here, and the catch turns that into
                        // nanValue.
                        throw new NumberFormatException();
                     }

                     // Digits stop at the first char that is not valid in the radix, so "12px"
                     // gives 12.
                     for (int i = 0; i < input.length(); i++)
                     {
                        if (Character.digit(input.charAt(i), radix) == -1)
                        {
                           input = input.substring(0, i);
                           break;
                        }
                     }
                     input = (negative ? "-" : "") + input;
                  }
                  // Integer.parseInt throws when no digits are left ("abc") or when the value is
                  // outside the int range. A lone "-" keeps radix -1 and throws too. All of these
                  // end in nanValue.
                  return new ScriptValue(context, Integer.parseInt(input, radix));
               }
            }
            catch(Throwable e) {}
         }
         return context.nanValue;
      }
      else if(member.equals("parseFloat"))
      {
         if(frame != null && frame.size() > 0)
         {
            String input = ((ScriptValue)frame.elementAt(0)).toStringValue().stringValue().trim();
            try
            {
               // Java's parser also takes forms such as "Infinity" or a trailing 'd' or 'f', which
               // return at once.
               return new ScriptValue(context, Double.parseDouble(input));
            }
            catch(NumberFormatException e)
            {
               int length = input.length();
               int pos = 0;

               // The longest run of numericChars is kept, so "3.5px" becomes "3.5".
               while(pos < length && numericChars.indexOf(input.charAt(pos)) != -1)
               {
                  pos++;
               }
               input = input.substring(0, pos);

               try
               {
                  return new ScriptValue(context, Double.parseDouble(input));
               }
               catch(NumberFormatException f)
               {
                  // The run is shortened one char at a time until it parses: "1.5e+" fails, "1.5e"
                  // fails and "1.5" gives 1.5. "-" runs out and gives nanValue.
                  pos = input.length();
                  while (pos > 0)
                  {
                     try
                     {
                        return new ScriptValue(context, Double.parseDouble(input.substring(0, pos)));
                     }
                     catch (NumberFormatException g)
                     {
                        pos--;
                     }
                  }
               }
            }
         }
         return context.nanValue;
      }
      else if(member.equals("getGlobal"))
      {
         if(frame != null && frame.size() > 0)
         {
            if(globalObject == null)
            {
               // Made with the script's own Object constructor from whichever runtime asks first.
               // Later runtimes reuse that same object.
               globalObject = context.getGlobal("Object").construct(null).getObject();
            }
            return globalObject.getProperty(((ScriptValue)frame.
               elementAt(0)).toStringValue().stringValue());
         }
         else
         {
            // With no key, errorResult is returned.
            return context.errorResult;
         }
      }
      else if(member.equals("putGlobal"))
      {
         if(frame != null && frame.size() > 0)
         {
            if(globalObject == null)
            {
               globalObject = context.getGlobal("Object").construct(null).getObject();
            }

            String key = ((ScriptValue)frame.elementAt(0)).toStringValue().stringValue();
            // If the value is missing, errorResult stands in, and its type then picks the branch
            // below.
            ScriptValue value = frame.size() < 2 ? context.errorResult :
               (ScriptValue)frame.elementAt(1);

            // Type codes 32 and 64 raise a TypeError, code 2 removes the key, and any other type
            // is stored under the key.
            switch(value.getType())
            {
               case 32:
               case 64:
                  // Nothing is stored on this path, and the method still goes on to return
                  // errorResult.
                  context.callWithArgument("TypeError", "putGlobal does not accept objects or functions");
                  break;

               case 2:
                  globalObject.deleteProperty(key);
                  break;

               default:
                  globalObject.getSlot(key).setValue(value);
            }
         }
         return context.errorResult;
      }
      else if(member.equals("existsGlobal"))
      {
         if(frame != null && frame.size() > 0)
         {
            // Gives false until getGlobal or putGlobal has created the store. After that it is
            // true when the stored value's type is not code 2, the code on which putGlobal
            // deletes.
            if(globalObject != null && globalObject.getProperty(((ScriptValue)frame.
               elementAt(0)).toStringValue().stringValue()).getType() != 2)
            {
               return context.trueValue;
            }
         }
         return context.falseValue;
      }
      return null;
   }
}
