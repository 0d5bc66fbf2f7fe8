/*
 * A "#text" node that keeps its raw text and a whitespace-collapsed copy for display, and lays the
 * display copy out as wrapped line segments. During layout it places its start marker and breaks
 * the text into lines that fit the block ancestor's width. It adds each line segment as a
 * TextElement child, then places its end marker. Viewport tests, painting and state setup work on
 * those segment children. Scripts read and write the text through value, innerText, nodeValue and
 * textContent, and low style keys are read from the parent.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextNode extends SpanElement {
    private String text;
    private String displayText;

    public TextNode() {
        this("", null);
    }
    public TextNode(String text) {
        this(text, null);
    }
    /**
     * setName fills both text fields and refreshes before the tag name is assigned; setInlineStyle
     * does nothing here.
     */
    public TextNode(String text, Style styleDecl) {
        setName(text);
        setInlineStyle(styleDecl);
        this.tagName = "#text";
    }
    private TextNode(TextNode textNode) {
        super(textNode);
        if (textNode != null) {
            this.setName(textNode.getText());
        }
    }
    /**
     * The copyChildren flag is not consulted: the copy gets its text through setName, not the
     * segment children.
     */
    public final LayoutNode createVariant(boolean copyChildren) {
        return new TextNode(this);
    }
    /**
     * The display text goes through transformText before wrapping, so the raw text stays
     * untouched.
     */
    public final void onInvalidate(LineBuilder container, boolean force) {
        this.renderWrappedText(container, force, this.transformText(this.displayText));
    }

    /**
     * Each segment child's state is ensured after this node's own state.
     */
    public final void ensureState() {
        super.ensureState();
        int count = this.children == null ? 0 : this.children.size();

        for (int i = 0; i < count; ++i) {
            ((LayoutNode) this.children.elementAt(i)).ensureState();
        }
    }

    /**
     * Builds any child's missing layout state before asking it. The result is true as soon as one
     * segment is in the viewport, and false when there are no children.
     */
    public final boolean isInViewport() {
        int count = this.children == null ? 0 : this.children.size();

        for (int i = 0; i < count; ++i) {
            LayoutNode child;
            if ((child = (LayoutNode) this.children.elementAt(i)).layoutState == null) {
                child.ensureState();
            }

            if (child.isInViewport()) {
                return true;
            }
        }

        return false;
    }
    /**
     * Only visible segments are painted, each at the same y.
     */
    protected final void paintContent(Graphics g, int y) {
        int count = this.children == null ? 0 : this.children.size();

        for (int i = 0; i < count; ++i) {
            LayoutNode child;
            if ((child = (LayoutNode) this.children.elementAt(i)).isVisible()) {
                child.paint(g, y);
            }
        }
    }

    /**
     * Spans the parent root's full left-to-right extent, passing layoutState.contentX and contentX
     * + contentY as the other two coordinates.
     */
    public final void paintBorders(Graphics g) {
        Bounds rootRect = this.getParent().getRoot();
        int height = (super.layoutState).contentX;
        int top = (super.layoutState).contentY;
        this.paintBorderLines(g, rootRect.left, height, rootRect.right, height + top);
    }

    public final String getText() {
        return this.text;
    }
    /** The text itself, so a parent's textContent includes it. */
    public final String getTextContent() {
        return this.text == null ? "" : this.text;
    }
    /**
     * A null name leaves text null, so getText returns null while getTextContent gives "". The
     * display copy becomes "" in that case. refresh runs only after both fields are set.
     */
    public final void setName(String name) {
        onReady();
        this.displayText = name == null ? "" : ArrayHelper.collapseWhitespace(name);
        this.text = name;
        this.refresh();
    }

    // Splits the text into line segments, breaking after the last space that fits;
    // a word too long for an empty line is cut at the right edge.
    private void renderWrappedText(LineBuilder render, boolean force, String text) {
        onReady();
        prepareLayout();
        ParentNode blockParent;
        ParentBox layoutWidget = (blockParent = this.getBlockAncestor()).getLayout();
        LayoutEngine.layoutItem(layoutWidget, render, this.startMarker.getCache(), force);
        LayoutBox box;
        Font font = (box = this.getCache()).font;
        // The line is at least two 'M' widths wide, so an 8-pixel 'M' guarantees a 16-pixel line
        // even when the block's minimum width is smaller.
        int minWidth = font.charWidth('M') << 1;
        int lineHeight = font.getHeight();
        Bounds parentRect;
        int left = (parentRect = blockParent.getRoot()).left;
        int top = parentRect.top;
        int maxWidth = left + Math.max(minWidth, blockParent.getMinWidth(this));
        // The first line starts at the box's margin edge, but never left of or above the parent
        // rectangle.
        int startX = Math.max(left, box.contentX + box.marginLeft);
        int startY = Math.max(top, box.contentY + box.marginTop);
        Bounds currentRect = new Bounds(startX, startY, maxWidth, startY + lineHeight);
        render.startLine(layoutWidget, currentRect, 0);

        int segmentStart = 0;
        int lastSpace = -1;
        int length = text.length();
        char[] chars = text.toCharArray();
        int lineWidth = 0;
        int index;
        for (index = 0; index < length; index++) {
            int charWidth = font.charWidth(chars[index]);
            // The test uses >=, so a character ending exactly on the right edge also forces a
            // break.
            if (currentRect.left + lineWidth + charWidth >= currentRect.right) {
                boolean includeBreak = true;
                int breakAt;
                // breakAt is the last space on this line, or -1 when there is none. With no space
                // and a line that started right of the left edge, nothing is emitted: the line
                // moves down and counting continues.
                if ((breakAt = Math.min(lastSpace, index - 1)) == -1) {
                    if (currentRect.left != left) {
                        currentRect = new Bounds(left, currentRect.top + lineHeight, maxWidth, currentRect.top + lineHeight + lineHeight);
                        render.flushLine();
                        render.startLine(layoutWidget, currentRect, currentRect.left + lineWidth + charWidth);
                        lineWidth += charWidth;
                        if (chars[index] == ' ')
                            lastSpace = index;
                        continue;
                    }

                    // With no space on a line that starts at the left edge, the word is cut before
                    // the current character, and that character starts the next line.
                    breakAt = index;
                    includeBreak = false;
                }

                LayoutEngine.layoutItem(layoutWidget, render, this.createSegment(chars, segmentStart, breakAt - segmentStart + (includeBreak ? 1 : 0)), force);
                currentRect = new Bounds(left, currentRect.top + lineHeight, maxWidth, currentRect.top + lineHeight + lineHeight);
                render.flushLine();
                render.startLine(layoutWidget, currentRect, 0);
                // For example, with 6-pixel characters and 25 pixels free, "ab cd" overflows at
                // 'd'. It breaks after the space at 2, emits "ab ", and restarts at index 3. The
                // loop's increment then skips past the character already measured at the new
                // start.
                index = segmentStart = breakAt + (includeBreak ? 1 : 0);
                lastSpace = -1;
                lineWidth = 0;
                charWidth = font.charWidth(chars[index]);
            }

            if (chars[index] == ' ') {
                lastSpace = index;
            }

            lineWidth += charWidth;
        }

        // Emits the rest of the text, which may be zero characters, followed by the end marker.
        LayoutEngine.layoutItem(layoutWidget, render, this.createSegment(chars, segmentStart, index - segmentStart), force);
        LayoutEngine.layoutItem(layoutWidget, render, this.endMarker.getCache(), force);
    }

    public final ParentNode getParent() {
        return this.parent;
    }
    /**
     * The cleanChars flag is true only when the cached text-align is the "right" literal by
     * reference. Each new segment node is added as a child of this node.
     */
    private LayoutBox createSegment(char[] chars, int start, int count) {
        LayoutBox box;
        String segment = ArrayHelper.cleanChars(chars, start, count, (box = this.getCache()).textAlign == "right");
        LayoutNode segmentNode = new TextElement(segment);
        this.addChild(segmentNode);
        return segmentNode.getCache();
    }

    /**
     * nodeType is 3. The four text names return vm.errorResult when the text is null.
     */
    public final ScriptValue getMember(String name) {
        ScriptRuntime vm = this.getScriptContext();
        if (!name.equals("value") && !name.equals("innerText") && !name.equals("nodeValue") && !name.equals("textContent")) {
            return name.equals("nodeType") ? new ScriptValue(vm, 3L) : super.getMember(name);
        } else {
            String val;
            return (val = this.getText()) == null ? vm.errorResult : new ScriptValue(vm, val);
        }
    }

    /**
     * Writing any of the four text names replaces the text through setName, which refreshes the
     * node.
     */
    public final void setMember(String name, ScriptValue value) {
        if (!name.equals("value") && !name.equals("innerText") && !name.equals("nodeValue") && !name.equals("textContent")) {
            super.setMember(name, value);
        } else {
            this.setName(value.getValue().getString());
        }
    }

    // Keys below 15 (or any key when overriding) are read from the parent element.
    protected final Object getProperty(int key, boolean allowOverride) {
        if (this.parent == null) {
            this.toString();
        }

        if (!allowOverride && (key & 0xff) >= 15) {
            return super.getProperty(key, allowOverride);
        }
        return this.parent.getItem(key);
    }

    /**
     * Inline style, style resolution and flags are ignored for text nodes, and any style change
     * only invalidates layout.
     */
    public final void setInlineStyle(Style declaration) {
    }

    public final void resolveStyles() {
    }

    public final void onStyleChanged(int propertyId, Object value) {
        this.invalidateLayout();
    }

    public final void addFlags(short x) {
    }
}
