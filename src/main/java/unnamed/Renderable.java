/*
 * Contract for items that paint onto a Graphics, expose text and focus state, and answer hit
 * tests.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

interface Renderable {
  void reset();

  String getText();

  Style getFocusState();

  void refresh();

  boolean isFocusable();

  void paint(Graphics paramGraphics);

  boolean isHit(int paramInt);
}
