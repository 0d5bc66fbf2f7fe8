/*
 * Abstract base for the rendered elements of a page. Each node resolves its style values from the
 * page's style sheets, its own inline style, an override style used while focused, and its
 * parent's style. It then caches a computed state and a layout box, and paints background,
 * background image, borders and content from them. Styles resolve lazily: setParent, setMember and
 * addFlags set pending bits, and the next getProperty call runs resolveStyles before reading.
 * markDirty, invalidateBox and invalidatePaint only mark or drop the caches, which paint,
 * containsPoint and getCache rebuild on demand. The node also serves scripts through getMember,
 * setMember and callMember, and routes key, click, focus and load events to named script handlers
 * whose results can cancel the default handling.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class LayoutNode implements NativeObject, DataProvider {

  /**
   * Style this node owns and binds to itself; resolveStyles creates it when null and fills it from
   * matching page rules and the parent's style.
   */
  protected Style inlineStyle = null;

  protected String id;

  /**
   * Cached font built on the first getFont call; prepareLayout clears it so the next call rebuilds
   * it from the current style.
   */
  protected Font font = null;

  protected String tagName = "";

  /**
   * Fallback for computeWidth when no usable width length applies.
   */
  public int width = 0;
  /**
   * Starts at KeyCanvas.screenWidth and is the fallback for computeHeight when no height length is
   * set.
   */
  public int height = KeyCanvas.screenWidth;

  public String className;
  /**
   * While false, getProperty ignores the override style, and focus and blur leave the focused flag
   * untouched.
   */
  public boolean attached = false;
  /**
   * Position written by setOffset, setPosition, translate and layoutPositioned, and read by the
   * box and content rectangles.
   */
  private int offsetY = 0;
  private int offsetX = 0;
  /**
   * Cached computed state. Its visible field serves as the dirty mark: markDirty sets it, and
   * ensureState then builds a fresh state.
   */
  protected ComputedStyle layoutState;
  /**
   * Created lazily by getCache and dropped by invalidateBox.
   */
  public LayoutBox boxModel;

  /**
   * Second style, filled from the page's override sheets and from setLocalStyle. getProperty
   * returns its values while the node is attached and focused.
   */
  private Style styleOverride = null;

  /**
   * Set by getProperty when an attached node's override value for an id with bit 0x10000 differs
   * from the normal value.
   */
  protected boolean styleChanged;

  /**
   * Bits marking style slots for re-resolution. Any nonzero value makes the next getProperty run
   * resolveStyles, which resets it to 0.
   */
  private short pendingFlags;

  public boolean focused = false;

  protected boolean blockLevel = false;

  protected ParentNode parent = null;

  /**
   * Event target taken from the parent in setParent.
   */
  public EventTarget handler = null;

  /**
   * Listener registered on a remote background image; paintBackgroundImage creates it and drops
   * it.
   */
  private CompletionCallback imageLayer;

  /**
   * Monitor held by paint, so a node paints on one thread at a time.
   */
  protected Object lock = new Object();

  /**
   * Maps an event name such as onclick to the name of the global script function that fireEvent
   * calls.
   */
  protected Hashtable handlerIds = null;

  /**
   * Lazy table of string attributes: the name, plus the dir, lang and title values set from
   * script.
   */
  private Hashtable attributes = null;

  /**
   * Registers a completion listener for this node on the loader and returns it, so the caller can
   * keep it or drop it.
   */
  protected final CompletionCallback createLayer(ImageLoader loader, int mode) {
    CompletionCallback layer = new CompletionCallback(this, mode);
    loader.addListener(layer);
    return layer;
  }

  public abstract LayoutNode createVariant(boolean deep);

  public LayoutNode() {
    return;
  }

  /**
   * Copies style, naming, flags and both tables from source. It does not copy parent, handler,
   * offsets, layout state or box. A null source gives a blank node.
   */
  public LayoutNode(LayoutNode source) {
    if (source == null) {
      return;
    }
    Style sourceStyle = source.getInlineStyle();
    // The inline style is copied rather than shared, and setInlineStyle binds the copy to this
    // node, so later edits stay separate.
    setInlineStyle(sourceStyle == null ? null : sourceStyle.copy());
    setClassName(source.className);
    // With no parent yet, setId finds no owner document, so the copy's id is not registered as a
    // named element.
    setId(source.getId());
    setName(source.getName());
    this.attached = source.attached;
    this.blockLevel = source.blockLevel;
    this.tagName = source.tagName;
    this.font = source.getFont();
    // Fresh tables holding the same value objects, so adding or removing keys on one node leaves
    // the other node's table alone.
    if (source.attributes != null) {
      Enumeration keys = source.attributes.keys();
      this.attributes = new Hashtable();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        Object value;
        if ((value = source.attributes.get(key)) != null) {
          this.attributes.put(key, value);
        }
      }
    }
    if (source.handlerIds != null) {
      Enumeration keys = source.handlerIds.keys();
      this.handlerIds = new Hashtable();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        Object value;
        if ((value = source.handlerIds.get(key)) != null) {
          this.handlerIds.put(key, value);
        }
      }
    }
  }

  /**
   * Starts from the width field and replaces it with the resolved 65572 length when one is set. It
   * then applies 65575 through max and 65573 through min. Example: field 100, 65572 unset, 65575
   * resolving to 120 and 65573 to 80 gives max(100,120)=120, then min(120,80)=80.
   */
  public int computeWidth() {
    int width = this.width;
    CssLength widthLen;
    ParentNode containing;
    CssLength containingLen;
    if ((widthLen = (CssLength) getItem(65572)) != null && widthLen != DefaultStyles.DEFAULT_BOX) {
      // A length with unit 11 is resolved only when the containing block has its own non-default
      // 65572 length or is a BodyNode; otherwise the width field stays.
      if (widthLen.unit != 11 || ((containing = getContainingBlock()) != null
          && (((containingLen = (CssLength) containing.getItem(65572)) != null
              && containingLen != DefaultStyles.DEFAULT_BOX) || containing instanceof BodyNode))) {
        width = resolve(widthLen);
      }
    }
    CssLength maxLen;
    if ((maxLen = (CssLength) getItem(65575)) != null) {
      width = Math.max(width, resolve(maxLen));
    }
    CssLength minLen;
    if ((minLen = (CssLength) getItem(65573)) != null) {
      width = Math.min(width, resolve(minLen));
    }
    return width;
  }

  /**
   * Same scheme as computeWidth, using 65577, 65576 and 65574, but without the containing-block
   * test.
   */
  public int computeHeight() {
    int height = this.height;
    CssLength heightLen;
    if ((heightLen = (CssLength) getItem(65577)) != null && heightLen != DefaultStyles.DEFAULT_BOX) {
      height = resolve(heightLen);
    }
    CssLength maxLen;
    if ((maxLen = (CssLength) getItem(65576)) != null) {
      height = Math.max(height, resolve(maxLen));
    }
    CssLength minLen;
    if ((minLen = (CssLength) getItem(65574)) != null) {
      height = Math.min(height, resolve(minLen));
    }
    return height;
  }

  /**
   * Null paddings add nothing. Example: width 100 with paddings 5 and 5 gives 110.
   */
  public final int getMarginWidth() {
    // Adds the top and bottom paddings to computeWidth. getBoxRect and getContentRect add this sum
    // to y to get the bottom edge.
    int total = computeWidth();
    CssLength paddingTop;
    if ((paddingTop = getPaddingTop()) != null) {
      total += resolve(paddingTop);
    }
    CssLength paddingBottom;
    if ((paddingBottom = getPaddingBottom()) != null) {
      total += resolve(paddingBottom);
    }
    return total;
  }

  /**
   * computeHeight plus the left and right paddings. The rectangles add this value to x to get the
   * right edge.
   */
  public final int getMarginHeight() {
    int total = computeHeight();
    CssLength paddingLeft;
    if ((paddingLeft = getPaddingLeft()) != null) {
      total += resolve(paddingLeft);
    }
    CssLength paddingRight;
    if ((paddingRight = getPaddingRight()) != null) {
      total += resolve(paddingRight);
    }
    return total;
  }

  /**
   * Bounds is built from edges, not sizes; getContentRect builds the same rectangle.
   */
  private Bounds getBoxRect() {
    int x = getX();
    int y = getY();
    // Example: x 10, y 20, getMarginHeight 50 and getMarginWidth 30 give the edges (10,20) to
    // (60,50).
    int right = x + getMarginHeight();
    int bottom = y + getMarginWidth();
    return new Bounds(x, y, right, bottom);
  }

  public final int getX() {
    return offsetX;
  }

  public final int getY() {
    return offsetY;
  }

  /**
   * Offset plus the resolved left padding; a null padding adds nothing.
   */
  protected final int getLeftOffset() {
    int offset = offsetX;
    CssLength paddingLeft;
    if ((paddingLeft = getPaddingLeft()) != null) {
      offset += resolve(paddingLeft);
    }
    return offset;
  }

  protected final int getTopOffset() {
    int offset = offsetY;
    CssLength paddingTop;
    if ((paddingTop = getPaddingTop()) != null) {
      offset += resolve(paddingTop);
    }
    return offset;
  }

  public final boolean isFocused() {
    return focused;
  }

  // Maps device key codes to the negative codes reported to script handlers.
  protected final boolean dispatchKey(int keyCode, String eventName) {
    // Any key code not listed passes through unchanged. Example: KEY_SELECT becomes -4, and
    // KEY_RIGHT becomes -5.
    int eventCode = keyCode;
    if (keyCode == KeyCanvas.KEY_UP) {
      eventCode = -1;
    } else if (keyCode == KeyCanvas.KEY_DOWN) {
      eventCode = -2;
    } else if (keyCode == KeyCanvas.KEY_LEFT) {
      eventCode = -3;
    } else if (keyCode == KeyCanvas.KEY_SELECT) {
      eventCode = -4;
    } else if (keyCode == KeyCanvas.KEY_SOFT_LEFT) {
      eventCode = -6;
    } else if (keyCode == KeyCanvas.KEY_SOFT_RIGHT) {
      eventCode = -7;
    } else if (keyCode == KeyCanvas.KEY_CLEAR) {
      eventCode = -8;
    } else if (keyCode == KeyCanvas.KEY_RIGHT) {
      eventCode = -5;
    } else if (keyCode == KeyCanvas.KEY_SEND) {
      eventCode = -10;
    }
    // Returns the script handler's verdict; false tells the caller to skip default handling.
    return fireEvent(new Event(eventName, this, eventCode, 0, this.offsetX, this.offsetY, 0, 0));
  }

  protected boolean handleKeyPress(int keyCode) {
    return true;
  }

  /**
   * The default handling in handleKeyPress runs only if no onkeypress handler returned false.
   */
  public final boolean keyPress(int keyCode) {
    if (!dispatchKey(keyCode, "onkeypress")) {
      return false;
    }
    return handleKeyPress(keyCode);
  }

  /**
   * True when no onload handler is registered; otherwise the handler's verdict.
   */
  protected final boolean fireLoad() {
    return fireEvent(new Event("onload", this));
  }

  protected final boolean fireUnload() {
    return fireEvent(new Event("onunload", this));
  }

  private boolean fireClick(int code) {
    return fireEvent(new Event("onclick", this, code, offsetX, offsetY));
  }

  /**
   * Subclass hook for default click handling. It runs only after the onclick handler allows it.
   */
  protected boolean handleClick(int code) {
    return true;
  }

  /**
   * fireClick sends the code with the node's offset. A false result stops here, without calling
   * handleClick.
   */
  protected boolean dispatchClick(int code) {
    if (!fireClick(code)) {
      return false;
    }
    return handleClick(code);
  }

  public void focus() {
    fireFocusEvent("onfocus", true);
  }

  public void blur() {
    fireFocusEvent("onblur", false);
  }

  /**
   * The flag changes only when the handler allows it and the node is attached. invalidatePaint
   * then makes the next paint rebuild the state with the new focus.
   */
  private void fireFocusEvent(String eventName, boolean focusState) {
    if (!fireEvent(new Event(eventName, this, 0, 0, 0, 0))) {
      return;
    }
    if (this.attached) {
      this.focused = focusState;
      invalidatePaint();
    }
  }

  /**
   * Reads the sheet value first, then asks the inline style, telling it whether the sheet had a
   * value. A non-null inline answer wins; otherwise the sheet value, possibly null, is returned.
   */
  private Object lookupProperty(int propertyId) {
    Style sheet;
    Object value = (sheet = getStyleSheet()) == null ? null : sheet.get(propertyId);
    Style inline;
    Object result;
    if ((result = (inline = getInlineStyle()) == null ? null : inline.getInherited(propertyId, value != null)) == null) {
      return value;
    }
    return result;
  }

  // Clears the properties touched by the pending flags and re-applies the matching page rules.
  protected void resolveStyles() {
    // Marks the computed state dirty first, because the values it copies are about to change.
    markDirty();
    if (this.inlineStyle == null) {
      this.inlineStyle = new Style();
      this.inlineStyle.bind(this);
    }
    short inlineSpec = -1;
    short overrideSpec = -1;
    // A value of Short.MAX_VALUE clears no slot and sets the threshold to the maximum, so only
    // rules whose specificity shares a bit with the pending flags are applied.
    if (pendingFlags < Short.MAX_VALUE) {
      short[] bits = this.inlineStyle.bits;
      for (int i = 0; i < Style.SLOTS; ++i) {
        // Each slot whose bits overlap the pending flags is emptied, and the first such slot's
        // bits become the threshold. With no overlap the threshold stays -1, so every matching
        // rule merges below.
        if ((bits[i] & pendingFlags) > 0) {
          this.inlineStyle.put((short) 0, i, null);
          if (inlineSpec < 0) {
            inlineSpec = bits[i];
          }
        }
      }
      if (this.styleOverride != null) {
        short[] overrideBits = this.styleOverride.bits;
        for (int i = 0; i < Style.SLOTS; ++i) {
          if ((overrideBits[i] & pendingFlags) > 0) {
            this.styleOverride.put((short) 0, i, null);
            if (overrideSpec < 0) {
              overrideSpec = overrideBits[i];
            }
          }
        }
      }
    } else {
      inlineSpec = Short.MAX_VALUE;
    }
    BrowserContext document;
    Style[] sheets;
    if ((sheets = (document = Navigator.getInstance().getCanvas().getPage()).getStyles(false)) != null) {
      for (int i = 0; i < sheets.length; ++i) {
        Style sheet;
        SelectorRule rule;
        short specificity;
        int matchFlag;
        // A rule merges when its selector matches and either its specificity is above the
        // threshold or it shares a bit with the pending flags. Example: pending 8 and threshold 5
        // skip a rule of specificity 3 but take one of 12.
        if ((matchFlag = (specificity = (rule = (sheet = sheets[i]).getSelector()).getSpecificity()) <= (int) inlineSpec
            && (specificity & pendingFlags) <= 0 ? 0 : 1) != 0 && rule.matches(this)) {
          this.inlineStyle.merge(sheet, specificity, false, false);
        }
      }
    }
    Style[] overrideSheets;
    // Override sheets go through the same test against overrideSpec; the override style is created
    // on demand.
    if ((overrideSheets = document.getStyles(true)) != null && overrideSheets.length > 0) {
      if (this.styleOverride == null) {
        this.styleOverride = new Style();
        this.styleOverride.bind(this);
      }
      for (int i = 0; i < overrideSheets.length; ++i) {
        Style sheet;
        SelectorRule rule;
        short specificity;
        int matchFlag;
        if ((matchFlag = (specificity = (rule = (sheet = overrideSheets[i]).getSelector()).getSpecificity()) <= (int) overrideSpec
            && (specificity & pendingFlags) <= 0 ? 0 : 1) != 0 && rule.matches(this)) {
          this.styleOverride.merge(sheet, specificity, false, false);
        }
      }
    }
    LayoutNode parentNode;
    // The parent's style is merged last with value 8, the same bit that setParent schedules. A
    // focused parent passes its override style instead, which may be null.
    if ((parentNode = (LayoutNode) this.parent) != null && parentNode.inlineStyle != null) {
      Style parentStyle = parentNode.focused ? parentNode.styleOverride : parentNode.inlineStyle;
      this.inlineStyle.merge(parentStyle, (short) 8, true, true);
    }
    // Clearing the flags last keeps getProperty from resolving again until something adds flags.
    this.pendingFlags = 0;
  }

  /**
   * Pending styles resolve first. Then "inherit" defers to the parent, and a null value falls back
   * to Style.DEFAULT_STYLE. An attached node also looks up the override style, then
   * getDefaultCascade, and returns that value instead only while focused.
   */
  protected Object getProperty(int propertyId, boolean inherited) {
    if (this.pendingFlags != 0) {
      resolveStyles();
    }
    Object value;
    // The == test matches only the same String instance, so a stored keyword must be the interned
    // literal; the same holds for every string comparison below.
    if ((value = lookupProperty(propertyId)) == "inherit" && this.parent != null) {
      return this.parent.getItem(propertyId);
    }
    if (value == null) {
      value = Style.DEFAULT_STYLE.get(propertyId);
    }
    if (this.attached) {
      Object overrideValue = null;
      if (this.styleOverride != null) {
        overrideValue = this.styleOverride.get(propertyId);
      }
      if (overrideValue == null) {
        overrideValue = getDefaultCascade().get(propertyId);
      }
      if (overrideValue != null) {
        // For ids with bit 0x10000, a difference between the override value and the normal value
        // sets styleChanged. Lengths compare by equals, other values by reference.
        if ((propertyId & 0x10000) > 0) {
          if (overrideValue instanceof CssLength) {
            this.styleChanged |= !overrideValue.equals(value);
          } else {
            this.styleChanged |= overrideValue != value;
          }
        }
        if (this.focused) {
          return overrideValue;
        }
      }
    }
    return value;
  }

  public Object getItem(int propertyId) {
    return getProperty(propertyId, false);
  }

  /**
   * Writes into the override style, creating and binding it on first use; the value shows only
   * while the node is attached and focused.
   */
  public final void setLocalStyle(int propertyId, Object value) {
    if (this.styleOverride == null) {
      this.styleOverride = new Style();
      this.styleOverride.bind(this);
    }
    this.styleOverride.put((short) 0, propertyId, value);
  }

  public Object getChildAt(int propertyId) {
    return getProperty(propertyId, true);
  }

  /**
   * Binding lets the style refer back to this node. Resetting pendingFlags means no resolveStyles
   * runs until flags are added again, so the new style is read as given.
   */
  public void setInlineStyle(Style style) {
    this.inlineStyle = style;
    if (style != null) {
      style.bind(this);
    }
    this.pendingFlags = 0;
  }

  public final void setStyle(Style style) {
    setInlineStyle(style);
  }

  /**
   * The value shown while the node has the focus.
   */
  public final void setFocusStyle(int propertyId, Color value) {
    setLocalStyle(propertyId, value);
  }

  /**
   * The page builder calls this with 0 once a node is in place, which drops the re-resolve that
   * setParent scheduled: the builder already stored the resolved values.
   */
  public final void setFlags(short flags) {
    addFlags(flags);
  }

  protected abstract Style getStyleSheet();

  /**
   * Second fallback in getProperty for attached nodes when the override style has no value.
   */
  protected Style getDefaultCascade() {
    return DefaultStyles.BLOCK_STYLE;
  }

  public final Style getInlineStyle() {
    return this.inlineStyle;
  }

  /**
   * Every unmatched keyword keeps the default: system face, plain style, small size. Example:
   * family "monospace", size "x-large" and weight "900" give FACE_MONOSPACE, SIZE_LARGE and
   * STYLE_BOLD.
   */
  private void buildFont() {
    int fontStyle = 0;
    int fontSize = Font.SIZE_SMALL;
    int fontFace = Font.FACE_SYSTEM;
    String family;
    if ((family = (String) getChildAt(196608)) != null) {
      if (family == "courier" || family == "monospace") {
        fontFace = Font.FACE_MONOSPACE;
      }
    }
    String italic;
    if ((italic = (String) getChildAt(196610)) != null) {
      if (italic == "italic") {
        fontStyle = Font.STYLE_ITALIC;
      }
    }
    String size;
    if ((size = (String) getChildAt(196609)) != null) {
      if (size == "small") {
        fontSize = Font.SIZE_SMALL;
      } else if (size == "medium") {
        fontSize = Font.SIZE_MEDIUM;
      } else if (size == "large") {
        fontSize = Font.SIZE_LARGE;
      } else if (size == "x-large") {
        fontSize = Font.SIZE_LARGE;
      } else if (size == "xx-large") {
        fontSize = Font.SIZE_LARGE;
      } else if (size == "x-small") {
        fontSize = Font.SIZE_SMALL;
      } else if (size == "xx-small") {
        fontSize = Font.SIZE_SMALL;
      }
    }
    String decoration;
    if ((decoration = (String) getChildAt(62)) != null) {
      if (decoration == "underline") {
        // Underline is ORed in, so it combines with italic.
        fontStyle |= Font.STYLE_UNDERLINED;
      }
    }
    String weight;
    if ((weight = (String) getChildAt(196611)) != null) {
      if (weight == "bold" || weight == "700") {
        fontStyle |= Font.STYLE_BOLD;
      } else if (weight == "bolder" || weight == "800" || weight == "900") {
        fontStyle |= Font.STYLE_BOLD;
      }
    }
    this.font = Font.getFont(fontFace, fontStyle, fontSize);
  }

  public final String getId() {
    return this.id;
  }

  /**
   * Removes the old non-empty id from the owner document before storing the new one. A non-empty
   * new id is then registered; any other value goes to unregisterElement with the new value
   * already stored.
   */
  public final void setId(String id) {
    if (this.id != null) {
      if (this.id.length() != 0) {
        unregisterElement();
      }
    }
    this.id = id;
    if (id != null) {
      if (id.length() != 0) {
        registerElement();
        return;
      }
    }
    unregisterElement();
  }

  public final Font getFont() {
    if (this.font == null) {
      buildFont();
    }
    return this.font;
  }

  /**
   * Needs a parent with an owner document. Without one, nothing is registered and false is
   * returned, so an id set before attaching stays unregistered.
   */
  public boolean registerElement() {
    boolean registered = false;
    HostView host = null;
    if (this.parent != null) {
      host = this.parent.getOwnerDocument();
    }
    if (host != null) {
      host.addNamedElement(this.id, this);
      registered = true;
    }
    return registered;
  }

  /**
   * Returns false whether or not a host was found.
   */
  public boolean unregisterElement() {
    HostView host = null;
    if (this.parent != null) {
      host = this.parent.getOwnerDocument();
    }
    if (host != null) {
      host.removeNamedElement(this.id, this);
    }
    return false;
  }

  public final String getName() {
    if (this.attributes == null) {
      return null;
    }
    Object name;
    if ((name = this.attributes.get("name")) != null) {
      return name.toString();
    }
    return null;
  }

  /**
   * Null removes the entry. The table is created only when a value is stored.
   */
  private void setName(String name) {
    if (name == null) {
      if (this.attributes != null) {
        this.attributes.remove("name");
        return;
      }
      return;
    }
    if (this.attributes == null) {
      this.attributes = new Hashtable();
    }
    this.attributes.put("name", name);
  }

  public final String getTagName() {
    return this.tagName;
  }

  /**
   * Read through getChildAt; when there is no value, the default text color is used.
   */
  public final int getColor() {
    Color color;
    if ((color = (Color) getChildAt(131082)) != null) {
      return color.getRgb();
    }
    return DefaultStyles.DEFAULT_TEXT_COLOR.getRgb();
  }

  /**
   * Falls back to the transparent value when unset.
   */
  public final int getBackgroundColor() {
    Color color;
    if ((color = (Color) getItem(16)) != null) {
      return color.getRgb();
    }
    return DefaultStyles.TRANSPARENT.getRgb();
  }

  /**
   * No fallback in these four getters: each cast expects the property to hold a Color.
   */
  public final int getBorderBottomColor() {
    return ((Color) getItem(21)).getRgb();
  }

  public final int getBorderLeftColor() {
    return ((Color) getItem(24)).getRgb();
  }

  public final int getBorderRightColor() {
    return ((Color) getItem(27)).getRgb();
  }

  public final int getBorderTopColor() {
    return ((Color) getItem(30)).getRgb();
  }

  /**
   * A string value is a width keyword: "thick" maps to 3, "medium" to 2 and anything else to 1.
   * makeLength turns that index into a length, on a new Style when the node has none. Non-string
   * values are returned as lengths directly.
   */
  private final CssLength parseBorderWidth(int propertyId) {
    Object value;
    if ((value = getItem(propertyId)) != null && value instanceof String) {
      String text = (String) value;
      int widthIndex = 1;
      if (text.equals("thick")) {
        widthIndex = 3;
      } else if (text.equals("medium")) {
        widthIndex = 2;
      }
      Style style;
      return (style = this.inlineStyle == null ? new Style() : this.inlineStyle).makeLength(0, widthIndex);
    }
    return (CssLength) value;
  }

  public final int getBorderLeftWidth() {
    return measureBorder(25, 65562);
  }

  public final int getBorderRightWidth() {
    return measureBorder(28, 65565);
  }

  public final int getBorderTopWidth() {
    return measureBorder(31, 65568);
  }

  public final int getBorderBottomWidth() {
    return measureBorder(22, 65559);
  }

  /**
   * A border counts only when its style id does not hold the interned "none"; otherwise the width
   * id is parsed and resolved. Example: style "solid" with width "medium" resolves the length
   * built for index 2.
   */
  private int measureBorder(int styleId, int widthId) {
    if (getItem(styleId) != "none") {
      return resolve(parseBorderWidth(widthId));
    }
    return 0;
  }

  public final String getTextAlign() {
    return (String) getChildAt(131084);
  }

  public final String getVisibility() {
    return (String) getChildAt(196622);
  }

  public final String getDisplay() {
    return (String) getItem(65570);
  }

  public String getPosition() {
    return (String) getItem(65589);
  }

  private CssLength getMarginBottom() {
    return (CssLength) getItem(65578);
  }

  public final CssLength getMarginLeft() {
    return (CssLength) getItem(65579);
  }

  public final CssLength getMarginRight() {
    return (CssLength) getItem(65580);
  }

  private CssLength getMarginTop() {
    return (CssLength) getItem(65581);
  }

  public final CssLength getPaddingBottom() {
    return (CssLength) getItem(65582);
  }

  public final CssLength getPaddingLeft() {
    return (CssLength) getItem(65583);
  }

  public final CssLength getPaddingRight() {
    return (CssLength) getItem(65584);
  }

  public final CssLength getPaddingTop() {
    return (CssLength) getItem(65585);
  }

  /**
   * Returns the node's own 65592 value when it is not the Style.UNSET_VALUE instance. Otherwise it
   * uses the nearest LayoutNode ancestor's value, or 0.
   */
  public final int getZIndex() {
    Integer tabIndex;
    if ((tabIndex = (Integer) getItem(65592)) != Style.UNSET_VALUE) {
      return tabIndex;
    }
    ParentNode ancestor;
    if ((ancestor = getParent()) != null && ancestor instanceof LayoutNode) {
      return ((LayoutNode) ancestor).getZIndex();
    }
    return 0;
  }

  /**
   * Checks only the node's own value; ancestors are not consulted, unlike getZIndex.
   */
  public final boolean hasZIndex() {
    Integer tabIndex;
    if ((tabIndex = (Integer) getItem(65592)) != Style.UNSET_VALUE) {
      return true;
    }
    return false;
  }

  /**
   * Alignment comes from the cached state's backgroundColor field, so a layout state must exist.
   * The anchors are MIDP flags: 24 is RIGHT|TOP at the right edge, 17 is HCENTER|TOP at the middle
   * and 20 is LEFT|TOP at x.
   */
  public final void drawText(Graphics graphics, String text, int x, int y, int width) {
    if (graphics == null || text == null) {
      return;
    }
    String drawn = transformText(text);
    String align;
    if ((align = this.layoutState.backgroundColor) == "right") {
      graphics.drawString(drawn, x + width, y, 24);
      return;
    }
    if (align == "center") {
      graphics.drawString(drawn, x + width / 2, y, 17);
      return;
    }
    graphics.drawString(drawn, x, y, 20);
  }

  /**
   * Reads alignment through getTextAlign and applies no text transform. A value other than "left",
   * "right" or "center", null included, draws nothing.
   */
  public final void drawChars(Graphics graphics, char[] chars, int start, int length, int x, int y, int width) {
    if (graphics == null || chars == null) {
      return;
    }
    String align;
    if ((align = getTextAlign()) == "left") {
      graphics.drawChars(chars, start, length, x, y, 20);
      return;
    }
    if (align == "right") {
      graphics.drawChars(chars, start, length, x + width, y, 24);
      return;
    }
    if (align == "center") {
      graphics.drawChars(chars, start, length, x + width / 2, y, 17);
    }
  }

  /**
   * "capitalize", and any unknown or null value, return the text unchanged.
   */
  public final String transformText(String text) {
    String transform;
    if ((transform = (String) getChildAt(196621)) == "capitalize") {
      return text;
    }
    if (transform == "uppercase") {
      return text.toUpperCase();
    }
    if (transform == "lowercase") {
      return text.toLowerCase();
    }
    return text;
  }

  /**
   * Bits of flags choose the layers, in a fixed order: 0x1 clip, 0x2 background, 0x8 borders, 0x4
   * content. 0x20 skips the viewport test and is passed on to paintContent.
   */
  public final void paint(Graphics graphics, int flags) {
    synchronized (this.lock) {
      ComputedStyle state;
      if ((state = ensureLayoutState()) == null) {
        System.out.println("fark");
      }
      int translateX = 0;
      int translateY = 0;
      // When the state's color field is "fixed", the current translation is undone so drawing uses
      // screen coordinates, and it is restored afterwards. The node paints only if the host
      // reports its rectangle visible.
      if (state.color == "fixed") {
        HostView host;
        if (!(host = getViewport()).isVisible(state.x, state.y, state.marginTop, state.marginLeft)) {
          return;
        }
        translateX = graphics.getTranslateX();
        translateY = graphics.getTranslateY();
        graphics.translate(0 - translateX, 0 - translateY);
        flags |= 0x20;
      } else if ((flags & 0x20) == 0 && !isInViewport()) {
        return;
      }
      Bounds savedClip = null;
      if ((flags & 0x1) == 1) {
        savedClip = clipAbsoluteRect(graphics);
      }
      if ((flags & 0x2) == 2) {
        paintBackground(graphics);
      }
      if ((flags & 0x8) == 8) {
        paintBorders(graphics);
      }
      if ((flags & 0x4) == 4) {
        paintContent(graphics, flags);
      }
      // The clip saved by clipAbsoluteRect is restored only when one was set.
      if (savedClip != null) {
        ArrayHelper.restoreClip(graphics, savedClip);
      }
      if (state.color == "fixed") {
        graphics.translate(translateX, translateY);
      }
    }
  }

  /**
   * Only an absolute node whose 65587 value is "rect" is clipped. The method returns the previous
   * clip for restoring, or null. Example: state x 10, y 20, marginTop 50 and marginLeft 30 give
   * bounds (9,19)-(61,51); a right length resolving to 40 puts the clip's right edge at 9+40=49.
   */
  private Bounds clipAbsoluteRect(Graphics graphics) {
    String position = getPosition();
    Bounds saved = null;
    Object clipMode;
    if ("absolute" == position) {
      if ((clipMode = getChildAt(65587)) == "rect") {
        Bounds bounds = new Bounds(this.layoutState.x - 1, this.layoutState.y - 1,
            this.layoutState.x + this.layoutState.marginTop + 1, this.layoutState.y + this.layoutState.marginLeft + 1);
        // These four lengths are read from the inline style directly, so they bypass inheritance
        // and the override style; the inline style must exist.
        CssLength clipLeft = (CssLength) this.inlineStyle.get(65595);
        CssLength clipTop = (CssLength) this.inlineStyle.get(65594);
        CssLength clipRight = (CssLength) this.inlineStyle.get(65596);
        CssLength clipBottom = (CssLength) this.inlineStyle.get(65593);
        Bounds clip = new Bounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (clipLeft != null) {
          clip.left += clipLeft.resolveAgainstRect(bounds);
        }
        if (clipTop != null) {
          clip.top += clipTop.resolveAgainstRect(bounds);
        }
        if (clipRight != null) {
          clip.right = bounds.left + clipRight.resolveAgainstRect(bounds);
        }
        if (clipBottom != null) {
          clip.bottom = bounds.top + clipBottom.resolveAgainstRect(bounds);
        }
        saved = ArrayHelper.getClipRect(graphics);
        ArrayHelper.setClipRect(graphics, clip);
      }
    }
    return saved;
  }

  /**
   * Fills the state's rectangle with its verticalAlign color unless that color equals the
   * transparent value, then draws any background image on top.
   */
  protected void paintBackground(Graphics graphics) {
    if (this.layoutState.verticalAlign != Color.TRANSPARENT.getRgb()) {
      graphics.setColor(this.layoutState.verticalAlign);
      graphics.fillRect(this.layoutState.x, this.layoutState.y, this.layoutState.marginTop, this.layoutState.marginLeft);
    }
    if (this.layoutState.backgroundImage != null) {
      paintBackgroundImage(graphics);
    }
  }

  /**
   * A remote image is not drawn: successive calls alternate between registering a listener and
   * dropping it. A local image is drawn tiled inside the content rectangle.
   */
  protected final void paintBackgroundImage(Graphics graphics) {
    ImageLoader image;
    if ((image = this.layoutState.backgroundImage) == null) {
      return;
    }
    if (image.isRemote()) {
      if (this.imageLayer == null) {
        this.imageLayer = createLayer(image, 0);
        return;
      }
      this.imageLayer = null;
      return;
    }
    if (this.imageLayer != null) {
      this.imageLayer = null;
    }
    Bounds bounds = getContentRect();
    String repeat = (String) getItem(20);
    // When 15 is "fixed", the drawing area is clamped. It starts at the node's y and ends at the
    // viewport height for a body, or at y plus getMarginWidth otherwise.
    if ("fixed" == (String) getItem(15)) {
      int top = getY();
      if (bounds.top < top) {
        bounds.top = top;
      }
      int bottom;
      if (this instanceof BodyNode) {
        bottom = getViewport().getHeight();
      } else {
        bottom = top + getMarginWidth();
      }
      if (bounds.bottom > bottom) {
        bounds.bottom = bottom;
      }
    }
    CssLength posX;
    int bgX = (posX = (CssLength) getItem(18)) != null ? resolveLength(posX, bounds) : 0;
    CssLength posY;
    int bgY = (posY = (CssLength) getItem(19)) != null ? resolveLength(posY, bounds) : 0;
    int tileX = 0;
    int tileY = 0;
    // For a length with unit 10 or above, the same length is also resolved against the image size
    // and subtracted. Example: posX resolving to 40 against the area and 8 against the image draws
    // at offset 32.
    if (posX != null || posY != null) {
      Bounds zeroBounds = new Bounds(0, 0, image.getWidth(), image.getHeight());
      if (posX != null && posX.unit >= 10) {
        tileX = resolveLength(posX, zeroBounds);
      }
      if (posY != null && posY.unit >= 10) {
        tileY = resolveLength(posY, zeroBounds);
      }
    }
    Bounds boxRect = getBoxRect();
    // For a body, the tiling box spans the full viewport width and height.
    if (this instanceof BodyNode) {
      boxRect.bottom = getViewport().getHeight();
      boxRect.right = getViewport().getWidth();
    }
    ArrayHelper.drawTiledImage(graphics, image.getImage(), bounds, boxRect, repeat, bgX - tileX, bgY - tileY);
  }

  protected abstract void paintContent(Graphics graphics, int flags);

  /**
   * Uses the state's x and y, with marginTop and marginLeft as the width and height of the box.
   */
  public void paintBorders(Graphics graphics) {
    paintBorderLines(graphics, this.layoutState.x, this.layoutState.y, this.layoutState.x + this.layoutState.marginTop,
        this.layoutState.y + this.layoutState.marginLeft);
  }

  /**
   * Each side is drawn only when its state width is nonzero and its color is not transparent.
   * "dotted" switches the stroke to 1 (DOTTED), and the stroke is reset to solid at the end if any
   * side used it. Lines start one pixel outside the given box.
   */
  public void paintBorderLines(Graphics graphics, int left, int top, int right, int bottom) {
    int x1 = left - 1;
    int y1 = top - 1;
    int dashedFlag = 0;
    if (this.layoutState.borderTopWidth != 0
        && this.layoutState.borderTopWidthValue != Color.TRANSPARENT.getRgb()) {
      int dashed = this.layoutState.borderTopStyle == "dotted" ? 1 : 0;
      graphics.setColor(this.layoutState.borderTopWidthValue);
      graphics.setStrokeStyle(dashed != 0 ? 1 : 0);
      drawLeftBorder(graphics, x1, y1, bottom);
      dashedFlag = dashed;
    }
    if (this.layoutState.borderRightWidth != 0
        && this.layoutState.borderRightWidthValue != Color.TRANSPARENT.getRgb()) {
      int dashed = this.layoutState.borderRightStyle == "dotted" ? 1 : 0;
      graphics.setColor(this.layoutState.borderRightWidthValue);
      graphics.setStrokeStyle(dashed != 0 ? 1 : 0);
      drawBottomBorder(graphics, x1, right, bottom);
      dashedFlag = dashedFlag != 0 || dashed != 0 ? 1 : 0;
    }
    if (this.layoutState.borderBottomWidth != 0
        && this.layoutState.borderBottomWidthValue != Color.TRANSPARENT.getRgb()) {
      int dashed = this.layoutState.borderBottomStyle == "dotted" ? 1 : 0;
      graphics.setColor(this.layoutState.borderBottomWidthValue);
      graphics.setStrokeStyle(dashed != 0 ? 1 : 0);
      drawTopBorder(graphics, x1, y1, right);
      dashedFlag = dashedFlag != 0 || dashed != 0 ? 1 : 0;
    }
    if (this.layoutState.borderLeftWidth != 0
        && this.layoutState.borderLeftWidthValue != Color.TRANSPARENT.getRgb()) {
      int dashed = this.layoutState.borderLeftStyle == "dotted" ? 1 : 0;
      graphics.setColor(this.layoutState.borderLeftWidthValue);
      graphics.setStrokeStyle(dashed != 0 ? 1 : 0);
      drawRightBorder(graphics, y1, right, bottom);
      dashedFlag = dashedFlag != 0 || dashed != 0 ? 1 : 0;
    }
    if (dashedFlag != 0) {
      graphics.setStrokeStyle(0);
    }
  }

  /**
   * Draws one line per unit of width, stepping up from y; each line runs past both ends by the
   * side widths less one. Example: width 3 at y 19 draws rows 19, 18 and 17.
   */
  private void drawTopBorder(Graphics graphics, int x, int y, int right) {
    int startX = x - (this.layoutState.borderTopWidth - 1);
    int endX = right + (this.layoutState.borderLeftWidth - 1);
    for (int w = 0; w < this.layoutState.borderBottomWidth; ++w) {
      graphics.drawLine(startX, y - w, endX, y - w);
    }
  }

  /**
   * Stacks lines downward from bottom, one per unit of width, with the same horizontal overhang.
   */
  private void drawBottomBorder(Graphics graphics, int x, int right, int bottom) {
    int startX = x - (this.layoutState.borderTopWidth - 1);
    int endX = right + (this.layoutState.borderLeftWidth - 1);
    for (int w = 0; w < this.layoutState.borderRightWidth; ++w) {
      graphics.drawLine(startX, bottom + w, endX, bottom + w);
    }
  }

  /**
   * Stacks vertical lines leftward from x, one per unit of width.
   */
  private void drawLeftBorder(Graphics graphics, int x, int y, int bottom) {
    int startY = y - (this.layoutState.borderBottomWidth - 1);
    int endY = bottom + (this.layoutState.borderRightWidth - 1);
    for (int w = 0; w < this.layoutState.borderTopWidth; ++w) {
      graphics.drawLine(x - w, startY, x - w, endY);
    }
  }

  /**
   * Stacks vertical lines rightward from x, one per unit of width.
   */
  private void drawRightBorder(Graphics graphics, int y, int x, int bottom) {
    int startY = y - (this.layoutState.borderBottomWidth - 1);
    int endY = bottom + (this.layoutState.borderRightWidth - 1);
    for (int w = 0; w < this.layoutState.borderLeftWidth; ++w) {
      graphics.drawLine(x + w, startY, x + w, endY);
    }
  }

  /**
   * Returns a new object that the caller may change, as paintBackgroundImage does when clamping
   * it.
   */
  protected Bounds getContentRect() {
    return new Bounds(this.offsetX, this.offsetY, this.offsetX + getMarginHeight(), this.offsetY + getMarginWidth());
  }

  /**
   * Takes the text color from the state's textAlign field. The font is set only when the state has
   * one, so a null font keeps the current one.
   */
  public void applyTextStyle(Graphics graphics) {
    graphics.setColor(this.layoutState.textAlign);
    if (this.layoutState.font != null) {
      graphics.setFont(this.layoutState.font);
    }
  }

  /**
   * Drops the box and marks the state dirty, then asks the host view to focus.
   */
  public final void refresh() {
    invalidateLayout();
    notifyViewport();
  }

  private void notifyViewport() {
    HostView host;
    if ((host = getViewport()) != null) {
      host.focus();
    }
  }

  /**
   * A detached node uses the canvas renderer.
   */
  public HostView getViewport() {
    if (this.parent != null) {
      return this.parent.getOwnerDocument();
    }
    return Navigator.getInstance().getCanvas().getRenderer();
  }

  /**
   * Drops the parent, handler, styles and caches; id registration and the attribute tables stay as
   * they are.
   */
  public void release() {
    this.parent = null;
    this.handler = null;
    this.inlineStyle = null;
    this.styleOverride = null;
    this.layoutState = null;
    this.boxModel = null;
  }

  public void onReady() {
    return;
  }

  /**
   * Builds the box if a change dropped it since the last layout.
   */
  public void collectNodes(Vector nodes) {
    if (nodes == null) {
      return;
    }
    // getCache creates the box when needed. Nodes whose box display is "none" are left out.
    if (getCache().display != "none") {
      nodes.addElement(this);
    }
  }

  /**
   * The nodes of this subtree the filter accepts; singular also takes nodes that are not rendered.
   */
  protected Vector collectNodes(boolean singular, NodeFilter filter) {
    Vector nodes = new Vector();
    collectMatching(nodes, singular, filter);
    return nodes;
  }

  /**
   * force also adds nodes that isRendered rejects. The filter must be non-null.
   */
  public void collectMatching(Vector nodes, boolean force, NodeFilter filter) {
    if ((force || isRendered()) && filter.matches(this)) {
      nodes.addElement(this);
    }
  }

  /**
   * Stores the coordinates without the repositioning that setPosition adds.
   */
  public final void setOffset(int x, int y) {
    this.offsetX = x;
    this.offsetY = y;
  }

  /**
   * Fixed and absolute nodes are placed again by layoutPositioned, which can overwrite the
   * coordinates just stored.
   */
  public void setPosition(int x, int y) {
    this.offsetX = x;
    this.offsetY = y;
    String position;
    if ((position = getPosition()) != "relative" && (position == "fixed" || position == "absolute")) {
      layoutPositioned();
    }
  }

  /**
   * Recomputes the position from the offset lengths through getLines.
   */
  public final void refreshOffset() {
    getLines();
  }

  /**
   * Shifts the offset by 65588, or else by minus 65590; then by 65591, or else by minus 65586.
   * moveTo may reposition again. Example: offset (10,20), 65588 resolving to 5, 65591 unset and
   * 65586 resolving to 8 move the node to (15,12).
   */
  private void getLines() {
    int x = this.offsetX;
    int y = this.offsetY;
    CssLength left = (CssLength) getItem(65588);
    CssLength right = (CssLength) getItem(65590);
    int dx = 0;
    if (left != null && left != DefaultStyles.DEFAULT_BOX) {
      dx = resolve(left);
    } else if (right != null && right != DefaultStyles.DEFAULT_BOX) {
      dx = -resolve(right);
    }
    CssLength top = (CssLength) getItem(65591);
    CssLength bottom = (CssLength) getItem(65586);
    int dy = 0;
    if (top != null && top != DefaultStyles.DEFAULT_BOX) {
      dy = resolve(top);
    } else if (bottom != null && bottom != DefaultStyles.DEFAULT_BOX) {
      dy = -resolve(bottom);
    }
    moveTo(x + dx, y + dy);
  }

  /**
   * Places the node within the root bounds of its containing block's owner document. When both
   * horizontal lengths are set, 65588 wins because it is applied second; likewise 65591 wins for
   * vertical. Example: right edge 240, 65590 resolving to 10, getMarginHeight 100, right border 2
   * and no margin give x = 128.
   */
  public final void layoutPositioned() {
    ParentNode container;
    if ((container = getContainingBlock().getOwnerDocument()) == null) {
      return;
    }
    Bounds bounds = container.getRoot();
    CssLength left;
    if ((left = (CssLength) getItem(65590)) != null && left != DefaultStyles.DEFAULT_BOX) {
      CssLength marginRight = getMarginRight();
      this.offsetX = bounds.right - resolve(left) - getMarginHeight() - getBorderRightWidth()
          - (marginRight == null ? 0 : resolve(marginRight));
    }
    CssLength right;
    if ((right = (CssLength) getItem(65588)) != null && right != DefaultStyles.DEFAULT_BOX) {
      CssLength marginLeft = getMarginLeft();
      this.offsetX = resolve(right) + getBorderLeftWidth() + (marginLeft == null ? 0 : resolve(marginLeft));
    }
    CssLength top;
    if ((top = (CssLength) getItem(65586)) != null && top != DefaultStyles.DEFAULT_BOX) {
      CssLength marginBottom = getMarginBottom();
      this.offsetY = bounds.bottom - resolve(top) - getMarginWidth() - getBorderBottomWidth()
          - (marginBottom == null ? 0 : resolve(marginBottom));
    }
    CssLength bottom;
    if ((bottom = (CssLength) getItem(65591)) != null && bottom != DefaultStyles.DEFAULT_BOX) {
      CssLength marginTop = getMarginTop();
      this.offsetY = resolve(bottom) + getBorderTopWidth() + (marginTop == null ? 0 : resolve(marginTop));
    }
  }

  /**
   * Builds a fresh ComputedStyle when none exists or the current one is marked dirty, then copies
   * this node's values into it on every call.
   */
  public void ensureState() {
    if (this.layoutState == null || this.layoutState.visible) {
      this.layoutState = new ComputedStyle();
      if (this.layoutState == null) {
        System.out.println("Fark");
      }
    }
    this.layoutState.copyFrom(this);
  }

  public final LayoutBox getCache() {
    if (this.boxModel == null) {
      this.boxModel = createBox();
    }
    return this.boxModel;
  }

  protected LayoutBox createBox() {
    return new LayoutBox(this);
  }

  /**
   * A "hidden" or "collapse" value from getVisibility, or display "none", hides the node.
   */
  public boolean isVisible() {
    String visibility;
    if ((visibility = getVisibility()) != "hidden" && visibility != "collapse") {
      String display;
      if ((display = getDisplay()) == "none") {
        return false;
      }
      return true;
    }
    return false;
  }

  public boolean isRendered() {
    return isVisible();
  }

  /**
   * A state with marginTop 0 counts as outside; otherwise the host's isClipped test on the state's
   * rectangle decides.
   */
  public boolean isInViewport() {
    if (this.layoutState == null || this.layoutState.marginTop == 0) {
      return false;
    }
    HostView host;
    return (host = getViewport()).isClipped(this.layoutState.x, this.layoutState.y, this.layoutState.marginTop,
        this.layoutState.marginLeft);
  }

  /**
   * A display of "inline" or "block" decides; any other value falls back to the blockLevel field.
   */
  public final boolean isBlockLevel() {
    String display;
    if ((display = (String) getItem(65570)) == "inline") {
      return false;
    }
    if (display == "block") {
      return true;
    }
    return this.blockLevel;
  }

  public final boolean isPositioned() {
    String position;
    if ((position = (String) getItem(65589)) != "absolute" && position != "fixed") {
      return false;
    }
    return true;
  }

  /**
   * Uses the cached box's position when a box exists, else the style value. Absolute nodes and
   * detached nodes use the viewport.
   */
  public ParentNode getContainingBlock() {
    String position = this.boxModel != null ? this.boxModel.position : (String) getItem(65589);
    if (this.parent != null && position != "absolute") {
      return this.parent;
    }
    return getViewport();
  }

  public ParentNode getParent() {
    return this.parent;
  }

  /**
   * Looks one level up only; the parent must be a non-null LayoutNode.
   */
  public final ParentNode getBlockAncestor() {
    LayoutNode ancestor = (LayoutNode) this.parent;
    if (ancestor.isBlockLevel()) {
      return this.parent;
    }
    return ancestor.getParent();
  }

  /**
   * Recursive: true if this node or any LayoutNode ancestor has position "fixed".
   */
  public final boolean isFixed() {
    String position;
    if ((position = (String) getItem(65589)) == "fixed") {
      return true;
    }
    LayoutNode ancestor;
    if ((ancestor = (LayoutNode) this.parent) == null) {
      return false;
    }
    return ancestor.isFixed();
  }

  public ScriptRuntime getScriptContext() {
    HostView host;
    if ((host = getViewport()) != null) {
      return host.getHost();
    }
    return null;
  }

  public final String getClassName() {
    return this.className;
  }

  public final void setClassName(String className) {
    this.className = className;
  }

  /**
   * Takes the parent's event target when it has one, and schedules bit 8 so the next property read
   * merges the parent's style again.
   */
  protected final void setParent(ParentNode parent) {
    this.parent = parent;
    if (parent != null) {
      if (((LayoutNode) parent).handler != null) {
        setEventHandler(((LayoutNode) parent).handler);
      }
    }
    addFlags((short) 8);
  }

  protected void setEventHandler(EventTarget handler) {
    this.handler = handler;
  }

  public void moveTo(int x, int y) {
    setPosition(x, y);
  }

  /**
   * The offsets change even for a zero move; only a real move recomputes the cached box bounds and
   * marks the state dirty.
   */
  public void translate(int dx, int dy) {
    this.offsetX += dx;
    this.offsetY += dy;
    if (dx == 0 && dy == 0) {
      return;
    }
    LayoutBox box;
    (box = getCache()).computeBounds();
    markDirty();
  }

  public void invalidateLayout() {
    invalidateBox();
  }

  public final void invalidateBox() {
    if (this.boxModel != null) {
      this.boxModel = null;
    }
    markDirty();
  }

  /**
   * Drops the cached font and marks the state dirty before a node lays out its content again, so a
   * changed font takes effect.
   */
  protected final void prepareLayout() {
    this.font = null;
    markDirty();
  }

  /**
   * Only sets the dirty mark; when there is no state, there is nothing to mark.
   */
  public final void markDirty() {
    if (this.layoutState != null) {
      this.layoutState.visible = true;
    }
  }

  /**
   * Besides setting the dirty mark, reloads the box sizes, creating the box if needed. It does
   * nothing before the first state exists.
   */
  public void invalidatePaint() {
    if (this.layoutState != null) {
      this.layoutState.visible = true;
      LayoutBox box;
      (box = getCache()).loadBoxSizes();
    }
  }

  /**
   * Rebuilds through ensureState only when the state is missing or dirty.
   */
  private ComputedStyle ensureLayoutState() {
    if (this.layoutState == null || this.layoutState.visible) {
      ensureState();
      if (this.layoutState == null) {
        System.out.println("fark");
      }
    }
    return this.layoutState;
  }

  public void onInvalidate(LineBuilder container, boolean changed) {
    markDirty();
  }

  /**
   * Edges count as inside, with marginTop as width and marginLeft as height. Example: state x 10,
   * y 20, marginTop 50 and marginLeft 30 accept x 10 to 60 and y 20 to 50.
   */
  public final boolean containsPoint(int x, int y) {
    ComputedStyle state;
    if ((state = ensureLayoutState()).x <= x && state.y <= y && state.marginLeft + state.y >= y
        && state.marginTop + state.x >= x) {
      return true;
    }
    return false;
  }

  /**
   * Passing 0 clears all pending bits; any other value is ORed in. getProperty re-resolves while
   * any bit is pending.
   */
  public void addFlags(short flags) {
    if (flags == 0) {
      this.pendingFlags = flags;
      return;
    }
    this.pendingFlags |= flags;
  }

  /**
   * With an inline style, the value is stored under the Short.MIN_VALUE mask. Without one, nothing
   * is stored and onStyleChanged runs instead.
   */
  public final void setInlineProperty(short flags, int propertyId, Object value) {
    if (this.inlineStyle != null) {
      this.inlineStyle.putMasked(Short.MIN_VALUE, propertyId, value);
      return;
    }
    onStyleChanged(propertyId, value);
  }

  public void onStyleChanged(int propertyId, Object value) {
    // By default any style change invalidates the whole layout.
    invalidateLayout();
  }

  // Runs the script handler registered for the event; its boolean result decides whether default handling goes on.
  protected boolean fireEvent(Event event) {
    if (this.handlerIds == null) {
      return true;
    }
    ScriptRuntime runtime = getScriptContext();
    String eventId = event.getEventName();
    String handlerName;
    // When no handler is registered for the event, or no script runtime is reachable, nothing runs
    // and the result is true.
    if ((handlerName = (String) this.handlerIds.get(eventId)) != null && runtime != null) {
      Vector args;
      (args = new Vector()).addElement(runtime.wrapNative(event));
      BrowserPage page;
      (page = Navigator.getInstance().getCanvas()).adjustBusyCount(true);
      try {
        Object object = BrowserPage.paintLock;
        // The handler runs while holding BrowserPage.paintLock, after waitForPaint returns.
        synchronized (object) {
          page.waitForPaint();
          ScriptValue ret;
          // A result of type 2 counts as true; any other result returns its boolean value.
          if ((ret = runtime.invokeGlobal(handlerName, args)).getType() == 2) {
            return true;
          }
          return ret.getBoolean();
        }
      } finally {
        page.adjustBusyCount(false);
      }
    }
    return true;
  }

  public ScriptValue getNextSiblingProp(ScriptRuntime runtime, LayoutNode child) {
    return runtime.nullValue;
  }

  public ScriptValue getPreviousSiblingProp(ScriptRuntime runtime, LayoutNode child) {
    return runtime.nullValue;
  }

  public final void setEventProperty(String name, ScriptValue value) {
    ScriptRuntime runtime = getScriptContext();
    if (value == null) {
      runtime.callWithArgument("TypeError", "event property expected");
    }
    if (value.getType() == 32) {
      ConstructorBinding binding;
      ScriptValue existing;
      String functionId;
      if ((existing = (binding = value.getBinding()).getInstance().getField("@@casfuncid@@")) != null
          && existing.getType() == 16) {
        functionId = existing.getRef().getText();
      } else {
        functionId = new StringBuffer().append("cf_").append(Integer.toHexString(binding.hashCode())).toString();
        ScriptValue marker = binding.getInstance().lookup("@@casfuncid@@");
        marker.assign(new ScriptValue(runtime, functionId));
        runtime.setGlobal(functionId, value);
      }
      setHandler(name, functionId);
    } else if (this.handlerIds != null) {
      this.handlerIds.remove(name);
    }
  }

  public final void setHandler(String name, String handlerName) {
    if (this.handlerIds == null) {
      this.handlerIds = new Hashtable();
    }
    this.handlerIds.put(name, handlerName);
  }

  /**
   * Returns null for an unknown name, and for every name when no runtime is found. A missing
   * attribute, id, name, className or handler gives errorResult.
   */
  public ScriptValue getMember(String name) {
    ScriptRuntime runtime;
    if ((runtime = getScriptContext()) == null) {
      return null;
    } else if (name.equals("dir") || name.equals("lang") || name.equals("title")) {
      Object attribute;
      if ((attribute = this.attributes != null ? this.attributes.get(name) : null) == null) {
        return runtime.errorResult;
      } else {
        return new ScriptValue(runtime, attribute.toString());
      }
    } else if (name.equals("id")) {
      String idValue;
      if ((idValue = getId()) == null) {
        return runtime.errorResult;
      } else {
        return new ScriptValue(runtime, idValue);
      }
    } else if (name.equals("name")) {
      String nameValue;
      if ((nameValue = getName()) == null) {
        return runtime.errorResult;
      } else {
        return new ScriptValue(runtime, nameValue);
      }
    } else if (name.equals("tagName")) {
      return new ScriptValue(runtime, getTagName());
    } else if (name.equals("parentNode")) {
      if (this.parent != null && this.parent instanceof LayoutNode) {
        return runtime.wrapNative((LayoutNode) this.parent);
      } else {
        return runtime.nullValue;
      }
    } else if (name.equals("nodeName")) {
      return new ScriptValue(runtime, this.tagName);
    } else if (name.equals("nodeType")) {
      return new ScriptValue(runtime, 1L);
    } else if (name.equals("nodeValue")) {
      return runtime.nullValue;
    } else if (name.equals("childNodes")) {
      // Always an empty array from this base class.
      return runtime.getGlobal("Array").construct(new Vector());
    } else if (name.equals("nextSibling") || name.equals("previousSibling")) {
      if (this.parent != null && this.parent instanceof LayoutNode) {
        LayoutNode sibling = (LayoutNode) this.parent;
        if (name.equals("nextSibling")) {
          return sibling.getNextSiblingProp(runtime, this);
        } else {
          return sibling.getPreviousSiblingProp(runtime, this);
        }
      } else {
        return runtime.nullValue;
      }
    } else if (name.equals("ownerDocument")) {
      return runtime.getGlobal("document");
    } else if (name.equals("style")) {
      // Reading style creates and resolves the inline style when it is absent, so scripts get a
      // style object.
      if (this.inlineStyle == null) {
        resolveStyles();
      }
      return runtime.wrapNative(this.inlineStyle);
    } else if (name.equals("className")) {
      if (this.className == null) {
        return runtime.errorResult;
      } else {
        return new ScriptValue(runtime, this.className);
      }
    } else if (name.equals("onclick") || name.equals("onblur") || name.equals("onchange")|| name.equals("onerror") || name.equals("onfocus")|| name.equals("onkeydown")|| name.equals("onkeypress")|| name.equals("onkeyup")|| name.equals("onmousedown")|| name.equals("onmousemove")|| name.equals("onmouseup")|| name.equals("onreset")|| name.equals("onsubmit")) {
      if (this.handlerIds == null) {
        return runtime.errorResult;
      }
      String handlerName;
      if ((handlerName = (String) this.handlerIds.get(name)) == null) {
        return runtime.errorResult;
      } else {
        return new ScriptValue(runtime, handlerName);
      }
    } else if (name.equals("setAttribute") || name.equals("getAttribute") || name.equals("cloneNode") || name.equals("hasChildNodes")) {
      // These names return a FunctionRef that wraps this node and the method name.
      return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
    } else {
      return null;
    }
  }

  /**
   * Setting id or className also adds pending bit 4 or 2, so the next property read re-resolves
   * the style; setting a name or an attribute does not.
   */
  public void setMember(String name, ScriptValue value) {
    ScriptRuntime runtime;
    if ((runtime = getScriptContext()) == null) {
      return;
    } else if (name.equals("dir") || name.equals("lang") || name.equals("title")) {
      if (this.attributes == null) {
        this.attributes = new Hashtable();
      }
      this.attributes.put(name, value.toString());
    } else if (name.equals("id")) {
      setId(value.getRef().getText());
      addFlags((short) 4);
    } else if (name.equals("className")) {
      setClassName(value.getRef().getText());
      addFlags((short) 2);
    } else if (name.equals("name")) {
      setName(value.getRef().getText());
    } else if (name.equals("onclick") || name.equals("onblur") || name.equals("onchange")|| name.equals("onerror") || name.equals("onfocus")|| name.equals("onkeydown")|| name.equals("onkeypress")|| name.equals("onkeyup")|| name.equals("onload")|| name.equals("onmousedown")|| name.equals("onmousemove")|| name.equals("onmouseup")|| name.equals("onreset")|| name.equals("onsubmit")|| name.equals("onunload")) {
      setEventProperty(name, value);
    }
  }

  /**
   * setAttribute always returns errorResult. getAttribute maps an unknown name to nullValue.
   * cloneNode passes its boolean argument to createVariant as deep.
   */
  public ScriptValue callMember(String name, Vector args) {
    ScriptRuntime runtime;
    if ((runtime = getScriptContext()) == null) {
      return null;
    }
    if (name == null || name.length() == 0) {
      runtime.callWithArgument("Error", "Function expected.");
    }
    // hasChildNodes answers false for every node of this class.
    if (name.equals("hasChildNodes")) {
      return runtime.falseValue;
    } else if (name.equals("setAttribute")) {
      if (args == null || args.size() != 2) {
        runtime.callWithArgument("Error", "Invalid arguments.");
      }
      setMember(((ScriptValue) args.elementAt(0)).getRef().getText(), (ScriptValue) args.elementAt(1));
      return runtime.errorResult;
    } else if (name.equals("getAttribute")) {
      if (args == null || args.size() != 1) {
        runtime.callWithArgument("Error", "Invalid arguments.");
      }
      ScriptValue value = getMember(((ScriptValue) args.elementAt(0)).getRef().getText());
      if (value == null) {
        value = runtime.nullValue;
      }
      return value;
    } else if (name.equals("cloneNode")) {
      if (args == null || args.size() != 1) {
        runtime.callWithArgument("Error", "Invalid arguments.");
      }
      return runtime.wrapNative(createVariant(((ScriptValue) args.elementAt(0)).getBoolean()));
    } else {
      runtime.callWithArgument("Error", "Function expected.");
      return runtime.nullValue;
    }
  }

  public void init(ScriptRuntime runtime, Vector args) {
    return;
  }

  public Vector getKeys() {
    return null;
  }

  /**
   * Resolves against the given rectangle, unlike resolve, which uses the containing block.
   */
  private static int resolveLength(CssLength length, Bounds rect) {
    return length.resolveAgainstRect(rect);
  }

  public final int resolve(CssLength length) {
    return length.resolveAgainstContext(getContainingBlock());
  }

}
