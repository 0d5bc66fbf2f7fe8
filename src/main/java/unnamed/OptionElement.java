package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An `option` element of a `select`.
 * It shows one line of the list.
 */
public final class OptionElement extends LayoutNode implements TextContent
{
    // ==================== Fields ====================
    /** True if this option is selected (the selected attribute) */
    private boolean selected;
    /** True if this option is selected by default */
    private boolean defaultSelected;
    /** The value sent with the form when this option is selected */
    private String value;
    /** The text the option shows */
    private String text;
    /** The option's position in the dropdown */
    private int index;

    // ==================== Constructor ====================

    /** Empty constructor */
    public OptionElement()
    {
        this((Style) null);
    }

    /**
     * Copies (clones) an option with all its properties.
     */
    private OptionElement(OptionElement original)
    {
        // The clone copies text, inline style, selected, defaultSelected and value. Its index is
        // left at 0 until setIndex sets it.
        this(original.getText(), original.getInlineStyle());
        this.selected = original.getSelected();
        this.defaultSelected = original.getDefaultSelected();
        this.value = original.getValue();
    }

    /** Intermediate constructor: empty text and a null style */
    private OptionElement(Style style)
    {
        // Starts with empty text and no inline style. The style argument is not passed on.
        this("", null);
    }

    /** Main constructor: an option with the given text and style */
    private OptionElement(String optionText, Style style)
    {
        this.tagName = "OPTION";
        this.text = optionText;
        this.attached = true;
        this.setInlineStyle(style);
    }

    // ==================== Life cycle ====================

    /**
     * Called when the option is cloned.
     */
    public final LayoutNode createVariant(boolean deepCopy)
    {
        // Options copy the same way whether or not deepCopy is set.
        return new OptionElement(this);
    }

    /** The option's default style */
    protected final Style getStyleSheet()
    {
        return DefaultStyles.CELL_STYLE;
    }

    /** Returns LINK_STYLE */
    protected final Style getDefaultCascade()
    {
        return DefaultStyles.LINK_STYLE;
    }

    // ==================== Index and owner ====================

    /** Returns the option's position in the dropdown (internal) */
    private int getOptionIndex()
    {
        return index;
    }

    /**
     * Sets the option's position in the dropdown.
     */
    public final void setIndex(int newIndex)
    {
        // Stores the option's position in its select. handleClick, the "index" property and
        // setting "selected" all report this value, so it must follow the option's real position.
        this.index = newIndex;
    }

    /**
     * The parent `select`, if any.
     * Used to keep selectedIndex in step when the option is selected.
     */
    public final SelectElement getOwnerSelect()
    {
        if (parent instanceof SelectElement) {
            return (SelectElement) parent;
        }
        return null;
    }

    /** Returns the selected state */
    public final boolean getSelected()
    {
        return selected;
    }

    /** Returns the defaultSelected state */
    public final boolean getDefaultSelected()
    {
        return defaultSelected;
    }

    /** The value submitted when this option is selected. */
    public final String getOptionValue()
    {
        return getValue();
    }

    public final boolean isSelected()
    {
        return getSelected();
    }

    public final boolean isDefaultSelected()
    {
        return getDefaultSelected();
    }

    public final SelectElement getParentSelect()
    {
        return getOwnerSelect();
    }

    /** Horizontal padding on each side (left, right), taken by applyListWidth. */
    private final Bounds insets = new Bounds();

    /**
     * Gives the option the select's shared list width: its padding is read from the box, and the
     * content width is what remains.
     */
    public final void applyListWidth(int available)
    {
        LayoutBox box = getCache();
        // The box names its left and right padding marginLeft and borderLeft.
        this.insets.left = box.marginLeft;
        this.insets.right = box.borderLeft;
        setAvailableWidth(available);
    }

    /** Once in a select, the option's style is resolved afresh against its new parent. */
    public final void onAttach()
    {
        addFlags(Short.MAX_VALUE);
    }

    /** Sets height to the given value less the two insets */
    public final void setAvailableWidth(int available)
    {
        // The result goes into height, not width. For example, 100 available with insets of 4 and
        // 6 gives 90.
        this.height = available - this.insets.left - this.insets.right;
    }

    // ==================== Layout and display ====================

    /** Always returns null */
    public final String getPosition()
    {
        return null;
    }

    /** Calls the base setPosition (no further change) */
    public final void setPosition(int x, int y)
    {
        super.setPosition(x, y);
    }

    /** The option's height as laid out */
    public final int computeHeight()
    {
        return height;
    }

    /** Sets the focused flag */
    public final void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    /**
     * Sets the selected state.
     */
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    // ==================== Selected state and value ====================

    /** The value the form submits for the option */
    public final String getValue()
    {
        return value;
    }

    /**
     * Sets the option up from the script's arguments.
     * Takes at most 3 arguments: text, value, selected state.
     */
    public final void init(ScriptRuntime ctx, Vector args)
    {
        super.init(ctx, args);
        // A null argument list counts as zero arguments, and the option is left as constructed.
        int argCount = args == null ? 0 : args.size();
        if (argCount == 0) return;

        // More than three arguments raises an Error, and only the first three are ever read.
        if (argCount > 3) {
            ctx.callWithArgument("Error", "Invalid arguments.");
        }
        this.text = ((ScriptValue) args.elementAt(0)).toStringValue().asString(); // text
        if (argCount > 1) {
            this.value = ((ScriptValue) args.elementAt(1)).toStringValue().asString(); // value
        }
        if (argCount > 2) {
            this.selected = ((ScriptValue) args.elementAt(2)).toBooleanValue().asBoolean();
        }
    }

    /**
     * Reads an option property for scripts.
     * Supports: form, defaultSelected, selected, value, index, text/innerText/textContent.
     */
    public final ScriptValue getMember(String name)
    {
        ScriptRuntime ctx = getScriptContext();
        if (ctx == null) return null;

        String strVal = null;
        if (name.equals("form"))
        {
            // "form" is passed on to the owning select under the same name. A detached option
            // yields errorResult.
            SelectElement select = getOwnerSelect();
            if (select == null) {
                return ctx.errorResult;
            }
            return select.getMember(name);
        }
        else if (name.equals("defaultSelected"))
        {
            return new ScriptValue(ctx, defaultSelected);
        }
        else if (name.equals("selected"))
        {
            return new ScriptValue(ctx, selected);
        }
        else if (name.equals("value"))
        {
            strVal = getValue();
            // A value that was never set yields errorResult, not an empty string.
            if (strVal == null) {
                return ctx.errorResult;
            }
            return new ScriptValue(ctx, strVal);
        }
        else if (name.equals("index"))
        {
            return new ScriptValue(ctx, getOptionIndex());
        }
        else if (name.equals("text") || name.equals("innerText") || name.equals("textContent"))
        {
            // text, innerText and textContent all read the same field.
            strVal = getText();
            if (strVal == null) {
                return ctx.errorResult;
            }
            return new ScriptValue(ctx, strVal);
        }
        return super.getMember(name);
    }

    /**
     * Sets an option property for scripts.
     * Supports: selected (the owning select sets selectedIndex), value, text.
     */
    public final void setMember(String name, ScriptValue value)
    {
        if (name.equals("selected"))
        {
            // The assigned value is not read, so any assignment selects this option. With an
            // owner, the select picks it by this.index; without one, only the local flag changes.
            SelectElement select = getOwnerSelect();
            if (select == null)
            {
                this.selected = true;
            }
            else
            {
                getOwnerSelect().setSelectedIndex(this.index);
            }
        }
        else if (name.equals("value"))
        {
            this.value = value.asString();
        }
        else if (name.equals("text") || name.equals("innerText") || name.equals("textContent"))
        {
            setText(value.asString());
        }
        else
        {
            super.setMember(name, value);
        }
    }

    // ==================== Text content and painting ====================

    /** TextContent: returns the text shown */
    public final String getText()
    {
        return text;
    }

    public final String getTextContent()
    {
        return getText();
    }

    /** Replaces the option's text */
    private void setText(String newText)
    {
        this.text = newText;
    }

    /**
     * Measures the option again with its font: height = text width, width = font height.
     */
    public final void onInvalidate(LineBuilder container, boolean resetCache)
    {
        LayoutBox box = getCache();
        Font font = box.font;
        // The text width goes into height and the font height into width. Null text gives 0.
        this.height = text == null ? 0 : font.stringWidth(transformText(text));
        this.width = font.getHeight();

        // Runs after both sizes are set, so the base class sees the new values.
        super.onInvalidate(container, resetCache);
    }

    /**
     * Paints the option's content, clipped to its content box.
     */
    public final void paintContent(Graphics g, int flags)
    {
        applyTextStyle(g);
        // The clip is saved before it is narrowed to the content box and restored afterwards, so
        // later painting is not confined to this option.
        Bounds savedClip = ArrayHelper.getClipRect(g);

        g.setClip(layoutState.innerLeft, layoutState.innerTop,
                layoutState.width, layoutState.height);

        drawText(g, text,
                layoutState.innerLeft, layoutState.innerTop, layoutState.width);

        ArrayHelper.restoreClip(g, savedClip);
    }

    // ==================== Visibility and clicks ====================

    /** Always returns false */
    public final boolean isVisible()
    {
        return false;
    }

    /**
     * Handles a click on the option: gives its index to the parent select and passes the click on.
     */
    protected final boolean handleClick(int clickedIndex)
    {
        // Focus moves to this option's stored index, and the click index is then passed on
        // unchanged. The method returns false whether or not there is a select.
        SelectElement select = getOwnerSelect();
        if (select != null)
        {
            select.setFocusedIndex(this.index);
            select.handleClick(clickedIndex);
        }
        return false;
    }

}
