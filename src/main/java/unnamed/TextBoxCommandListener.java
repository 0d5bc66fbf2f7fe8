/*
 * Handles commands from a full-screen TextBox used to edit a text field. The confirming command
 * copies the typed string into the editor and moves its cursor to the end. Every command then
 * returns the display to the page, and only a confirmation then queues a change event.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener {
 private final TextFieldEditor owner;
 private final Command command;
 private final TextBox textBox;
 private final BrowserPage returnDisplay;

 TextBoxCommandListener(TextFieldEditor owner, Command command, TextBox textBox,
   BrowserPage returnDisplay) {
  this.owner = owner;
  this.command = command;
  this.textBox = textBox;
  this.returnDisplay = returnDisplay;
 }

 public void commandAction(Command c, Displayable s) {
  if (c == command) {
   owner.setTextInternal(textBox.getString());
   owner.cursor = owner.length;
  }

  // The page is shown again before the change event is queued.
  AppContext.getDisplay().setCurrent(returnDisplay);

  if (c == command) {
   EventDispatcher.getInstance().enqueue(new ChangeEventRunner(this));
  }
 }

 static TextFieldEditor getOwner(TextBoxCommandListener listener) {
  return listener.owner;
 }
}
