/*
 * Adapts an Element to Renderable as an item that never paints, never takes focus and never
 * reports a hit; reset zeroes the owner's height and width, and getText reads the owner's text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawableElement implements Renderable {
  private final Element owner;

  protected DrawableElement(Element element) {
    owner = element;
  }

  public final void reset() {
    owner.height = 0;
    owner.width = 0;
  }

  public final String getText() {
    return owner.getText();
  }

  public final Style getFocusState() {
    return null;
  }

  public final void refresh() {
    owner.getChildAt(owner.childIndex);
  }

  public final boolean isFocusable() {
    return false;
  }

  public final void paint(Graphics paramGraphics) {}

  public final boolean isHit(int paramInt) {
    return false;
  }
}
