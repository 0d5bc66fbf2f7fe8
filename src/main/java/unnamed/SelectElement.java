/*
 * Implements a single-choice drop-down list whose options are kept in a Vector. selectedIndex
 * names the chosen option, while focusedIndex, firstVisibleIndex and visibleCount describe the
 * open list. A click opens the list; while it is open, up and down keys move the focus and clicks
 * and key events go to the focused option. A second click commits the focused option, fires
 * onchange if it differs and closes the list. paintContent draws the selected text and, when the
 * list is open, paintDropdown lays out the visible window of options and records their hit bounds.
 * Scripts read the state through getMember and edit the options through invokeMethod, which keeps
 * the indexes and the selection consistent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SelectElement extends BaseElement implements ParentNode {
 /**
  * Width in pixels of the arrow strip at the right edge of the box and of the open list; it is
  * taken out of the text area and out of the width available to options.
  */
 private int scrollButtonWidth = 10;
 /**
  * Set by onInvalidate to the common row width, then used by paintDropdown as the width of every
  * row, the arrows and the frame.
  */
 private int maxOptionWidth;
 /**
  * -1 means nothing is selected; getValue and getDisplayText then return null.
  */
 private int selectedIndex = -1;
 private Vector options = new Vector();

 protected boolean open = false;
 /**
  * -1 while the list is closed; paintDropdown may lower it when it fills space above the focused
  * option.
  */
 private int firstVisibleIndex = -1;
 /**
  * Count of options drawn by the last paintDropdown; focus moves and hit tests rely on it, so it
  * only holds once the open list has been painted.
  */
 private int visibleCount = 0;
 private int focusedIndex = -1;

 private int size = 1;
 private boolean multiple = false;

 /**
  * Rectangles of the open list and its arrows as last painted, cleared by closeDropdown.
  */
 protected Bounds optionsBounds;
 protected Bounds upArrowBounds;
 protected Bounds downArrowBounds;

 public SelectElement() {
  this((Style) null);
 }

 /**
  * Copies size and multiple but no options; createVariant adds copies of the options when deep.
  */
 private SelectElement(SelectElement original) {
  super(original);
  size = original.getSize();
  multiple = original.isMultiple();
 }

 private SelectElement(Style style) {
  tagName = "SELECT";
  setInlineStyle(null);
  attached = true;
 }

 protected final Style getDefaultStyle() { return DefaultStyles.TABLE_STYLE; }

 public final int getChildCount() { return getMarginWidth(); }

 private void setSize(int size) { this.size = size; }
 private int getSize() { return size; }

 public final HostView getOwnerDocument() {
  return getContainingBlock().getOwnerDocument();
 }

 public final int indexOf(Layoutable ch) {
  return getContainingBlock().indexOf(this);
 }

 public final Bounds getRoot() {
  int left = getLeftOffset();
  int top = getTopOffset();

  return new Bounds(left, top, left + computeHeight(),
      top + computeWidth());
 }

 public final int getIndex() { return getMarginHeight(); }
 public final String getType() { return "select"; }

 private String getSelectedValue() {
  String result = null;
  OptionElement option;

  if (selectedIndex >= 0) {
   option = getOption(selectedIndex);
   result = option.getOptionValue();
  }

  return result;
 }

 public final String getValue() { return getSelectedValue(); }

 /** Form reset: selects the options that report selected. */
 public final void reset() { selectDefaultOptions(); }

 /**
  * Selects each option that reports isSelected, in order, so the last such option wins. If none
  * reports it, the selection is left as it was.
  */
 public final void selectDefaultOptions() {
  OptionElement option;

  for (int i = 0; i < options.size(); i++) {
   option = getOption(i);
   if (option.isSelected()) { setSelectedIndex(i); }
  }
 }

 public final LayoutNode createVariant(boolean deep) {
  SelectElement newSelect = new SelectElement(this);

  // Copy each option
  if (deep) {
   for (int i = 0; i < options.size(); i++) {
    newSelect.addOption((OptionElement) getOption(i)
        .createVariant(deep));
   }
  }

  return newSelect;
 }

 public final ParentBox getLayout() {
  if (boxModel == null) { boxModel = new ParentBox(this); }
  return (ParentBox) boxModel;
 }

 /**
  * The options are walked twice: the first pass lays each one out to find the widest, and the
  * second gives every option the final width so the rows line up. The base invalidate runs last,
  * after this element's height and width are set.
  */
 public final void onInvalidate(LineBuilder container, boolean recompute) {
  LayoutBox box = getCache();
  OptionElement option;

  Font fnt = box.font;
  int containerHeight = getContainingBlock().indexOf(this);
  int i = 0;
  int optionWidth;
  int count = options.size();
  int availableWidth;

  maxOptionWidth = 0;

  // Calculate the width of the box to fit the options
  for (i = 0; i < count; i++) {
   option = getOption(i);
   option.onInvalidate(container, recompute);
   option.getCache().computeBounds();
   if ((optionWidth = option.getCache().outerWidth) > maxOptionWidth) {
    maxOptionWidth = optionWidth;
   }
  }

  // Try to set height to fit all options
  height = Math.min(containerHeight, maxOptionWidth + scrollButtonWidth);
  width = fnt.getHeight();

  // Calculate available width
  availableWidth = getViewport().getWidth() - scrollButtonWidth;
  maxOptionWidth = Math.max(getMarginHeight(),
      Math.min(availableWidth, maxOptionWidth));

  // Give every option the same width
  for (i = 0; i < count; i++) {
   option = getOption(i);
   option.applyListWidth(maxOptionWidth);
  }

  super.onInvalidate(container, recompute);
 }

 /**
  * Fills the arrow strip in light gray, draws a down arrow in the color held by
  * layoutState.innerHeight, then a line separating the strip from the text.
  */
 protected final void paintBackground(Graphics g) {
  super.paintBackground(g);

  // Background for the arrow
  int top = layoutState.contentX;
  int boxHeight = layoutState.contentY;
  int right = layoutState.outerX + layoutState.hasStyle;
  int arrowX = right - scrollButtonWidth;

  int color = Color.LIGHT_GRAY.getRgb();
  g.setColor(color);
  g.fillRect(arrowX, top, scrollButtonWidth, boxHeight);

  // Draw the arrow
  color = layoutState.innerHeight;
  g.setColor(color);
  drawArrow(g, arrowX + scrollButtonWidth / 2,
      top + boxHeight / 2 - 1, 3, false);

  // Line that seperates button
  g.drawLine(arrowX, top, arrowX, top + boxHeight);
 }

 /**
  * The text is clipped to the box minus the arrow strip, and the previous clip is restored so that
  * later painting is not cut. The open list is painted last so that it lies on top of the box.
  */
 public final void paintContent(Graphics g, int depth) {
  String displayValue;
  int originX;
  int originY;
  int width;
  int height;
  Bounds oldClip;

  if ((displayValue = getDisplayText()) != null) {
   originX = layoutState.innerLeft;
   originY = layoutState.innerTop;
   width = layoutState.width;
   height = layoutState.height;

   applyTextStyle(g);

   oldClip = ArrayHelper.getClipRect(g);
   g.setClip(originX, originY, width - scrollButtonWidth, height);
   drawText(g, displayValue, originX, originY, width - scrollButtonWidth);
   ArrayHelper.restoreClip(g, oldClip);
  }

  if (open) { paintDropdown(g); }
 }

 /**
  * Chooses the side with more room, counts how many options fit there starting from the window's
  * first option (or the focused one), and paints that window. Clicking and hit testing later use
  * the rows and bounds set here.
  */
 private void paintDropdown(Graphics g) {
  OptionElement option;
  int y = 0;
  LayoutBox cache;
  LayoutNode element;
  HostView viewport = getViewport();
  // For example, with scrollY 0, a viewport 200 high and a box at 150 that is 20 high, there are
  // 150 pixels above and 30 below, so the list opens above.
  int spaceAbove = layoutState.contentX - viewport.getScrollY();
  int spaceBelow = viewport.getHeight() + viewport.getScrollY()
      - (layoutState.contentX + layoutState.contentY);
  boolean drawAbove = spaceAbove > spaceBelow;
  int index = 1;
  int drawIndex;
  int height;
  int visibleHeight = 0;

  // Calculate visible options
  visibleCount = 0;
  drawIndex = this.firstVisibleIndex == -1 ? focusedIndex :
   this.firstVisibleIndex;

  // Find out how many options can be visible
  while (drawIndex >= 0 && drawIndex < options.size()) {
   element = getOption(drawIndex);
   element.getCache();

   height = element.boxModel.outerXBase;

   if (drawAbove && visibleHeight + height > spaceAbove) { break; }
   if (!drawAbove && visibleHeight + height > spaceBelow) {
    if (visibleCount > 3 || spaceAbove <= spaceBelow) { break; }
   }

   // Update parameters for the next loop
   visibleHeight += height;
   if (index < 0) { this.firstVisibleIndex--; }
   visibleCount++;

   // Update draw index to draw opposite side
   if (drawIndex == options.size() - 1) {
    drawIndex = this.firstVisibleIndex;
    index = -1;
   }

   drawIndex += index;
  }

  int viewportWidth = viewport.getWidth();
  int x = layoutState.outerX;
  // Above the box, the list ends at its top edge less padLeft; below, it starts right under the
  // box.
  int y2 = drawAbove ?
   layoutState.contentX - visibleHeight - layoutState.padLeft :
   layoutState.contentX + layoutState.contentY;

  // A list that would run past the viewport is moved left: it ends at the box's right side plus
  // cssFloat when that side is beyond maxOptionWidth, and otherwise it is pinned to the viewport's
  // right edge.
  if (x + maxOptionWidth > viewportWidth) {
   if (x + layoutState.hasStyle > maxOptionWidth) {
    x = x + layoutState.hasStyle + layoutState.cssFloat - maxOptionWidth;
   } else {
    x = viewportWidth - maxOptionWidth;
   }
  } 
  drawIndex = this.firstVisibleIndex;

  // Draw only the visible options
  for (index = drawIndex; index < drawIndex + visibleCount;
      index++) {
   option = getOption(index);
   cache = option.getCache();

   height = cache.outerXBase;

   // Only the focused option is marked focused; handleClick clears this on the focused option
   // when closing.
   option.setFocused(focusedIndex == index);
   // Rows are stacked from y2 at the running offset y, so each option is repositioned on every
   // paint.
   cache.setLocation(x, y2 + y);
   option.markDirty();

   option.paint(g, 15);

   // Draw arrow for the first option
   if (index == drawIndex && index != 0) {
    upArrowBounds = new Bounds(x + maxOptionWidth - scrollButtonWidth,
     y2 + y, x + maxOptionWidth,
     y2 + y + cache.outerXBase);
    drawArrow(g, x + maxOptionWidth - scrollButtonWidth / 2,
     y2 + y + height / 2, 3, true);
   }

   // Draw down arrow for the last option
   if (index == drawIndex + visibleCount - 1
     && index < options.size() - 1) {
    downArrowBounds = new Bounds(x + maxOptionWidth -
     scrollButtonWidth, y2 + y, x + maxOptionWidth,
     y2 + y + cache.outerXBase);
    drawArrow(g, x + maxOptionWidth - scrollButtonWidth / 2,
     y2 + y + height / 2, 3, false);
   }

   // Update Y coordinate
   y += height;
  }

  applyTextStyle(g);

  // Add options bounds to internal frame
  optionsBounds = new Bounds(x - 1, y2, x - 1 + maxOptionWidth, y2 + y);

  // Draw only a box to indicate the opened element
  g.drawRect(x - 1, y2, maxOptionWidth, y);
 }

 private String getDisplayText() {
  OptionElement option;
  String result = null;

  if (selectedIndex >= 0) {
   option = getOption(selectedIndex);
   result = option.getText();
  }

  return result;
 }

 private void addOption(OptionElement option) {
  insertOption(option, options.size());
 }

 /**
  * While open, clicks and key events go to the focused option instead of this element. Names are
  * compared with ==, so they only match when getEventName returns these same string constants.
  */
 protected final boolean fireEvent(Event e) {
  String type = e.getEventName();

  if (open && (type == "onclick" || type == "onkeydown"
    || type == "onkeypress" || type == "onkeyup")) {
   // openDropdown sets focusedIndex to an option, and removeOptionAt keeps it in range or closes
   // the list, so an open list always has an option here.
   OptionElement option = getOption(focusedIndex);
   return option.fireEvent(e);
  }

  return super.fireEvent(e);
 }

 /**
  * Inserts the option, sets its parent, passes it and the options after it their index, then
  * attaches it. The first option added is selected, and so is any default-selected one, so a later
  * default-selected option wins.
  */
 private void insertOption(OptionElement option, int index) {
  options.insertElementAt(option, index);
  option.setParent(this);
  option.setIndex(index);
  for (int i = index + 1; i < options.size(); i++) { getOption(i).setIndex(i); }
  option.onAttach();
  // The selected option keeps its selection when an option goes in before it.
  if (selectedIndex >= index)
   selectedIndex++;

  if (options.size() == 1 || option.isDefaultSelected())
   setSelectedIndex(index);

  getViewport().flush();
 }

 /**
  * An index out of range is ignored. Removing the selected option itself leaves selectedIndex on
  * the option that moves into its place, or on the new last one: with four options and index 3
  * selected, removing 3 leaves 2.
  */
 private void removeOptionAt(int index) {
  if (options.size() <= 0 || index < 0 || index >= options.size()) {
   return;
  }
  OptionElement option = getOption(index);

  options.removeElementAt(index);
  for (int i = index; i < options.size(); i++) { getOption(i).setIndex(i); }

  // An option removed before the selected one moves the selection down with its option. Keeps
  // selectedIndex in range; removing the only option leaves -1.
  if (index < selectedIndex)
   selectedIndex--;
  if (selectedIndex >= options.size())
   selectedIndex = options.size() - 1;
  // An open list keeps its focus and window inside the options, and closes when none are left.
  if (focusedIndex >= options.size()) { focusedIndex = options.size() - 1; }
  if (firstVisibleIndex > focusedIndex) { firstVisibleIndex = focusedIndex; }
  if (open && options.size() == 0) { closeDropdown(); }
  // setIndex(-1) on removal matches the setIndex(index) done on insert.
  option.setIndex(-1);
  option.setSelected(false);
  option.setParent(null);
  getViewport().flush();
 }

 private void removeOption(OptionElement option) {
  removeOptionAt(options.indexOf(option));
 }

 private OptionElement getOption(int index) {
  return (OptionElement) options.elementAt(index);
 }

 /**
  * Accepts -1 (no selection) up to size-1 and ignores anything else. Setting the current index
  * again does nothing; otherwise the old option is unmarked before the new one is marked.
  */
 protected final void setSelectedIndex(int index) {
  if (index < -1 || index >= options.size()) { return; }

  if (index != selectedIndex) {
   if (selectedIndex >= 0) { getOption(selectedIndex).setSelected(false); }
   selectedIndex = index;

   if (selectedIndex >= 0) {
    getOption(selectedIndex).setSelected(true);
   }
  }
 }

 /**
  * Focus starts on the selection, or on option 0 if none, and the visible window starts at the
  * focus.
  */
 private void openDropdown() {
  open = true;
  focusedIndex = selectedIndex == -1 ? 0 : selectedIndex;
  firstVisibleIndex = focusedIndex;
 }

 private void closeDropdown() {
  open = false;
  // Focus returns to the selection so that the next open starts there.
  focusedIndex = selectedIndex == -1 ? 0 : selectedIndex;
  firstVisibleIndex = -1;
  optionsBounds = null;
  upArrowBounds = null;
  downArrowBounds = null;
 }

 private static void drawArrow(Graphics g, int x, int y, int height,
   boolean up) {
  int i = 0;

  for (; i < height; i++) {
   int strt = up ? i : height - i - 1;

   g.drawLine(x - strt, y + i, x + strt, y + i);
  }
 }

 /**
  * Only options in the last painted window are hit-tested.
  */
 public final OptionElement getOptionAt(int x, int y) {
  int i = firstVisibleIndex;
  int end = firstVisibleIndex + visibleCount;
  OptionElement option;

  for (; i < end; i++) {
   option = getOption(i);
   if (option.containsPoint(x, y)) { return option; }
  }

  return null;
 }

 public final int getOptionIndexAt(int x, int y) {
  int i = firstVisibleIndex;
  int end = firstVisibleIndex + visibleCount;
  OptionElement option;

  for (; i < end; i++) {
   option = getOption(i);
   if (option.containsPoint(x, y)) { return i; }
  }

  return -1;
 }

 /**
  * While the list is open, every key is kept from the base handler and false is returned; only
  * down, up and clear act on the list.
  */
 protected final boolean handleKeyPress(int keyCode) {
  if (open) {
   if (keyCode == KeyCanvas.KEY_DOWN) {
    focusNext();
   } else if (keyCode == KeyCanvas.KEY_UP) {
    focusPrevious();
   } else if (keyCode == KeyCanvas.KEY_CLEAR) {
    closeDropdown();
   }
   return false;
  }

  return super.handleKeyPress(keyCode);
 }

 /**
  * Fires onblur on the old option before moving and onfocus on the new one after. The window
  * shifts by one when the focus passes its end: with start 2 and 3 visible, moving from 4 to 5
  * makes the start 3.
  */
 protected final void focusNext() {
  if (focusedIndex + 1 < options.size()) {
   OptionElement current = getOption(focusedIndex);
   OptionElement next;

   current.fireEvent(new Event("onblur", current));

   focusedIndex++;

   if (focusedIndex >= firstVisibleIndex + visibleCount) {
    firstVisibleIndex++;
   }

   next = getOption(focusedIndex);

   next.fireEvent(new Event("onfocus", next));
  }
 }

 /**
  * Mirrors focusNext: the window start follows the focus when it moves above the first visible
  * option.
  */
 protected final void focusPrevious() {
  if (focusedIndex > 0) {
   OptionElement current = getOption(focusedIndex);
   OptionElement previous;

   current.fireEvent(new Event("onblur", current));

   focusedIndex--;

   if (focusedIndex < firstVisibleIndex) { --firstVisibleIndex; }

   previous = getOption(focusedIndex);

   previous.fireEvent(new Event("onfocus", previous));
  }
 }

 /**
  * Opening needs at least one option. Closing clears the focused mark, commits the focused option,
  * fires onchange only if the selection moved, and then resets the list state.
  */
 protected final boolean handleClick(int param) {
  if (!open && options.size() > 0) {
   openDropdown();
  } else if (open) {
   OptionElement option = getOption(focusedIndex);
   option.setFocused(false);

   boolean changed = focusedIndex != selectedIndex;

   setSelectedIndex(focusedIndex);

   // The list is still open here, but onchange is not among the redirected names, so it goes to
   // the base handler rather than to an option.
   if (changed) { fireEvent(new Event("onchange", this)); }
   closeDropdown();
  }

  return false;
 }

 /**
  * Returns null without a script context. A negative size or a missing selected value yields
  * errorResult. The mutating names come back as function references bound to this element and the
  * name.
  */
 public final ScriptValue getMember(String key) {
  ScriptValue value;
  ScriptRuntime env = getScriptContext();
  Object option;

  if (env == null) { return null; }

  if (key.equals("length")) {
   return new ScriptValue(env, options.size());
  } else if (key.equals("multiple")) {
   return new ScriptValue(env, multiple);
  } else if (key.equals("size")) {
   if (size < 0) { return env.errorResult; }
   return new ScriptValue(env, size);
  } else if (key.equals("value")) {
   String val = getSelectedValue();
   if (val == null) { return env.errorResult;  }
   return new ScriptValue(env, val);
  } else if (key.equals("selectedIndex")) {
   return new ScriptValue(env, selectedIndex);
  } else if (key.equals("options") || key.equals("childNodes")) {
    // options and childNodes are built from the same Vector.
    return ArrayHelper.toJsArray(env, options);
  } else if (key.equals("firstChild")) {
   if (options.size() == 0) {
    return env.nullValue;
   } else {
    option = options.firstElement();
    value = env.wrapNode((LayoutNode) option);
   }
  } else if (key.equals("lastChild")) {
   if (options.size() == 0) {
    return env.nullValue;
   } else {
    option = options.lastElement();
    value = env.wrapNode((LayoutNode) option);
   }
  } else if (key.equals("hasChildNodes")) {
   if (options.size() == 0) {
    return env.falseValue;
   } else return env.trueValue;
  } else if (key.equals("add") || key.equals("remove")
    || key.equals("appendChild") || key.equals("insertBefore")
    || key.equals("removeChild") || key.equals("replaceChild")) {
   value = new ScriptValue(env, new FunctionRef(env, this, key));
  } else value = super.getMember(key);

  return value;
 }

 public final ScriptValue callMember(String name, Vector args) {
  return invokeMethod(name, args);
 }

 /**
  * refresh runs before any change. add and insertBefore take an option and a reference;
  * appendChild takes only the option. Each branch checks its argument count and option lookups,
  * calling the Error handler on failure.
  */
 private ScriptValue invokeMethod(String name, Vector params) {
  OptionElement newOption;
  ScriptValue arg;
  ScriptValue ret;
  OptionElement refOption;
  ScriptRuntime scriptEnv = getScriptContext();
  int index;
  SelectElement oldSelect;

  if (scriptEnv == null) { return null; }
  if (name == null || name.length() == 0) {
   scriptEnv.callWithArgument("Error", "Function expected.");
  }

  refresh();

  if (name.equals("add") || name.equals("appendChild")
    || name.equals("insertBefore")) {
   int size = params == null ? 0 : params.size();
   if ((name.equals("appendChild") && size != 1)
     || (!name.equals("appendChild") && size != 2)) {
    scriptEnv.callWithArgument("Error", "Invalid arguments.");
   }
   arg = (ScriptValue) params.elementAt(0);
   newOption = resolveOption(arg);
   if (newOption == null) {
    scriptEnv.callWithArgument("Error", "Object expected.");
   }

   // Insertion defaults to the end. A second argument with getType() 64 must resolve to an option
   // in this list and gives that position, type 1 keeps the end, and any other type is reported as
   // an error.
   index = options.size();
   if (size != 1) {
    arg = (ScriptValue) params.elementAt(1);
    if (arg.getType() == 64) {
     index = indexOfOption(arg);
     if (index < 0) {
      scriptEnv.callWithArgument("Error",
          "Object expected.");
     }
    } else if (arg.getType() != 1) {
     scriptEnv.callWithArgument("Error", "Object expected.");
    }
   }
   // An option already in a select, this one or another, is removed there first so it is never in
   // two lists; one taken from before the insert point in this select moves that point down.
   oldSelect = newOption.getParentSelect();
   if (oldSelect == this && options.indexOf(newOption) < index) { index--; }
   if (oldSelect != null) { oldSelect.removeOption(newOption); }
   insertOption(newOption, index);

   // add returns errorResult; appendChild and insertBefore return the inserted option, wrapped.
   if (name.equals("add")) {
    ret = scriptEnv.errorResult;
   } else {
    ret = scriptEnv.wrapNode(newOption);
   }
  } else if (name.equals("remove")) {
   if (params == null || params.size() != 1) {
    scriptEnv.callWithArgument("Error", "Invalid arguments.");
   }
   arg = (ScriptValue) params.elementAt(0);
   if (arg.getType() != 4) {
    scriptEnv.callWithArgument("Error", "Invalid arguments.");
   }
   // Takes a numeric position; out-of-range positions are ignored by removeOptionAt.
   removeOptionAt(arg.toInt());
   ret = scriptEnv.errorResult;
  } else if (name.equals("removeChild")) {
   if (params == null || params.size() != 1) {
    scriptEnv.callWithArgument("Error", "Invalid arguments.");
   }
   arg = (ScriptValue) params.elementAt(0);
   newOption = resolveOption(arg);
   index = newOption == null ? -1 : options.indexOf(newOption);
   if (index < 0) {
    scriptEnv.callWithArgument("Error", "Object expected.");
   }

   removeOptionAt(index);
   ret = scriptEnv.wrapNode(newOption);
  } else if (name.equals("replaceChild")) {
   if (params == null || params.size() != 2) {
    scriptEnv.callWithArgument("Error", "Invalid arguments.");
   }
   arg = (ScriptValue) params.elementAt(1);
   refOption = resolveOption(arg);
   index = refOption == null ? -1 : options.indexOf(refOption);
   if (index < 0) {
    scriptEnv.callWithArgument("Error", "Object expected.");
   }

   arg = (ScriptValue) params.elementAt(0);
   newOption = resolveOption(arg);
   if (newOption == null) {
    scriptEnv.callWithArgument("Error", "Object expected.");
   }

   // The reference option is removed first, then the new one is inserted at its old index, one
   // lower when the new one is taken from before it in this select.
   removeOptionAt(index);
   oldSelect = newOption.getParentSelect();
   if (oldSelect == this && options.indexOf(newOption) < index) { index--; }
   if (oldSelect != null) { oldSelect.removeOption(newOption); }
   insertOption(newOption, index);

   // For example, with A B C D, replacing C with A removes C (leaving A B D and index 2), lowers
   // the index to 1 because A sits before it, removes A (leaving B D), and inserts A to give B A
   // D. The replaced option is returned.
   ret = scriptEnv.wrapNode(refOption);
  } else ret = super.callMember(name, params);

  return ret;
 }

 public final void setFocusedIndex(int index) { focusedIndex = index; }

 private int indexOfOption(ScriptValue ref) {
  OptionElement element;

  if ((element = resolveOption(ref)) == null) { return -1; }
  return options.indexOf(element);
 }

 /**
  * Yields an option only for a value of type 64 whose object is a ContainerNode wrapping an
  * OptionElement; anything else, including null, gives null.
  */
 private static OptionElement resolveOption(ScriptValue arg) {
  if (arg == null || arg.getType() != 64) { return null; }

  CallContext obj;
  NativeObject jsObj;
  ContainerNode node;

  if (!((obj = arg.getObject()) instanceof ContainerNode)) {
   return null;
  }
  if (!((jsObj = (node = (ContainerNode) obj).getWrapped())
    instanceof OptionElement)) return null;

  return (OptionElement) jsObj;
 }

 /**
  * Both properties go through toNumber().toInt(); a selectedIndex out of range is then ignored by
  * setSelectedIndex.
  */
 public final void setMember(String property, ScriptValue arg) {
  if (property.equals("size")) {
   setSize(arg.toNumber().toInt());
  } else if (property.equals("selectedIndex")) {
   setSelectedIndex(arg.toNumber().toInt());
  } else {
   super.setMember(property, arg);
  }
 }

 private boolean isMultiple() { return multiple; }

 /**
  * The options are held outside the base children, so they are searched separately, but only when
  * style is ignored or this element is rendered.
  */
 public final void collectMatching(Vector nodes, boolean ignoreStyle,
   NodeFilter _data) {
  // Need to fetch the options as well
  super.collectMatching(nodes, ignoreStyle, _data);

  if (ignoreStyle == true || isRendered()) {
   for (int i = 0, count = options.size(); i < count; i++) {
    LayoutNode element = getOption(i);
    if (element == null) continue;
    element.collectMatching(nodes, ignoreStyle, _data);
   }
  }
 }
}
