/*
 * Renderer for a button-like Element that draws the element's value text inside its bounds. reset
 * sizes the element from its font and containing block. paint draws the element through
 * Element.paintElement and then its text. When asked about a submit or reset control inside a
 * form, isFocusable submits or resets that form, then reports the control as not focusable.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ControlPeer implements Renderable {
    private final Element element;

      protected ControlPeer (Element e)
      {
        super();
        element = e;
      }

      public final String getText ()
      {
          return null;
      }

      public final boolean isFocusable ()
      {
          if (element.getType().equals("submit") && element.form != null)
              element.form.computeBounds();
          else if (element.getType().equals("reset") && element.form != null)
              element.form.getLines();

          return false;
      }

      public final void refresh ()
      {
      }

      public final void reset ()
      {
  		Font font = element.getCache().font;

  		int containerWidth = element.getContainingBlock().resolveWidth(element); 

          // The text-based size is capped by the width the containing block grants, and two pixels
          // are added to the text width and the font height. Text 300 px wide in a 200 px block
          // gives 200.
          element.height = Math.min(containerWidth, font.stringWidth(element.transformText(element.value)) + 2);
          element.width = font.getHeight() + 2;
      }

      public final Style getFocusState ()
      {
          return DefaultStyles.HEADER_STYLE;
      }

      public final void paint (Graphics g)
      {
  	        Element.paintElement(element, g);  
  		
                Font font = g.getFont();
                int fh = font.getHeight();
                // cy centers the font height vertically in the bounds: with y 10, height 30 and
                // font height 12, it gives 10 + 15 - 6 = 19.
                int cy = element.bounds.y + element.bounds.height / 2 - fh / 2;

                // The current clip is saved and narrowed to the bounds so that long text is cut at
                // the edges; it is restored after drawing.
                Bounds clip = ArrayHelper.getClipRect(g);

                g.setClip(element.bounds.x, element.bounds.y, element.bounds.width, element.bounds.height);

                String al = element.bounds.textAlign;

                if (al == "left")
                    g.drawString(
                        element.transformText(element.value),
                        element.bounds.x + 1,
                        cy,
                        Graphics.LEFT | Graphics.TOP);
                else if (al == "right")
                    g.drawString(
                        element.transformText(element.value),
                        element.bounds.x + element.bounds.width - 1,
                        cy,
                        Graphics.RIGHT | Graphics.TOP);
                else if (al == "center")
                    g.drawString(
                        element.transformText(element.value),
                        element.bounds.x + element.bounds.width / 2,
                        cy,
                        Graphics.HCENTER | Graphics.TOP);

                ArrayHelper.restoreClip(g, clip);
      }

      /**
       * Reports a hit for every logical key.
       */
      public final boolean isHit (int logicalKey)
      {
  		return true;
      }

}
