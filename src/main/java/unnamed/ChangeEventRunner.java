/*
 * Runnable that fires an "onchange" Event through the listener's owner, with the editor owner
 * found through that same owner as its target.
 */
package unnamed;

/** A helper class implementing Runnable.
      */
    final class ChangeEventRunner implements Runnable {
        private final TextBoxCommandListener listener;

        ChangeEventRunner(TextBoxCommandListener l) {
            listener = l;
        }

        public final void run() {
            TextBoxCommandListener.getOwner(listener)
              .dispatch(new Event("onchange", TextFieldEditor.getOwner(TextBoxCommandListener.getOwner(listener))));
        }
    }
