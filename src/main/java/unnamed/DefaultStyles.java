/*
 * Builds the shared Style objects that layout nodes return from getStyleSheet, plus a base style
 * installed through Style.setRoot. All the work happens in static field initializers and static
 * blocks, which Java runs once, top to bottom, when the class is first initialized. In that order
 * each color exists before a Style constructor reads it, and each style's block has run before any
 * later block calls inheritFrom with it. Properties are set either by raw integer keys through
 * setProperty or by named setters such as setFontWeight.
 */
package unnamed;

/**
 * Stores the basic styles used by elements in the layout model. Basic styles
 * include most formatting for character & block level elements.
 */
public final class DefaultStyles {

	/**
	 * These colors must stay declared above the styles that use them, because static fields
	 * initialize in textual order. The constructors of CENTER_STYLE and LEFT_STYLE read
	 * PADDING_COLOR, FONT_COLOR_LIGHT, MARGIN_COLOR and DEFAULT_BACKGROUND_COLOR as they run.
	 */
	public static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
	private static Color DEFAULT_BORDER_COLOR = Color.BLACK;
	private static Color BACKGROUND_COLOR = Color.DARK_BLUE;
	private static Color LINK_COLOR = Color.WHITE;
	public static final Color HIGHLIGHT_COLOR = Color.BLACK;
	public static final Color HEADER_COLOR = Color.DARK_GRAY;
	private static Color FONT_COLOR_LIGHT = Color.LIGHT_BLUE;
	private static Color PADDING_COLOR = Color.BLACK;
	public static final Color TRANSPARENT = Color.TRANSPARENT;
	private static Color MARGIN_COLOR = Color.BLUE;
	private static Color DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
	
	static {
		// The base style gives each key set here a starting value. It is handed to Style.setRoot
		// at the end of this block, before any later initializer in this class runs.
		Style base = new Style();
		base.setProperty(15, "scroll");
		base.setProperty(16, Color.TRANSPARENT);
		base.setProperty(18, 0, 0);
		base.setProperty(19, 0, 0);
		base.setProperty(20, "repeat");
		
		// Four runs of three keys get the same trio: Color.BLACK, "none" and makeValue(0, 1). The
		// "none" keys 22, 25, 28 and 31 are the ones that SOLID_BORDER_STYLE, RULE_STYLE and
		// LEFT_UNDERLINE_STYLE later set to "solid" or "dotted".
		base.setProperty(21, Color.BLACK);
		base.setProperty(22, "none");
		base.setProperty(65559, base.makeValue(0, 1));
		base.setProperty(24, Color.BLACK);
		base.setProperty(25, "none");
		base.setProperty(65562, base.makeValue(0, 1));
		base.setProperty(27, Color.BLACK);
		base.setProperty(28, "none");
		base.setProperty(65565, base.makeValue(0, 1));
		base.setProperty(30, Color.BLACK);
		base.setProperty(31, "none");
		base.setProperty(65568, base.makeValue(0, 1));
		
		base.setProperty(65569, "none");
		base.setProperty(65571, "none");
		base.setProperty(196622, "visible");
		// Keys 65582 to 65585 and 65593 to 65596 start at makeValue(0, 0). TABLE_STYLE, CELL_STYLE
		// and BLOCK_TEXT_STYLE later give 65582 to 65585 the pair (0, 1).
		base.setProperty(65582, base.makeValue(0, 0));
		base.setProperty(65583, base.makeValue(0, 0));
		base.setProperty(65584, base.makeValue(0, 0));
		base.setProperty(65585, base.makeValue(0, 0));
		base.setProperty(65587, "auto");
		base.setProperty(65593, base.makeValue(0, 0));
		base.setProperty(65594, base.makeValue(0, 0));
		base.setProperty(65595, base.makeValue(0, 0));
		base.setProperty(65596, base.makeValue(0, 0));
		base.setProperty(65589, "static");
		base.setProperty(65592, Style.EMPTY);
		
		base.setProperty(131084, "left");
		
		// Filled in but never applied.
		Style root = new Style();
		root.setProperty(131082, LINK_COLOR);
		root.setProperty(16, BACKGROUND_COLOR);
		
		// This block comes first in the text, so it runs before DEFAULT_BOX below is built from
		// Style.ROOT.
		Style.setRoot(base);
	}
	
	public static final CssLength DEFAULT_BOX = new CssLength(Style.ROOT, 0, 0);
	
	static {
		new CssLength(Style.ROOT, 0, Integer.MAX_VALUE);
	}
    
	/**
	 * Most styles start empty and are filled by the static blocks below. BLOCK_STYLE and
	 * BODY_STYLE get no properties in this class, yet DIV_STYLE and BLOCK_TEXT_STYLE inherit from
	 * them.
	 */
	public static final Style BLOCK_STYLE = new Style();	
	public static final Style INLINE_STYLE = new Style();
	public static final Style BODY_STYLE = new Style();
	public static final Style SMALL_TEXT_STYLE = new Style();
	public static final Style SUPERSCRIPT_STYLE = new Style();
	private static Style BASE_FONT_STYLE = new Style();
	public static final Style HEADER_STYLE = new Style();
	
	public static final Style LINK_STYLE = new Style();
	public static final Style TABLE_STYLE = new Style("left", 
			DEFAULT_TEXT_COLOR, Color.WHITE);
	public static final Style H1_STYLE = new Style();
	public static final Style H2_STYLE = new Style();
	public static final Style H3_STYLE = new Style();
	public static final Style H4_STYLE = new Style();
	public static final Style H5_STYLE = new Style();
	public static final Style H6_STYLE = new Style();
	public static final Style CENTER_STYLE = new Style("center", 
			PADDING_COLOR, FONT_COLOR_LIGHT);
	public static final Style LEFT_STYLE = new Style("left", MARGIN_COLOR, 
			DEFAULT_BACKGROUND_COLOR);
	public static final Style LEFT_UNDERLINE_STYLE = new Style("left", 
			MARGIN_COLOR, DEFAULT_BACKGROUND_COLOR);
	
	public static final Style DISC_LIST_STYLE = new Style();
	public static final Style DECIMAL_LIST_STYLE = new Style();
	public static final Style DIV_STYLE = new Style();
	public static final Style BLOCK_TEXT_STYLE = new Style();
	public static final Style HEADER_CENTER_STYLE = new Style();
	
	static {
		new Style();
	}
	
	public static final Style CELL_STYLE = new Style();
	
	private static Style SOLID_BORDER_STYLE = new Style();
	public static final Style CODE_BLOCK_STYLE = new Style();
	
	public static final Style STRONG_STYLE = new Style();
	public static final Style EMPHASIS_STYLE = new Style();
	public static final Style MONO_STYLE = new Style();
	public static final Style UNDERLINE_STYLE = new Style();
	public static final Style LARGE_STYLE = new Style();
	public static final Style SMALL_STYLE = new Style();
	public static final Style ALIGN_LEFT_STYLE = new Style("left", 
			DEFAULT_TEXT_COLOR, Color.WHITE);
	public static final Style RULE_STYLE = new Style();
		
	static {
		INLINE_STYLE.setProperty(131084, "left");
		INLINE_STYLE.setProperty(16, Color.WHITE);
		INLINE_STYLE.setProperty(131082, DEFAULT_TEXT_COLOR);
		INLINE_STYLE.setProperty(65578, 
				INLINE_STYLE.makeValue(0, 4));
		INLINE_STYLE.setProperty(65579, 
				INLINE_STYLE.makeValue(0, 4));
		INLINE_STYLE.setProperty(65580, 
				INLINE_STYLE.makeValue(0, 4));
		INLINE_STYLE.setProperty(65581, 
				INLINE_STYLE.makeValue(0, 4));
		// Sets key 65592 to Integer 0, where base holds Style.EMPTY for the same key.
		INLINE_STYLE.setProperty(65592, new Integer(0));
	}
	
	static {
		// The six heading styles share bold weight and the pair (7, 6) under key 65578. Only the
		// font size changes, going xx-large, x-large, large, medium, x-small and xx-small from H1
		// to H6, with small skipped.
		H1_STYLE.setFontWeight("bold");
		H1_STYLE.setFontSize("xx-large");
		H1_STYLE.setProperty(65578, H1_STYLE.makeValue(7, 6));
	}
	
	static {
		H2_STYLE.setFontWeight("bold");
		H2_STYLE.setFontSize("x-large");
		H2_STYLE.setProperty(65578, H2_STYLE.makeValue(7, 6));
	}
	
	static {
		H3_STYLE.setFontWeight("bold");
		H3_STYLE.setFontSize("large");
		H3_STYLE.setProperty(65578, H3_STYLE.makeValue(7, 6));
	}
	
	static {
		H4_STYLE.setFontWeight("bold"); 
		H4_STYLE.setFontSize("medium");
		H4_STYLE.setProperty(65578, H4_STYLE.makeValue(7, 6));
	}
	
	static {
		H5_STYLE.setFontWeight("bold");
		H5_STYLE.setFontSize("x-small");
		H5_STYLE.setProperty(65578, H5_STYLE.makeValue(7, 6));
	}
	
	static {
		H6_STYLE.setFontWeight("bold");
		H6_STYLE.setFontSize("xx-small");
		H6_STYLE.setProperty(65578, H6_STYLE.makeValue(7, 6));
	}
	
	static {
		STRONG_STYLE.setFontWeight("bold");
	}
	
	static {
		EMPHASIS_STYLE.setFontStyle("italic");
	}
	
	static {
		MONO_STYLE.setFontFamily("monospace");
	}
	
	static {
		UNDERLINE_STYLE.setTextDecoration("underline");
	}
	
	static {
		LARGE_STYLE.setFontSize("large");
	}
	
	static {
		SMALL_STYLE.setFontSize("small");
	}
	
	static {
		// SMALL_TEXT_STYLE puts the heading pair (7, 6) on both 65581 and 65578, not on 65578
		// alone.
		SMALL_TEXT_STYLE.setProperty(65581, 
				SMALL_TEXT_STYLE.makeValue(7, 6));
		SMALL_TEXT_STYLE.setProperty(65578, 
				SMALL_TEXT_STYLE.makeValue(7, 6));
	}
	
	static {
		SUPERSCRIPT_STYLE.setProperty(65578, 
				SUPERSCRIPT_STYLE.makeValue(5, 1));
		SUPERSCRIPT_STYLE.setProperty(65579, 
				SUPERSCRIPT_STYLE.makeValue(0, 10));
		SUPERSCRIPT_STYLE.setProperty(65580, 
                SUPERSCRIPT_STYLE.makeValue(0, 10));
	}
	
	static {
		// This block runs before the blocks that call inheritFrom with SOLID_BORDER_STYLE:
		// BASE_FONT_STYLE, TABLE_STYLE and ALIGN_LEFT_STYLE. Its border widths, colors and "solid"
		// styles are therefore already set when those calls happen.
		SOLID_BORDER_STYLE.setBorders(1, 1, 1, 1);
		
		SOLID_BORDER_STYLE.setBorders(DEFAULT_BORDER_COLOR, DEFAULT_BORDER_COLOR,
				DEFAULT_BORDER_COLOR, DEFAULT_BORDER_COLOR);
		
		SOLID_BORDER_STYLE.setProperty(31, "solid");
		SOLID_BORDER_STYLE.setProperty(22, "solid");
		SOLID_BORDER_STYLE.setProperty(28, "solid");
		SOLID_BORDER_STYLE.setProperty(25, "solid");
		SOLID_BORDER_STYLE.setProperty(16, Color.WHITE);
	}

	static {
		BASE_FONT_STYLE.inheritFrom(SOLID_BORDER_STYLE);
		BASE_FONT_STYLE.setBorders(Color.WHITE, Color.DARK_GRAY, 
				Color.DARK_GRAY, Color.WHITE);
		
		BASE_FONT_STYLE.setProperty(131084, "center");
		BASE_FONT_STYLE.setProperty(196608, "arial");
		BASE_FONT_STYLE.setProperty(196609, "small");
		BASE_FONT_STYLE.setProperty(196610, "normal");
		BASE_FONT_STYLE.setProperty(196611, "normal");
	}
	
	static {
		// HEADER_STYLE reaches SOLID_BORDER_STYLE through BASE_FONT_STYLE, so both earlier blocks
		// must precede this one.
		HEADER_STYLE.inheritFrom(BASE_FONT_STYLE);
	    HEADER_STYLE.setProperty(16, Color.LIGHT_GRAY);
		HEADER_STYLE.setProperty(131082, DEFAULT_TEXT_COLOR);	
	}
	
	static {
		LINK_STYLE.setProperty(16, Color.LIGHT_BLUE);
	}
	
	static {
		RULE_STYLE.setBorders(1, 1, 1, 1);
		RULE_STYLE.setProperty(28, "dotted");
		RULE_STYLE.setProperty(25, "dotted");
		RULE_STYLE.setProperty(31, "dotted");
		RULE_STYLE.setProperty(22, "dotted");
	}
	
	static {
		// TABLE_STYLE passes the pair (0, 1) straight to setProperty for 65582 to 65585.
		// CODE_BLOCK_STYLE then inherits from it and only sets the font family.
		TABLE_STYLE.inheritFrom(SOLID_BORDER_STYLE);
		TABLE_STYLE.setProperty(65583, 0, 1);
		TABLE_STYLE.setProperty(65584, 0, 1);
		TABLE_STYLE.setProperty(65585, 0, 1);
		TABLE_STYLE.setProperty(65582, 0, 1);
	}
	
	static {
		CODE_BLOCK_STYLE.inheritFrom(TABLE_STYLE);
		CODE_BLOCK_STYLE.setFontFamily("monospace");
	}
	
	static {
		ALIGN_LEFT_STYLE.inheritFrom(SOLID_BORDER_STYLE);
	}
	
	static {
		LEFT_STYLE.setTextDecoration("underline");
	}
	
	static {
		// Built with the same constructor arguments as LEFT_STYLE; the borders and dotted styles
		// set here are what set the two apart.
		LEFT_UNDERLINE_STYLE.setTextDecoration("underline");
		LEFT_UNDERLINE_STYLE.setBorders(1, 1, 1, 1);
		LEFT_UNDERLINE_STYLE.setProperty(28, "dotted");
		LEFT_UNDERLINE_STYLE.setProperty(25, "dotted");
		LEFT_UNDERLINE_STYLE.setProperty(31, "dotted");
		LEFT_UNDERLINE_STYLE.setProperty(22, "dotted");
	}
	
	static {
		// The two list styles differ only in their 196614 value; both give 65583 the pair (5, 4).
		DISC_LIST_STYLE.setProperty(196614, "disc");
		DISC_LIST_STYLE.setProperty(65583, 
				DISC_LIST_STYLE.makeValue(5, 4));
	}
	
	static {
		DECIMAL_LIST_STYLE.setProperty(196614, "decimal");
		DECIMAL_LIST_STYLE.setProperty(65583, 
				DECIMAL_LIST_STYLE.makeValue(5, 4));
	}
	
	static {
		CELL_STYLE.setProperty(16, Color.WHITE);
		CELL_STYLE.setProperty(131082, DEFAULT_TEXT_COLOR);
		
		CELL_STYLE.setProperty(65583, 0, 1);
		CELL_STYLE.setProperty(65584, 0, 1);
		CELL_STYLE.setProperty(65585, 0, 1);
		CELL_STYLE.setProperty(65582, 0, 1);
	}
	
	static {
		DIV_STYLE.inheritFrom(BLOCK_STYLE);
		DIV_STYLE.setProperty(196616, DIV_STYLE.makeValue(0, 1));
		DIV_STYLE.setProperty(196617, DIV_STYLE.makeValue(0, 1));
	}
	
	static {
		BLOCK_TEXT_STYLE.inheritFrom(BODY_STYLE);
		BLOCK_TEXT_STYLE.setProperty(65583,
				BLOCK_TEXT_STYLE.makeValue(0, 1));
		BLOCK_TEXT_STYLE.setProperty(65584, 
				BLOCK_TEXT_STYLE.makeValue(0, 1));
		BLOCK_TEXT_STYLE.setProperty(65585, 
				BLOCK_TEXT_STYLE.makeValue(0, 1));
		BLOCK_TEXT_STYLE.setProperty(65582,
				BLOCK_TEXT_STYLE.makeValue(0, 1));
		BLOCK_TEXT_STYLE.setProperty(65597, "middle");
		BLOCK_TEXT_STYLE.setProperty(131084, "left");
		BLOCK_TEXT_STYLE.setProperty(196608, "arial");
		BLOCK_TEXT_STYLE.setProperty(196609, "small");
		BLOCK_TEXT_STYLE.setProperty(196610, "normal");
		BLOCK_TEXT_STYLE.setProperty(196611, "normal");
	}
	
	static {
		// BLOCK_TEXT_STYLE's block must precede this one. HEADER_CENTER_STYLE inherits from it,
		// then overrides 131084 from "left" to "center" and adds bold.
		HEADER_CENTER_STYLE.inheritFrom(BLOCK_TEXT_STYLE);
		HEADER_CENTER_STYLE.setFontWeight("bold");
		HEADER_CENTER_STYLE.setProperty(131084, "center");
	}
}
