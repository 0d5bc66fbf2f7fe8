package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The <tr> node: a row of a table. */
public final class TableRow extends ElementNode
{

    // --------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------
    /** Index of the row in the table's list of rows. */
    protected int rowIndex;

    // --------------------------------------------------------------------
    // Construction
    // --------------------------------------------------------------------
    public TableRow() { this((Style)null); }

    private TableRow(Style style)
    {
        // The style argument is ignored, and the base class always gets null.
        super((Style)null);
        this.tagName = "TR";
    }

    /** Copy constructor. */
    private TableRow(TableRow source)
    {
        // Copies style, tag name, id, class and attributes
        super(source);
    }

    // --------------------------------------------------------------------
    // Cloning
    // --------------------------------------------------------------------
    public final LayoutNode createVariant(boolean cloneContent)
    {
        TableRow clone = new TableRow(this);

        // Copies the children (th/td) recursively when asked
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
    // Default style
    // --------------------------------------------------------------------
    protected final Style getStyleSheet()
    {
        return DefaultStyles.BLOCK_STYLE;
    }

    // --------------------------------------------------------------------
    // Painting
    // --------------------------------------------------------------------
    protected final void paintContent(Graphics g, int dirty)
    {
        // A TR paints no content of its own
    }

    // --------------------------------------------------------------------
    // Building the table
    // --------------------------------------------------------------------
    public final int indexOf(Layoutable item)
    {
        // Resolved against the containing block, not this row's own cells.
        return getContainingBlock().indexOf(item);
    }

    /** Returns the row's children (td/th cells). */
    public final Vector getLines()
    {
        // Returns the children vector itself. Changes made through it skip the cellIndex upkeep
        // done by insertChild.
        return this.children;
    }

    /** Adds a cell at the end of the row. */
    public final void addChild(LayoutNode child)
    {
        insertChild(child, children.size());
    }

    /** Inserts a child at the given position and updates the column indexes. */
    public final void insertChild(LayoutNode child, int position)
    {
        // Only cells are accepted. For any other node a RuntimeException is thrown before anything
        // is inserted.
        if (child instanceof TableCell) {
            TableCell cell = (TableCell)child;
            super.insertChild(cell, position);
            cell.cellIndex = position;
            // Updates the indexes of the cells to the right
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
     * Unlinks the cell at `removeIndex` and shifts the `cellIndex` of the
     * cells to its right.
     *
     * @param removeIndex Index of the cell to remove.
     */
    public final void removeChildAt(int removeIndex)
    {
        // The cell is readied, unregistered and released before it leaves the children vector.
        ElementNode elem = getCell(removeIndex);
        if (elem != null) elem.onReady();
        elem.unregisterElement();
        elem.release();

        // Unlinks the child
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

    /** Returns the cell at an index. */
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
    // Script property access
    // --------------------------------------------------------------------
    public final ScriptValue getMember(String key)
    {
        ScriptRuntime ctx = getScriptContext();
        if (ctx == null) return null;

        if (key.equals("cells"))               return ArrayHelper.toJsArray(ctx, children);
        if (key.equals("rowIndex"))            return new ScriptValue(ctx, rowIndex);

        // Native methods: a FunctionRef is returned
        if (key.equals("deleteCell") || key.equals("insertCell"))
            return new ScriptValue(ctx, new FunctionRef(ctx, this, key));

        return super.getMember(key);
    }

    public final ScriptValue callMember(String name, Vector args)
    {
        return invokeMethod(name, args);
    }

    // --------------------------------------------------------------------
    // Native method calls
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
                idx = children.size(); // insert at the end of the row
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
     * Tells whether this row is painted (visible).
     *
     * <p>The row is not painted if getVisibility() returns "hidden" or
     * "collapse", or getDisplay() returns "none".
     *
     * @return {@code true} if the row is painted, {@code false} if it is hidden.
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
