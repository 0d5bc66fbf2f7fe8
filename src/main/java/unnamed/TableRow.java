package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Node <tr> – hàng trong bảng. */
public final class TableRow extends ElementNode
{

    // --------------------------------------------------------------------
    // Trường dữ liệu
    // --------------------------------------------------------------------
    /** Chỉ số hàng trong danh sách hàng của bảng. */
    protected int rowIndex;

    // --------------------------------------------------------------------
    // Khởi tạo
    // --------------------------------------------------------------------
    public TableRow() { this((Style)null); }

    private TableRow(Style style)
    {
        // The style argument is ignored, and the base class always gets null.
        super((Style)null);
        this.tagName = "TR";
    }

    /** Phương thức clone. */
    private TableRow(TableRow source)
    {
        // Sao chép style, tag name, id, class và thuộc tính
        super(source);
    }

    // --------------------------------------------------------------------
    // Nhân bản (clone)
    // --------------------------------------------------------------------
    public final LayoutNode createVariant(boolean cloneContent)
    {
        TableRow clone = new TableRow(this);

        // Copy đệ quy các con (th/td) nếu cần
        if (cloneContent) {
            // Each child is cast to TableCell, so a child of any other type throws
            // ClassCastException. The copies go through addChild, which numbers their cellIndex by
            // position.
            int i = 0, num = this.children.size();
            while (i < num)
            {
                clone.addChild((TableCell)this.getCell(i++).createVariant(cloneContent));
            }
        }

        return clone;
    }

    // --------------------------------------------------------------------
    // Style mặc định
    // --------------------------------------------------------------------
    protected final Style getStyleSheet()
    {
        return DefaultStyles.BLOCK_STYLE;
    }

    // --------------------------------------------------------------------
    // Vẽ
    // --------------------------------------------------------------------
    protected final void paintContent(Graphics g, int dirty)
    {
        // TR không vẽ nội dung trực tiếp
    }

    // --------------------------------------------------------------------
    // Công cụ xây dựng bảng
    // --------------------------------------------------------------------
    public final int indexOf(Layoutable item)
    {
        // Resolved against the containing block, not this row's own cells.
        return getContainingBlock().indexOf(item);
    }

    /** Trả về danh sách các con (ô/th) của hàng. */
    public final Vector getLines()
    {
        // Returns the children vector itself. Changes made through it skip the cellIndex upkeep
        // done by insertChild.
        return this.children;
    }

    /** Thêm ô ở cuối hàng. */
    public final void addChild(LayoutNode child)
    {
        insertChild(child, children.size());
    }

    /** Chèn con vào vị trí chỉ định, cập nhật chỉ số cột. */
    public final void insertChild(LayoutNode child, int position)
    {
        // Only cells are accepted. For any other node a RuntimeException is thrown before anything
        // is inserted.
        if (child instanceof TableCell) {
            TableCell cell = (TableCell)child;
            super.insertChild(cell, position);
            cell.cellIndex = position;
            // Cập nhật chỉ số của các ô ở bên phải
            int i = position + 1, size = this.children.size();
            while (i < size)
            {
                this.getCell(i).cellIndex++;
                i++;
            }
        } else {
            throw new RuntimeException("Can only add <td> or <th> nodes to a table row");
        }
    }

    /**
     * Hủy liên kết ô tại `removeIndex` và dịch chuyển chỉ số `cellIndex` của
     * các ô bên phải.
     *
     * @param removeIndex Chỉ số ô cần hủy.
     */
    public final void removeChildAt(int removeIndex)
    {
        // The cell is readied, unregistered and released before it leaves the children vector.
        ElementNode elem = getCell(removeIndex);
        if (elem != null) elem.onReady();
        elem.unregisterElement();
        elem.release();

        // Hủy liên kết con
        this.children.removeElementAt(removeIndex);

        // Cells after the removed one move down by one: removing 1 from four cells turns old
        // indexes 2 and 3 into 1 and 2.
        int i = removeIndex;
        while (i < this.children.size())
        {
            this.getCell(i).cellIndex--;
            i++;
        }
    }

    /** Truy xuất cell theo chỉ số. */
    public final TableCell getCell(int i)
    {
        // An index outside the children throws ArrayIndexOutOfBoundsException, and a child that is
        // not a cell throws ClassCastException.
        return (TableCell)this.children.elementAt(i);
    }

    public final TableElement getTable()
    {
        // Assumes the parent is a table. Any other parent throws ClassCastException.
        return (TableElement)this.parent;
    }

    // --------------------------------------------------------------------
    // Truy cập thuộc tính động
    // --------------------------------------------------------------------
    public final ScriptValue getMember(String key)
    {
        ScriptRuntime ctx = getScriptContext();
        if (ctx == null) return null;

        if (key.equals("cells"))               return ArrayHelper.toJsArray(ctx, children);
        if (key.equals("rowIndex"))            return new ScriptValue(ctx, rowIndex);

        // Các phương thức native – trả về FunctionRef
        if (key.equals("deleteCell") || key.equals("insertCell"))
            return new ScriptValue(ctx, new FunctionRef(ctx, this, key));

        return super.getMember(key);
    }

    public final ScriptValue callMember(String name, Vector args)
    {
        return invokeMethod(name, args);
    }

    // --------------------------------------------------------------------
    // Gọi hàm native
    // --------------------------------------------------------------------
    public final ScriptValue invokeMethod(String name, Vector args)
    {
        ScriptRuntime ctx = getScriptContext();
        if (ctx == null) return null;

        if (name == null || name.length() == 0)
            ctx.callWithArgument("Error", "Function expected.");

        if (name.equals("insertCell")) {
            if (args == null || args.size() != 1)
                ctx.callWithArgument("Error", "Invalid arguments.");

            int idx = 0;
            ScriptValue ref;
            // An argument of type 1 appends at the end. An argument of type 4 is read as a number
            // giving the position.
            if ((ref = (ScriptValue)args.elementAt(0)).getType() == 1) {
                idx = children.size(); // chèn vào cuối hàng
            } else if (ref.getType() == 4) {
                idx = ref.toNumberValue().asInt();
            } else {
                ctx.callWithArgument("Error", "Object expected.");
            }

            TableCell cell = new TableCell();
            // The cell is inserted before refresh, so the refresh already includes it.
            insertChild(cell, idx);
            refresh();

            return ctx.wrapNode(cell);
        }

        if (name.equals("deleteCell")) {
            if (args == null || args.size() != 1)
                ctx.callWithArgument("Error", "Invalid arguments.");

            int idx = 0;
            ScriptValue ref;
            if ((ref = (ScriptValue)args.elementAt(0)).getType() == 4) {
                idx = ref.toNumberValue().asInt();
            } else {
                ctx.callWithArgument("Error", "Object expected.");
            }

            // The index is used as given. An index outside the row fails in getCell.
            removeChildAt(idx);
            refresh();

            return ctx.errorResult;
        }

        return super.invokeMethod(name, args);
    }

    public final boolean isVisible()
    {
        return false;
    }

    /**
     * Xác định xem hàng này có được vẽ (visible) hay không.
     *
     * <p>Hàng không được vẽ nếu getVisibility() trả về "hidden" hoặc
     * "collapse", hoặc getDisplay() trả về "none".
     *
     * @return {@code true} nếu hàng được vẽ, {@code false} nếu bị ẩn.
     */
    public final boolean isRendered()
    {
        String text;

        // The values are compared by reference, so they must be the same interned literal strings.
        if ((text = getVisibility()) != "hidden" && text != "collapse")
        {
            if (getDisplay() == "none")
                return false;
            return true;
        }
        return false;
    }
}
