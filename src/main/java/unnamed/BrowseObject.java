/*
 * Script object whose only member is "browse". getMember hands out a FunctionRef bound to this
 * object, and calling that function comes back through callMember, which opens the given URL
 * through AppContext. An IllegalArgumentException raised while reading arguments is reported to
 * the script as a TypeError, and any other exception as an Error; both messages carry the member
 * name, and in those cases callMember returns null.
 */
package unnamed;

import java.util.Vector;

  public final class BrowseObject implements NativeObject {
      /**
       * Set by init and used by getMember and callMember to build values and report errors, so
       * init has to run before either.
       */
      private ScriptRuntime runtime;

      public final void init(ScriptRuntime x, Vector initializer) 
      {
          runtime = x;
      }

      public final Vector getKeys() 
      {
          return null;
      }

      public final ScriptValue getMember(String name) 
      {
          if (name.equals("browse"))
              return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
          else
              return null;
      }

      public final ScriptValue callMember(String name, Vector args) 
      {
          try {
              if (!name.equals("browse"))
                  return null;

              return browse(args);
          }
          catch (IllegalArgumentException ex) {
              runtime.callWithArgument("TypeError", "Bad argument in method CMBrowse." +
                  name + ". " + ex.getMessage());
          }
          catch (Exception ex) {
              runtime.callWithArgument("Error", "Error in method CMBrowse." +
                  name + ". " + ex.getMessage());
          }

          return null;
      }

      public final void setMember(String name, ScriptValue value) {
      }

      private final ScriptValue browse(Vector args) {
          String url = ScriptCommands.getStringArgument(args, 0);

          StringBuffer buf = new StringBuffer();

          if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
              buf.append("http://");
              buf.append(url);
              url = buf.toString();
          }

          AppContext.getInstance().openUrl(url);

          return runtime.errorResult;
      }
  }
