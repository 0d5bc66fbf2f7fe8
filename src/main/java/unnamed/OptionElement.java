package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Phần tử `option` trong `select`.
 * Thể hiện 1 dòng chọn.
 */
public final class OptionElement extends LayoutNode implements TextContent
{
    // ==================== Trường dữ liệu ====================
    /** True nếu option này đã được chọn (selected attribute) */
    private boolean selected;
    /** True nếu option này có trạng thái được chọn mặc định */
    private boolean defaultSelected;
    /** Giá trị gửi kèm form khi option này được chọn */
    private String value;
    /** Văn bản hiển thị cho option */
    private String text;
    /** Chỉ số thứ tự của option trong dropdown */
    private int index;

    // ==================== Constructor ====================

    /** Constructor rỗng */
    public OptionElement()
    {
        this((Style) null);
    }

    /**
     * Hàm sao chép (clone) một option đầy đủ mọi thuộc tính.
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

    /** Constructor trung gian, tạo text rỗng và style null */
    private OptionElement(Style style)
    {
        // Starts with empty text and no inline style. The style argument is not passed on.
        this("", null);
    }

    /** Constructor chính: tạo option với văn bản và style */
    private OptionElement(String optionText, Style style)
    {
        this.tagName = "OPTION";
        this.text = optionText;
        this.attached = true;
        this.setInlineStyle(style);
    }

    // ==================== Quản lý vòng đời ====================

    /**
     * Được gọi khi option được nhân bản.
     */
    public final LayoutNode createVariant(boolean deepCopy)
    {
        // Options copy the same way whether or not deepCopy is set.
        return new OptionElement(this);
    }

    /** Style mặc định của option */
    protected final Style getStyleSheet()
    {
        return DefaultStyles.CELL_STYLE;
    }

    /** Trả về LINK_STYLE */
    protected final Style getDefaultCascade()
    {
        return DefaultStyles.LINK_STYLE;
    }

    // ==================== Lấy/đặt chỉ số, callback sự kiện ====================

    /** Trả về chỉ số của option trong dropdown (internal) */
    private int getOptionIndex()
    {
        return index;
    }

    /**
     * Đặt chỉ số của option trong dropdown.
     */
    public final void setIndex(int newIndex)
    {
        // Stores the option's position in its select. handleClick, the "index" property and
        // setting "selected" all report this value, so it must follow the option's real position.
        this.index = newIndex;
    }

    /**
     * Lấy phần tử `select` cha nếu có.
     * Dùng để đồng bộ selectedIndex khi chọn option.
     */
    public final SelectElement getOwnerSelect()
    {
        if (parent instanceof SelectElement) {
            return (SelectElement) parent;
        }
        return null;
    }

    /** Trả về trạng thái selected */
    public final boolean getSelected()
    {
        return selected;
    }

    /** Trả về trạng thái defaultSelected */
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

    /** Đặt height bằng giá trị cho trước trừ đi hai phần lề của insets */
    public final void setAvailableWidth(int available)
    {
        // The result goes into height, not width. For example, 100 available with insets of 4 and
        // 6 gives 90.
        this.height = available - this.insets.left - this.insets.right;
    }

    // ==================== Layout và hiển thị ====================

    /** Luôn trả về null */
    public final String getPosition()
    {
        return null;
    }

    /** Gọi phương thức gốc setPosition (không thay đổi thêm) */
    public final void setPosition(int x, int y)
    {
        super.setPosition(x, y);
    }

    /** Chiều cao của option khi được tính toán bố cục */
    public final int computeHeight()
    {
        return height;
    }

    /** Đặt cờ focused */
    public final void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    /**
     * Đặt trạng thái selected.
     */
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    // ==================== Quản lý trạng thái selected, value ====================

    /** Giá trị form submit của option */
    public final String getValue()
    {
        return value;
    }

    /**
     * Khởi tạo option từ các đối số JS.
     * Nhận tối đa 3 đối số: văn bản, giá trị, trạng thái selected.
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
     * Lấy thuộc tính động của option từ JavaScript.
     * Hỗ trợ: form, defaultSelected, selected, value, index, text/innerText/textContent.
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
     * Thiết lập thuộc tính động cho option.
     * Hỗ trợ: selected (gọi owner select thiết lập selectedIndex), value, text.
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

    // ==================== Nội dung văn bản và hiển thị ====================

    /** Giao diện TextContent: trả về văn bản hiển thị */
    public final String getText()
    {
        return text;
    }

    public final String getTextContent()
    {
        return getText();
    }

    /** Đặt lại văn bản option */
    private void setText(String newText)
    {
        this.text = newText;
    }

    /**
     * Tính lại kích thước theo font: height = chiều rộng text, width = chiều cao font.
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
     * Vẽ nội dung option ra Graphics với cắt khung hợp lý.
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

    // ==================== Ẩn/hiện và sự kiện click ====================

    /** Luôn trả về false */
    public final boolean isVisible()
    {
        return false;
    }

    /**
     * Xử lý click vào option: báo chỉ số cho select cha và chuyển sự kiện cho nó.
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
