package unnamed;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matching state of one regular expression. chars holds the pattern text in java.util.regex
 * syntax (see source(String, String)), and java.util.regex does the matching; the int tables, a
 * compiled form of the pattern, are not needed here. find continues after the
 * previous match until setInput gives new input; after a failed find the next one starts again
 * at the beginning.
 */
final class ParserContext
{
   private final Pattern pattern;
   private Matcher matcher;
   private Vector markers;

   ParserContext(Interpreter context, char[] chars, int[] branch, int[] leaf, int[] range,
      int[] cycle, int[] nodes, int[][] tree)
   {
      pattern = Pattern.compile(new String(chars));
      matcher = pattern.matcher("");
   }

   /** Pattern text for the constructor: the source with the 'i' and 'm' flags applied. */
   static char[] source(String src, String flags)
   {
      String lower = flags.toLowerCase();
      return ((lower.indexOf('i') != -1 ? "(?i)" : "") + (lower.indexOf('m') != -1 ? "(?m)" : "")
         + src).toCharArray();
   }

   /** Starts matching the given input from its beginning. */
   static void setInput(ParserContext context, String input)
   {
      context.matcher = context.pattern.matcher(input);
   }

   /** The vector find fills with one Marker per group, or null. */
   static void setMarkers(ParserContext context, Vector markers)
   {
      context.markers = markers;
   }

   static Vector getMarkers(ParserContext context)
   {
      return context.markers;
   }

   /**
    * Looks for the next match. A group that took no part in the match gets an empty Marker, so
    * the markers stay numbered by group.
    */
   static boolean find(ParserContext context)
   {
      Matcher m = context.matcher;
      if(!m.find())
      {
         // Like lastIndex going back to 0: the next find starts at the beginning again.
         m.reset();
         return false;
      }
      if(context.markers != null)
      {
         for(int g = 1; g <= m.groupCount(); g++)
         {
            context.markers.addElement(m.start(g) < 0 ? new Marker(0, 0) : new Marker(m.start(g), m.end(g)));
         }
      }
      return true;
   }

   static String getMatchText(ParserContext context)
   {
      return context.matcher.group();
   }

   static int getMatchStart(ParserContext context)
   {
      return context.matcher.start();
   }

   static int getMatchLength(ParserContext context)
   {
      return context.matcher.end() - context.matcher.start();
   }
}
