/*
 * Wraps a compiled pattern as a script object whose flag properties come from its flags string.
 * Its test and exec methods both run match, which keeps the search position only for a global
 * regex called again with the same text, sets lastIndex and fills the runtime's shared
 * regExpStatics with the match and its first nine groups. Construction goes through the nested
 * Constructor, which turns a rejected pattern into a script SyntaxError. Scripts can read the
 * properties but not change them.
 */
package unnamed;

import java.util.Vector;

/**
* Script-level regular expression object: exposes its source, flags and lastIndex
* and implements toString, test and exec.
*/

class RegExpObject implements NativeObject
{
   /* Private constant members */
   final private Interpreter runtime;

   /* Private members */
   private String source, flags, lastInput;
   private boolean ignoreCase, global, multiline;
   /**
    * End of the last match, or 0 after a failed search. setMember ignores writes, so scripts
    * cannot move it.
    */
   private int lastIndex;
   /**
    * Holds the input text, the search position and the capture markers that match reads.
    */
   private ParserContext matcher;

   /* Constructor */
   RegExpObject(Interpreter context, String src, String flags, char[] chars,
      int[] branch, int[] leaf, int[] range, int[] cycle, int[] nodes, int[][] tree)
   {
      this.runtime = context;
      this.source = src;
      this.flags = flags;
      // The flag letters are found in any case, so "GI" sets global and ignoreCase. The flags
      // string is kept as given for toString.
      this.ignoreCase = flags.toLowerCase().indexOf('i') != -1;
      this.global = flags.toLowerCase().indexOf('g') != -1;
      this.multiline = flags.toLowerCase().indexOf('m') != -1;
      this.matcher = new ParserContext(runtime, chars, branch, leaf, range, cycle, nodes, tree);
   }

   /** A regex from its source and flags, matched by java.util.regex (see ParserContext). */
   RegExpObject(Interpreter context, String src, String flags)
   {
      this(context, src, flags, ParserContext.source(src, flags), null, null, null, null, null, null);
   }

   /** The script's RegExp: new RegExp(source, flags) and RegExp(source, flags) make a regex. */
   static final class Constructor extends ConstructorBinding
   {
      Constructor(ScriptRuntime context)
      {
         super(context, context.getScopeChain(), null);
      }

      public ScriptValue construct(Vector args)
      {
         // A missing source gives the empty pattern "".
         String src = args != null && args.size() > 0 ? ((ScriptValue)args.elementAt(0)).asString() : "";
         // A second argument whose type code is 2 is ignored, and the flags default to "".
         String flags = args != null && args.size() > 1 && ((ScriptValue)args.elementAt(1)).getType() != 2
            ? ((ScriptValue)args.elementAt(1)).asString() : "";
         try
         {
            return runtime.wrapNative(new RegExpObject((Interpreter)runtime, src, flags));
         }
         catch(IllegalArgumentException e)
         {
            // java.util.regex rejects the pattern
            return runtime.callWithArgument("SyntaxError", e.getMessage());
         }
      }

      public ScriptValue invokeWith(ScriptScope scope, CallContext callCx, Vector args)
      {
         // Calling RegExp as a function ignores the scope and call context and builds a regex just
         // like construct.
         return construct(args);
      }
   }

   /* Public methods */
   public final void init(ScriptRuntime context, Vector frame) {}

   /**
    * Every assignment is ignored, lastIndex included.
    */
   public final void setMember(String member, ScriptValue svalue) {}

   public final ScriptValue getMember(String member)
   {
      if(member.equals("source"))
      {
         return new ScriptValue(runtime, source);
      }
      else if(member.equals("ignoreCase"))
      {
         return new ScriptValue(runtime, ignoreCase);
      }
      else if(member.equals("global"))
      {
         return new ScriptValue(runtime, global);
      }
      else if(member.equals("multiline"))
      {
         return new ScriptValue(runtime, multiline);
      }
      else if(member.equals("lastIndex"))
      {
         return new ScriptValue(runtime, lastIndex);
      }
      else if(member.equals("toString") || member.equals("exec")
         || member.equals("@reset") || member.equals("test"))
      {
         // Methods come back as a FunctionRef on this object carrying the name that callMember
         // dispatches on. Other names give null.
         return new ScriptValue(runtime, new FunctionRef(runtime, this, member));
      }
      return null;
   }

   public final Vector getKeys()
   {
      return null;
   }

   public final ScriptValue callMember(String member, Vector frame)
   {
      if(member.equals("toString"))
      {
         // With source "a+b" and flags "gi" this gives "/a+b/gi".
         return new ScriptValue(runtime, "/"+source+"/"+flags);
      }
      else if(member.equals("test"))
      {
         if(frame != null && frame.size() != 0)
         {
            String input = ((ScriptValue)frame.
               elementAt(0)).toStringValue().stringValue();
            return new ScriptValue(runtime, match(input, null));
         }
         return runtime.falseValue;
      }
      else if(member.equals("@reset"))
      {
         // After the reset this branch falls through to the final return null.
         resetMatch();
      }
      else if(member.equals("exec"))
      {
         if(frame != null && frame.size() != 0)
         {
            String input = ((ScriptValue)frame.
               elementAt(0)).toStringValue().stringValue();
            Vector result = new Vector();

            // The result gets the whole match first and then the captured groups, so the array
            // built from it has at most ten elements.
            if(match(input, result))
            {
               ScriptValue resultValue = runtime.getGlobal("Array").constructWith(result);
               resultValue.toObject().getSlot("index").setValue((long)ParserContext.getMatchStart(matcher));
               resultValue.toObject().getSlot("input").setValue(input);
               return resultValue;
            }
         }
         // No match or no argument gives the runtime's nullValue.
         return runtime.nullValue;
      }
      return null;
   }

   /* Private methods */
   private void resetMatch()
   {
      ParserContext.setInput(matcher, "");
      lastInput = null;
   }

   private boolean match(String input, Vector result)
   {
      boolean matched = false;

      // A global regex keeps the matcher's position only while it is called with the same input
      // text. Other text, or any non-global call, restarts the search.
      if(!global || !input.equals(lastInput))
      {
         ParserContext.setInput(matcher, (lastInput = input));
      }
      // The statics input is updated on every call, even when the search then fails.
      RegExpStatics.setInput(runtime.regExpStatics, input);

      // Reset for execute by initializing
      // vector of marker matches to a new vector.
      ParserContext.setMarkers(matcher, new Vector());

      if(ParserContext.find(matcher))
      {
         if (result != null)
         {
            result.addElement(new ScriptValue(runtime, ParserContext.getMatchText(matcher)));
         }

         // For /b/g on "abcb", the first call matches at 1 and gives 2. A second call on the same
         // text matches at 3 and gives 4, and a third call fails and resets to 0.
         lastIndex = ParserContext.getMatchStart(matcher) + ParserContext.getMatchLength(matcher);
         RegExpStatics.resetGroups(runtime.regExpStatics);

         int i = 0;
         // Only the first nine groups go into the statics and the result.
         for(; i < 9 && i < ParserContext.getMarkers(matcher).size(); i++)
         {
            Marker marker = (Marker)ParserContext.getMarkers(matcher).elementAt(i);
            RegExpStatics.getGroups(runtime.regExpStatics)[i] = input.substring(marker.start, marker.end);

            if(result != null)
            {
               result.addElement(new ScriptValue(runtime, input.substring(marker.start, marker.end)));
            }
         }

         RegExpStatics.setMatchIndex(runtime.regExpStatics, ParserContext.getMatchStart(matcher));
         RegExpStatics.setLastIndex(runtime.regExpStatics, lastIndex);
         RegExpStatics.setLastMatch(runtime.regExpStatics, ParserContext.getMatchText(matcher));

         // lastParen changes only when at least one group was copied; otherwise it keeps its
         // earlier value.
         if(i > 0)
         {
            RegExpStatics.setLastParen(runtime.regExpStatics, RegExpStatics.getGroups(runtime.regExpStatics)[i-1]);
         }

         // For "abcb" matched at 1, the left context is "a" and the right context is "cb".
         RegExpStatics.setLeftContext(runtime.regExpStatics, input.substring(0, ParserContext.getMatchStart(matcher)));
         RegExpStatics.setRightContext(runtime.regExpStatics, input.substring(lastIndex));

         matched = true;
      }
      else
         lastIndex = 0; // as the matcher, which starts again from the beginning

      // We reset the matches vector to null for the
      // next call to execute and for garbage collection
      ParserContext.setMarkers(matcher, null);

      return matched;
   }
}
