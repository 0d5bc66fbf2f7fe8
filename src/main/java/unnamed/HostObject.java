package unnamed;

import java.util.Vector;

/**
 * The following is the base class used by all host-object derived
 * classes, and which can be overridden to provide custom script-level
 * interaction.
 *
 */
public abstract class HostObject implements NativeObject
{
   /* Constructor */
   public HostObject()
   {
   }

   /* Object method implementation */
   public final Vector getKeys()
   {
      // Host objects list no keys, and assignments to members from script are ignored.
      return null;
   }

   public final void setMember(String member, ScriptValue var) {}
}
