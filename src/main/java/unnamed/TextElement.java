/*
 * A leaf node that holds a run of text as a char array, measures it with the cached LayoutBox font
 * and draws it at the inner origin. It reads property values from its parent, which must be a
 * SpanElement, and ignores inline styles, style resolution and flags.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextElement extends LayoutNode {
	private char[] textChars;
	
	public TextElement(String text) {
		this(text, null);
	}
	
	private TextElement(String text, Style parentStyle) {
		setName(text);
		
		setInlineStyle((Style) null);
	}
	
	protected final Style getStyleSheet() {
		return DefaultStyles.BLOCK_STYLE;
	}
	
	private TextElement(TextElement other) {
		super(other);
		// A variant shares the same char array as its source.
		this.textChars = other.textChars;
	}
	
	public final LayoutNode createVariant(boolean copyAttributes) {
		return new TextElement(this);
	}
	
	private void setName(String text) {
		this.textChars = text.toCharArray();
	}
	
	/** True when the segment holds only spaces: a line does not start with those. */
	final boolean isBlank() {
		// Any char at or below ' ' counts as blank, so tabs and newlines count too; empty text is
		// blank.
		for (int i = 0; i < textChars.length; i++) {
			if (textChars[i] > ' ') {
				return false;
			}
		}
		return true;
	}
	
	public final void onInvalidate(LineBuilder changedNode, boolean deferControls) {
        LayoutBox inherit = getCache();
        Font font = inherit.font;
		// The text's pixel width is stored in height. The line height goes in width: lineSpacing
		// when the cache has a style, otherwise the font height.
		height = textChars != null ? font.charsWidth(textChars, 0,
				textChars.length) : 0;
		width = inherit.hasStyle ? inherit.lineSpacing : font.getHeight();
		
        super.onInvalidate(changedNode, deferControls);
	}
	
	public final void paintContent(Graphics g, int renderable) {
		applyTextStyle(g);
		
		if (textChars != null) {
			drawChars(g, textChars, 0, textChars.length, 
					layoutState.innerLeft, layoutState.innerTop, 
					layoutState.width);
		}
	}
	
	public final void ensureState() {
		// After the superclass step, the parent is cast to SpanElement, which throws for any other
		// parent. The color is read from that span's own parent when that is a LayoutNode.
		super.ensureState();
		
		// Take the background color of the enclosing element, if it has one.
		ParentNode parent = ((SpanElement) this.parent).getParent();
		Color verticalAlign = parent instanceof LayoutNode ? (Color) 
				parent.getItem(16) : null;
		layoutState.verticalAlign = verticalAlign != null ? verticalAlign.getRgb()
				: DefaultStyles.TRANSPARENT.getRgb();
	}
	
	protected final void paintBackground(Graphics g) {
		if (layoutState.verticalAlign != Color.TRANSPARENT.getRgb()) {
			g.setColor(layoutState.verticalAlign);
			// The fill uses marginTop as its width and marginLeft as its height, and it is skipped
			// when ensureState found no color.
			g.fillRect(layoutState.x, layoutState.y, layoutState.marginTop, 
					layoutState.marginLeft);
		}
	}
	
	protected final Object getProperty(int property, boolean isInherited) {
		if (parent == null) {
			toString();
		}
		
		return isInherited ? parent.getChildAt(property) 
				: parent.getItem(property);
	}
	
	public final void setInlineStyle(Style style) {
	}
	
	// Never resolve inline styles on text nodes!
	public final void resolveStyles() {
	    
	}
	
	public final void onStyleChanged(int property, Object value) {
	    super.onStyleChanged(property, value);
	}

	// Never set flags on text nodes.
	public final void addFlags(short flags) {
	}
}
