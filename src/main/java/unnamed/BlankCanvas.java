/*
 * A Canvas whose paint method is empty, so it draws nothing itself.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {
    BlankCanvas() {
    }
    public final void paint(Graphics g) {
    }
}
