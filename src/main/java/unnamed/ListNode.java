/*
 * Renders an ordered or unordered list: the boolean flag picks the tag (OL or UL), the default
 * stylesheet and the fallback marker. paintContent walks the children in order, numbers only the
 * visible ListItemElement children, and draws each marker just before painting its item.
 * paintMarker reads the item's marker style and draws either a 4-pixel shape or a right-aligned
 * text label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListNode extends ElementNode
{
    /**
     * True for OL, false for UL; it picks the default marker when an item names none.
     */
    private boolean ordered;


    ////////////////////////////////////////////////////////////////////////////
    public ListNode(boolean flag)
    {
        this(flag, null);
    }

    private ListNode(boolean flag, Style inlineStyle)
    {
        super();

        this.ordered = flag;
        this.tagName = (flag == true ? "OL" : "UL");

        this.blockLevel = true;
        this.attached = false;
        this.setInlineStyle(null);
    }

    private ListNode(ListNode variant)
    {
        super(variant);

        if (variant != null) 
            this.ordered = variant.ordered;
    }

    @Override
    final public LayoutNode createVariant(boolean deep)
    {
        // Copies keep the ordered flag; deep copies also copy every child.
        ElementNode sibling = new ListNode(this);

        if (deep)
            sibling.copyChildrenFrom(this);

        return sibling;
    }

    @Override
    final protected Style getStyleSheet()
    {
        if (this.ordered == true)
            return DefaultStyles.DECIMAL_LIST_STYLE;

        return DefaultStyles.DISC_LIST_STYLE;
    }

    final public void onInvalidate(LineBuilder container, boolean shallow)
    {
        super.onInvalidate(container, shallow);
    }

    @Override
    final protected void paintContent(Graphics g, int layer)
    {
        int i   = 0;
        int n   = this.children.size();
        int idx = 0;

        // Hidden items and non-item children do not advance idx, so three visible items around a
        // hidden one are numbered 1, 2 and 3.
        while (i < n) {
            LayoutNode pTree;

            if ((pTree = (LayoutNode)this.children.elementAt(i)).isVisible()) {
                if (pTree instanceof ListItemElement) {
                    ++idx;
                    this.paintMarker(g, pTree, idx);
                }

                pTree.paint(g, 7);
            }

            ++i;
        }
    }

    private void paintMarker(Graphics g, LayoutNode pTree, int number)
    {
        pTree.ensureState();
        pTree.applyTextStyle(g);

        int x = pTree.layoutState.x;
        int y = pTree.layoutState.y;
        // Markers end 4 pixels left of the item's x.
        int x2 = x - 4;
        int top = y;

        String marker = null;
        StringBuffer buff = new StringBuffer();

        // The marker value is compared by reference against the string literals below.
        marker = (String)pTree.getChildAt(196614);

        if (marker == "square" 
        || marker == "circle" 
        || marker == "disc"
        || (marker == null && !this.ordered)) {
            // Shapes sit 8 pixels left of the item and near mid-line; a font height of 16 gives
            // top = y + 6.
            x2 -= 4;
            top += (this.font.getHeight() / 2) - 2;

            if (marker == "square")
                g.fillRect(x2, top, 4, 4);
            else if (marker == "circle")
                g.drawArc(x2, top, 4, 4, 0, 360);
            else {
                g.drawArc(x2, top, 4, 4, 0, 360);
                g.fillArc(x2, top, 4, 4, 0, 360);
            }

            return;
        }

        if (marker == "none")
            return;

        if (marker == "decimal"
        || (marker == null && this.ordered)) {
            buff.append(number);
            buff.append('.');
        }
        else if (marker == "decimal-leading-zero") {
            // Only 1 to 9 gain a leading zero: 7 becomes "07." and 12 stays "12.".
            if (number > 0 && number < 10)
                buff.append('0');

            buff.append(number);
            buff.append('.');
        }
        else if (marker == "lower-alpha") {
            buff.append(ArrayHelper.toLetters(number).toLowerCase());
            buff.append('.');
        }
        else if (marker == "upper-alpha") {
            buff.append(ArrayHelper.toLetters(number).toUpperCase());
            buff.append('.');
        }
        else if (marker == "lower-roman") {
            buff.append(ArrayHelper.toRoman(number).toLowerCase());
            buff.append('.');
        }
        else if (marker == "upper-roman") {
            buff.append(ArrayHelper.toRoman(number).toUpperCase());
            buff.append('.');
        }

        // A marker name that matches no branch leaves the buffer empty, so an empty string is
        // drawn.
        g.drawString(buff.toString(), x2, y, Graphics.RIGHT|Graphics.TOP);
    }
}
