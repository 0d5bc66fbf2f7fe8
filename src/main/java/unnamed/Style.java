package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A set of CSS property values, one slot per property. A property id is flag bits (0x10000 affects
 * layout, 0x20000 inherited) plus a slot 0..62 in the low 16 bits. Each slot also keeps the bits
 * of the source that set it: a rule's specificity, 16384 for values at rule level that no rule
 * outranks, INHERITED (-32768) for inherited or tag default values, 8 for values merged from the
 * parent, SCRIPT for values written by scripts through element.style.
 *
 * Scripts see a bound style as element.style: members are the camelCase CSS names, and
 * a write is stored above every rule and takes effect on the next layout of its owner.
 */
public class Style implements NativeObject {
  public static final int SLOTS = 63;

  /** Bits of an inherited or tag default value; any rule outranks it. */
  public static final short INHERITED = Short.MIN_VALUE;

  /** Bits of a value written by a script: no merge replaces it and no flag clears it. */
  public static final short SCRIPT = (short) 0xC000;

  /** The z-index sentinel for "auto". */
  public static final Integer UNSET_VALUE = new Integer(Integer.MIN_VALUE);

  public static final Integer EMPTY = UNSET_VALUE;

  /** The fallback style, set by DefaultStyles through setRoot. */
  public static Style DEFAULT_STYLE;

  public static Style ROOT;

  static {
    // Makes sure DefaultStyles has run, so DEFAULT_STYLE is set before any node reads it.
    DefaultStyles.TRANSPARENT.getRgb();
  }

  /** Script names of the slots; null where the slot has no name. */
  private static final String[] NAMES = {"fontFamily", "fontSize", "fontStyle", "fontWeight", null,
      null, "listStyleType", "borderCollapse", null, null, "color", "lineHeight", "textAlign",
      "textTransform", "visibility", "backgroundAttachment", "backgroundColor", "backgroundImage",
      "backgroundPositionX", "backgroundPositionY", "backgroundRepeat", "borderBottomColor",
      "borderBottomStyle", "borderBottomWidth", "borderLeftColor", "borderLeftStyle",
      "borderLeftWidth", "borderRightColor", "borderRightStyle", "borderRightWidth",
      "borderTopColor", "borderTopStyle", "borderTopWidth", "clear", "display", "cssFloat",
      "height", "maxHeight", "maxWidth", "minHeight", "minWidth", "width", "marginBottom",
      "marginLeft", "marginRight", "marginTop", "paddingBottom", "paddingLeft", "paddingRight",
      "paddingTop", "bottom", "clip", "left", "position", "right", "top", "zIndex", null, null,
      null, null, "verticalAlign", "textDecoration"};

  public short[] bits = new short[SLOTS];

  private Object[] values = new Object[SLOTS];

  private SelectorRule selector;

  private LayoutNode owner;

  public Style() {
  }

  public Style(String textAlign, Color color, Color background) {
    setProperty(131084, textAlign);
    setProperty(131082, color);
    setProperty(16, background);
  }

  public static void setRoot(Style root) {
    DEFAULT_STYLE = root;
    ROOT = root;
  }

  /** The full property id of a slot: flag bits plus the slot. */
  public static int idOf(int slot) {
    if (slot < 15) {
      return slot == 10 || slot == 12 ? 0x20000 | slot : 0x30000 | slot;
    }
    if (slot <= 22 || slot == 24 || slot == 25 || slot == 27 || slot == 28 || slot == 30 || slot == 31
        || slot == 62) {
      return slot;
    }
    return 0x10000 | slot;
  }

  /** The property id for a script name such as "display" or "backgroundColor"; -1 if unknown. */
  public static int idOf(String name) {
    for (int i = 0; i < SLOTS; ++i) {
      if (NAMES[i] != null && NAMES[i].equals(name)) {
        return idOf(i);
      }
    }
    return -1;
  }

  private static int slot(int propertyId) {
    int slot = propertyId & 0xFFFF;
    return slot < SLOTS ? slot : -1;
  }

  private static boolean isInheritedBits(short b) {
    return b == INHERITED || b == 8;
  }

  public Object get(int propertyId) {
    int slot = slot(propertyId);
    return slot < 0 ? null : this.values[slot];
  }

  /**
   * The value for a node whose own sheet has (hasSheetValue) or lacks one: an inherited value
   * gives way to the sheet, any other value wins over it.
   */
  public Object getInherited(int propertyId, boolean hasSheetValue) {
    int slot = slot(propertyId);
    if (slot < 0 || this.values[slot] == null) {
      return null;
    }
    if (hasSheetValue && isInheritedBits(this.bits[slot])) {
      return null;
    }
    return this.values[slot];
  }

  /**
   * Stores value under the given bits; a null value clears the slot. propertyId may be a slot or a
   * full id.
   */
  public void put(short sourceBits, int propertyId, Object value) {
    int slot = slot(propertyId);
    if (slot < 0) {
      return;
    }
    this.values[slot] = value;
    this.bits[slot] = value == null ? 0 : sourceBits;
  }

  /**
   * Stores an inherited value handed down from the parent: only inherited properties, and only
   * where the slot is empty or itself holds an inherited value.
   */
  public void putMasked(short mask, int propertyId, Object value) {
    int slot = slot(propertyId);
    if (slot < 0 || (propertyId & 0x20000) == 0 && slot >= 15) {
      return;
    }
    if (this.values[slot] == null || isInheritedBits(this.bits[slot])) {
      this.values[slot] = value;
      this.bits[slot] = value == null ? 0 : mask;
    }
  }

  /**
   * Copies the values of source under the given bits. inheritedOnly limits it to the inherited
   * slots 0..14; ifUnset keeps every value already present. Otherwise a value is replaced when the
   * new bits outrank the stored ones: script values are never replaced, inherited ones always, and
   * others by equal or higher specificity.
   */
  public void merge(Style source, short sourceBits, boolean inheritedOnly, boolean ifUnset) {
    if (source == null) {
      return;
    }
    int count = inheritedOnly ? 15 : SLOTS;
    for (int i = 0; i < count; ++i) {
      Object value = source.values[i];
      if (value == null) {
        continue;
      }
      if (this.values[i] != null) {
        short old = this.bits[i];
        if (ifUnset || old == SCRIPT || !(old <= 0 || old == 8 || sourceBits >= old)) {
          continue;
        }
      }
      this.values[i] = value;
      this.bits[i] = sourceBits;
    }
  }

  /** Copies every value of source into this style (used to build the default styles). */
  public void inheritFrom(Style source) {
    for (int i = 0; i < SLOTS; ++i) {
      if (source.values[i] != null) {
        this.values[i] = source.values[i];
        this.bits[i] = source.bits[i];
      }
    }
  }

  public Style copy() {
    Style style = new Style();
    System.arraycopy(this.values, 0, style.values, 0, SLOTS);
    System.arraycopy(this.bits, 0, style.bits, 0, SLOTS);
    style.selector = this.selector;
    return style;
  }

  /** The node this style belongs to; script writes invalidate it. */
  public void bind(LayoutNode node) {
    this.owner = node;
  }

  public void setOwner(LayoutNode node) {
    bind(node);
  }

  public SelectorRule getSelector() {
    return this.selector;
  }

  public void setSelector(SelectorRule rule) {
    this.selector = rule;
  }

  public CssLength makeLength(int unit, int value) {
    return new CssLength(this, unit, value);
  }

  public CssLength makeValue(int unit, int value) {
    return makeLength(unit, value);
  }

  // Setters used by the page builder (with source bits) and by DefaultStyles (without).

  public void setProperty(short sourceBits, int propertyId, int unit, int value) {
    put(sourceBits, propertyId, makeLength(unit, value));
  }

  public void setProperty(short sourceBits, int propertyId, Object value) {
    put(sourceBits, propertyId, value);
  }

  public void setProperty(int propertyId, Object value) {
    put((short) 0, propertyId, value);
  }

  public void setProperty(int propertyId, int unit, int value) {
    put((short) 0, propertyId, makeLength(unit, value));
  }

  /** Border widths in pixels, in CSS order: top, right, bottom, left. */
  public void setBorders(int top, int right, int bottom, int left) {
    setProperty(65568, 0, top);
    setProperty(65565, 0, right);
    setProperty(65559, 0, bottom);
    setProperty(65562, 0, left);
  }

  /** Border colours in CSS order: top, right, bottom, left. */
  public void setBorders(Color top, Color right, Color bottom, Color left) {
    setProperty(30, top);
    setProperty(27, right);
    setProperty(21, bottom);
    setProperty(24, left);
  }

  public void setFontFamily(String family) {
    setProperty(196608, family);
  }

  public void setFontSize(String size) {
    setProperty(196609, size);
  }

  public void setFontStyle(String fontStyle) {
    setProperty(196610, fontStyle);
  }

  public void setFontWeight(String weight) {
    setProperty(196611, weight);
  }

  public void setTextDecoration(String decoration) {
    setProperty(62, decoration);
  }

  /**
   * The font em and ex lengths resolve against: the owner's font, or for an unbound style one built
   * from its own font values.
   */
  public Font getFont() {
    if (this.owner != null) {
      return this.owner.getFont();
    }
    int face = "monospace" == get(196608) || "courier" == get(196608) ? Font.FACE_MONOSPACE : Font.FACE_SYSTEM;
    int fontStyle = "italic" == get(196610) ? Font.STYLE_ITALIC : Font.STYLE_PLAIN;
    Object weight = get(196611);
    if (weight == "bold" || weight == "bolder" || weight == "700" || weight == "800" || weight == "900") {
      fontStyle |= Font.STYLE_BOLD;
    }
    Object size = get(196609);
    int fontSize = size == "medium" ? Font.SIZE_MEDIUM
        : size == "large" || size == "x-large" || size == "xx-large" ? Font.SIZE_LARGE : Font.SIZE_SMALL;
    return Font.getFont(face, fontStyle, fontSize);
  }

  // Script access (element.style).

  public void init(ScriptRuntime runtime, Vector args) {
  }

  /**
   * The stored value as CSS text; "" when the slot is empty. Unknown names, and a style whose owner
   * is not on a page, give null.
   */
  public ScriptValue getMember(String name) {
    int id = idOf(name);
    ScriptRuntime rt = this.owner != null ? this.owner.getScriptContext() : null;
    if (id < 0 || rt == null) {
      return null;
    }
    Object value = get(id);
    return new ScriptValue(rt, value == null ? "" : value.toString());
  }

  /**
   * Parses the CSS text, stores it above every rule, hands inherited values down and invalidates
   * the owner so the next layout uses it. An empty string removes the value.
   */
  public void setMember(String name, ScriptValue value) {
    int id = idOf(name);
    if (id < 0) {
      return;
    }
    Object parsed = value == null || value.isNull() ? null : parseValue(id, value.asString());
    put(SCRIPT, id, parsed);
    if (this.owner != null) {
      this.owner.onStyleChanged(id, parsed);
      this.owner.refresh();
    }
  }

  public ScriptValue callMember(String name, Vector args) {
    return null;
  }

  public Vector getKeys() {
    Vector keys = new Vector();
    for (int i = 0; i < SLOTS; ++i) {
      if (NAMES[i] != null && this.values[i] != null) {
        keys.addElement(NAMES[i]);
      }
    }
    return keys;
  }

  /**
   * CSS text to the stored form: a Color for "#rrggbb" on a colour property, otherwise the interned
   * keyword, since keywords are compared by reference with literals.
   */
  private static Object parseValue(int propertyId, String text) {
    if (text == null || (text = text.trim()).length() == 0) {
      return null;
    }
    text = text.toLowerCase();
    int slot = propertyId & 0xFFFF;
    if (text.startsWith("#") && (slot == 10 || slot == 16 || slot == 21 || slot == 24 || slot == 27 || slot == 30)) {
      try {
        return new Color(Integer.parseInt(text.substring(1), 16));
      } catch (NumberFormatException e) {
        // Not a colour: kept as text.
      }
    }
    return text.intern();
  }
}
