package unnamed;

/**
 * The RegExp statics of the runtime ($1..$9, input, index, lastIndex, lastMatch, lastParen,
 * leftContext, rightContext), recorded by every successful exec or test.
 */
final class RegExpStatics
{
   private final String[] groups = new String[9];
   private String input = "", lastMatch = "", lastParen = "", leftContext = "", rightContext = "";
   private int matchIndex, lastIndex;

   RegExpStatics()
   {
      resetGroups(this);
   }

   static void setInput(RegExpStatics statics, String input)
   {
      statics.input = input;
   }

   /** Empties $1..$9 and lastParen before a match records its groups. */
   static void resetGroups(RegExpStatics statics)
   {
      for(int i = 0; i < statics.groups.length; i++)
      {
         statics.groups[i] = "";
      }
      statics.lastParen = "";
   }

   /** $1..$9: element 0 is $1. */
   static String[] getGroups(RegExpStatics statics)
   {
      return statics.groups;
   }

   static void setMatchIndex(RegExpStatics statics, int index)
   {
      statics.matchIndex = index;
   }

   static void setLastIndex(RegExpStatics statics, int index)
   {
      statics.lastIndex = index;
   }

   static void setLastMatch(RegExpStatics statics, String text)
   {
      statics.lastMatch = text;
   }

   static void setLastParen(RegExpStatics statics, String text)
   {
      statics.lastParen = text;
   }

   static void setLeftContext(RegExpStatics statics, String text)
   {
      statics.leftContext = text;
   }

   static void setRightContext(RegExpStatics statics, String text)
   {
      statics.rightContext = text;
   }
}
