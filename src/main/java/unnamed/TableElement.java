/*
 * Lays out a table whose children must all be TableRow nodes, and exposes rows, cells, insertRow
 * and deleteRow to scripts. onInvalidate works in stages. It counts columns and builds a grid of
 * slots covered by spanning cells. It derives minimum and then final column widths, and lays out
 * each cell column by column to learn row heights. It spreads spanned and requested heights,
 * offsets the table through its margins, and finally positions every row and cell. Row insertion
 * and removal keep each TableRow.rowIndex equal to its position in children. In this code the
 * height field carries the horizontal size and width the vertical one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TableElement extends ElementNode {
  /**
   * Smallest width given to a column with no minimum, and the width reserved for each such column
   * when the fixed columns must shrink.
   */
  private static int minColumnWidth = 10;
  
  public TableElement() {
    this(null);
  }
  
  /**
   * Appending is insertion at the end, so the row check and the index bookkeeping stay in one
   * place.
   */
  public final void addChild(LayoutNode paramLayoutNode) {
    insertChild(paramLayoutNode, this.children.size());
  }
  
  /**
   * The new row takes index paramInt and every later row's index rises by one: inserting at 1 into
   * rows indexed 0, 1, 2 leaves the old rows 1 and 2 at 2 and 3. Any child that is not a row
   * throws a RuntimeException.
   */
  public final void insertChild(LayoutNode paramLayoutNode, int paramInt) {
    if (paramLayoutNode instanceof TableRow) {
      TableRow tableRow = (TableRow)paramLayoutNode;
      super.insertChild(tableRow, paramInt);
      tableRow.rowIndex = paramInt;
      int j = this.children.size();
      for (int i = paramInt + 1; i < j; i++)
        getRow(i).rowIndex++; 
    } else {
      throw new RuntimeException("Can only add <tr> nodes to a table");
    } 
  }
  
  /**
   * Calls onReady, unregisterElement and release on the row before removing it, then lowers the
   * index of every following row by one so the indices stay contiguous.
   */
  public final void removeChildAt(int paramInt) {
    ElementNode elementNode;
    if ((elementNode = getRow(paramInt)) != null)
      elementNode.onReady(); 
    elementNode.unregisterElement();
    elementNode.release();
    this.children.removeElementAt(paramInt);
    for (; paramInt < this.children.size(); 
      paramInt++)
      getRow(paramInt).rowIndex--; 
  }
  
  private TableRow getRow(int paramInt) {
    return (TableRow)this.children.elementAt(paramInt);
  }
  
  protected final Style getStyleSheet() {
    return DefaultStyles.DIV_STYLE;
  }
  
  public TableElement(Style paramStyle) {
    super(paramStyle);
    this.tagName = "TABLE";
  }
  
  protected final void paintContent(Graphics paramGraphics, int paramInt) {}
  
  // Widest row, counting cells that reach down from rows above.
  private int getColumnCount() {
    int max = 0;
    int rows = this.children.size();
    // Running total of column slots per row; a cell adds its colSpan to its own row and to each
    // row its rowSpan reaches, stopping at the last row. If row 0 holds a cell spanning 2 columns
    // and 2 rows plus a plain cell, and row 1 holds one plain cell, both rows total 3, so the
    // count is 3.
    int[] arrayOfInt = new int[rows];
    for (int r = 0; r < rows; r++) {
      TableRow tableRow;
      int cellCount = (tableRow = getRow(r)).getLines().size();
      for (int c = 0; c < cellCount; c++) {
        TableCell tableCell = tableRow.getCell(c);
        for (int k = 0; k < tableCell.rowSpan && r + k < rows; k++)
          arrayOfInt[r + k] = arrayOfInt[r + k] + tableCell.colSpan; 
      } 
      if (arrayOfInt[r] > max)
        max = arrayOfInt[r]; 
    } 
    return max;
  }
  
  private CssLength getCellSpacingX() {
    return (CssLength)getItem(196616);
  }
  
  private CssLength getCellSpacingY() {
    return (CssLength)getItem(196617);
  }
  
  private boolean isCollapsed() {
    return "collapse".equals(getItem(196615));
  }
  
  public final void onInvalidate(LineBuilder container, boolean bool) {
    CssLength cssLength1 = (CssLength)getItem(65577);
    CssLength cssLength3 = (CssLength)getItem(65572);
    LayoutBox layoutBox = getCache();
    boolean bool6 = isCollapsed();
    // A width counts as fixed only when one is set and it is not DEFAULT_BOX; a fixed table then
    // passes true to every cell layout.
    boolean fixedWidth = cssLength1 != null && cssLength1 != DefaultStyles.DEFAULT_BOX;
    int columns = getColumnCount();
    // Collapsed borders set both spacings to -1, so each column step subtracts one unit and
    // neighbouring cells overlap by one.
    int spacingX = bool6 ? -1 : getCellSpacingX().resolveAgainstContext(this);
    int spacingY = bool6 ? -1 : getCellSpacingY().resolveAgainstContext(this);
    int available;
    if (fixedWidth) {
      // Space left for column content is the table width (the fixed width, or else the containing
      // block's), minus the spacing before, between and after the columns and minus the left
      // border. With width 200, 3 columns and spacing 2, that is 200 - 8 - border.
      available = this.height = cssLength1.resolveAgainstContext(getContainingBlock()) - spacingX * (columns + 1) - getBorderLeftWidth();
    } else {
      available = this.height = getContainingBlock().resolveAgainstContext(this) - spacingX * (columns + 1) - getBorderLeftWidth();
    } 
    int[] minWidths = new int[columns];
    int[] colWidths = new int[columns];
    Vector vector = new Vector();
    int rows = this.children.size();
    // covered[r][c] is true for slots filled by a cell that starts in an earlier row or column;
    // the slot where a cell begins stays false.
    boolean[][] covered = new boolean[rows][columns];
    // Collect preferred column widths and mark grid slots taken by spanning cells.
    for (int row = 0; row < rows; row++) {
      TableRow tableRow;
      int cellCount = (tableRow = getRow(row)).getLines().size();
      int col = 0;
      for (int c = 0; c < cellCount; c++) {
        TableCell tableCell = tableRow.getCell(c);
        // Skips slots already taken by spans from above, so the cell lands on the first free
        // column.
        for (; covered[row][col]; col++);
        // A single-column cell with a positive getLines value raises its column's minimum to that
        // value plus the cell's horizontal insets. A wider cell is kept as {first column, end
        // column, getLines value} for the next pass.
        if (tableCell.colSpan == 1) {
          int preferred;
          if ((preferred = tableCell.getLines()) > 0)
            minWidths[col] = Math.max(minWidths[col], preferred + tableCell.getHorizontalInsets()); 
        } else {
          vector.addElement(new int[] { col, Math.min(col + tableCell.colSpan, columns), tableCell.getLines() });
        } 
        for (int r = 0; r < tableCell.rowSpan && row + r < rows; r++) {
          for (int k = 0; k < tableCell.colSpan && col + k < columns; k++) {
            if (r > 0 || k > 0)
              covered[row + r][col + k] = true; 
          } 
        } 
        col += tableCell.colSpan;
      } 
    } 
    int spanCount = vector.size();
    // Spreads any excess of a spanning cell over the columns it covers. With columns 0 and 1 at 30
    // and 20 and spacing 2, the current width is 52. A wanted width of 61 leaves 9, so each column
    // gets 4 and the first also gets the remainder 1, ending at 35 and 24.
    for (int n = 0; n < spanCount; n++) {
      int[] span = (int[])vector.elementAt(n);
      int total = 0;
      for (int c = span[0]; c < span[1] && c < columns; c++)
        total += minWidths[c] + spacingX; 
      int current = total - spacingX;
      if (span[2] > current) {
        int share = (span[2] - current) / (span[1] - span[0]);
        for (int c = span[0]; c < span[1] && c < columns; c++)
          minWidths[c] = minWidths[c] + share; 
        minWidths[span[0]] = minWidths[span[0]] + (span[2] - current) % (span[1] - span[0]);
      } 
    } 
    // Columns with a positive minimum are fixed at that width and taken out of the available
    // space; the rest are flexible.
    int fixedColumns = 0;
    for (int c = 0; c < minWidths.length; c++) {
      if (minWidths[c] > 0) {
        available -= minWidths[c];
        colWidths[c] = minWidths[c];
        fixedColumns++;
      } 
    } 
    int shrink = 0;
    int shrinkRemainder = 0;
    // If the fixed columns overflow, the deficit plus minColumnWidth for each flexible column is
    // cut from the fixed columns, and the first shrinkRemainder of them lose one more. With 3
    // columns, 2 of them fixed, and available at -10, the deficit is 20, so each fixed column
    // loses 10.
    if (available < 0) {
      int deficit;
      shrink = (deficit = -available + (columns - fixedColumns) * minColumnWidth) / fixedColumns;
      shrinkRemainder = deficit % fixedColumns;
    } 
    boolean remainderGiven = false;
    // Flexible columns split what remains but never go below minColumnWidth, and the first
    // flexible column also takes the division remainder; 61 over 3 flexible columns gives 21, 20
    // and 20.
    int flexible = Math.max(minColumnWidth, (columns > fixedColumns) ? (available / (columns - fixedColumns)) : 0);
    int shrunk = 0;
    for (int c = 0; c < minWidths.length; c++) {
      if (minWidths[c] <= 0) {
        colWidths[c] = flexible;
        if (!remainderGiven) {
          colWidths[c] = colWidths[c] + available % (columns - fixedColumns);
          remainderGiven = true;
        } 
      } else {
        colWidths[c] = colWidths[c] - ((shrunk < shrinkRemainder) ? (shrink + 1) : shrink);
        shrunk++;
      } 
    } 
    int left = getLeftOffset();
    int top = getTopOffset();
    int x = spacingX;
    // spanWidths holds the right edge that cells ending in each column must reach, and nextCell
    // the next unplaced cell of each row; the span vector is reused for row spans.
    int[] rowHeights = new int[rows];
    int[] spanWidths = new int[columns];
    int[] nextCell = new int[rows];
    vector.removeAllElements();
    // Lay out cells column by column and record row heights.
    for (int c = 0; c < columns; c++) {
      int colMax = 0;
      for (int row = 0; row < rows; row++) {
        TableRow tableRow = getRow(row);
        int cellIndex = nextCell[row];
        // A row offers its next cell only at a column its spans do not cover, which keeps cells in
        // order as the columns advance.
        if (!covered[row][c] && cellIndex < tableRow.getLines().size()) {
          TableCell tableCell = tableRow.getCell(cellIndex);
          boolean allFixed = true;
          int cellWidth = 0;
          for (int k = 0; k < tableCell.colSpan && c + k < columns; k++) {
            cellWidth += colWidths[c + k] + spacingX;
            allFixed &= minWidths[c + k] > 0;
          } 
          // A cell's width is the sum of its columns plus the spacing between them. It is laid out
          // with the fixed flag when the table width is fixed or when every spanned column had a
          // minimum.
          tableCell.layout(cellWidth - spacingX, left, top, (fixedWidth || allFixed));
          // The cell's outer height is read through getMarginWidth plus the top and bottom
          // borders; a cell spanning rows is saved as {first row, end row, height} for later
          // spreading.
          int cellHeight = tableCell.getMarginWidth() + tableCell.getBorderBottomWidth() + tableCell.getBorderTopWidth();
          if (tableCell.rowSpan == 1) {
            rowHeights[row] = Math.max(rowHeights[row], cellHeight);
          } else {
            vector.addElement(new int[] { row, Math.min(row + tableCell.rowSpan, rows), cellHeight });
          } 
          // The outer width comes from getMarginHeight plus the side borders. A single-column cell
          // widens its column, while a spanning cell records in spanWidths the x it must reach at
          // its last column.
          int outerWidth = tableCell.getMarginHeight() + tableCell.getBorderLeftWidth() + tableCell.getBorderRightWidth();
          if (tableCell.colSpan == 1) {
            colMax = Math.max(colMax, outerWidth);
          } else {
            int lastCol = Math.min(c + tableCell.colSpan, columns) - 1;
            spanWidths[lastCol] = Math.max(spanWidths[lastCol], x + outerWidth);
          } 
          nextCell[row] = nextCell[row] + 1;
        } 
      } 
      // The column's final width, including one spacing, is the larger of the widest single cell
      // and the width still needed to reach a spanning cell's right edge; x then moves to the next
      // column's start.
      if (x + colMax < spanWidths[c]) {
        colWidths[c] = spanWidths[c] - x + spacingX;
      } else {
        colWidths[c] = colMax + spacingX;
      } 
      x += colWidths[c];
    } 
    int i8 = layoutBox.paddingRight;
    int i9 = layoutBox.marginBottom;
    CssLength cssLength4 = getMarginRight();
    CssLength cssLength5 = getMarginLeft();
    // Horizontal room left beside the table in its containing block, which the margin logic below
    // turns into offsets.
    int free = getContainingBlock().resolveAgainstContext(this) - computeHeight();
    // When both getMarginLeft and getMarginRight are default, the table is centred: free 21
    // gives q 10 and s 11. With a single default side, that side takes the rest of free.
    if (cssLength5 == DefaultStyles.DEFAULT_BOX && cssLength4 == DefaultStyles.DEFAULT_BOX) {
      i9 = free / 2;
      i8 = free - i9;
      setPosition(getX() + i9, getY());
    } else if (cssLength5 == DefaultStyles.DEFAULT_BOX) {
      i9 = free - i8;
      setPosition(getX() + i9, getY());
    } else if (cssLength4 == DefaultStyles.DEFAULT_BOX) {
      i8 = free - i9;
    } 
    // Stored back for later layout: marginBottom keeps the left shift applied through setPosition,
    // and paddingRight keeps the rest.
    layoutBox.paddingRight = i8;
    layoutBox.marginBottom = i9;
    int contentLeft = getLeftOffset();
    int rowSpanCount = vector.size();
    // Row spans are spread like column spans: the excess height goes evenly over the rows covered,
    // with the remainder going to the first row.
    for (int n = 0; n < rowSpanCount; n++) {
      int[] span = (int[])vector.elementAt(n);
      int total = 0;
      for (int r = span[0]; r < span[1] && r < rows; r++)
        total += rowHeights[r] + spacingY; 
      int current = total - spacingY;
      if (span[2] > current) {
        int share = (span[2] - current) / (span[1] - span[0]);
        for (int r = span[0]; r < span[1] && r < rows; r++)
          rowHeights[r] = rowHeights[r] + share; 
        rowHeights[span[0]] = rowHeights[span[0]] + (span[2] - current) % (span[1] - span[0]);
      } 
    } 
    // An explicit table height taller than the rows plus spacing is shared across all rows, and
    // the first remainder rows gain one more; wanting 100 over a total of 91 with 4 rows adds 3,
    // 2, 2 and 2.
    if (cssLength3 != null && cssLength3 != DefaultStyles.DEFAULT_BOX) {
      int wanted = cssLength3.resolveAgainstContext(getContainingBlock());
      int total = spacingY;
      for (int r = 0; r < rows; r++)
        total += rowHeights[r] + spacingY; 
      if (wanted > total && rows > 0) {
        int share = (wanted - total) / rows;
        int remainder = (wanted - total) % rows;
        for (int r = 0; r < rows; r++)
          rowHeights[r] = rowHeights[r] + share + ((r < remainder) ? 1 : 0); 
      } 
    } 
    // Place every cell at its final position and size.
    int y = spacingY;
    for (int row = 0; row < rows; row++) {
      int cellX = spacingX;
      TableRow tableRow;
      int cellCount = (tableRow = getRow(row)).getLines().size();
      // The row spans the columns at its own y; collectNodes and hit tests read its box.
      tableRow.height = x - spacingX;
      tableRow.width = rowHeights[row];
      tableRow.getCache().setLocation(contentLeft + spacingX, top + y);
      int col = 0;
      for (int c = 0; c < cellCount; c++) {
        // Covered slots are skipped while cellX advances by their widths, so the cell starts at
        // its own column.
        for (; covered[row][col]; col++)
          cellX += colWidths[col]; 
        TableCell tableCell;
        int offsetX = (tableCell = tableRow.getCell(c)).getBorderLeftWidth();
        int offsetY = tableCell.getBorderTopWidth();
        int extraY = tableCell.getBorderBottomWidth();
        int extraX = tableCell.getBorderRightWidth();
        int spanned = 0;
        for (int k = 0; k < tableCell.colSpan && col + k < columns; k++)
          spanned += colWidths[col + k]; 
        // The inner width is the spanned column widths less one spacing, both side borders and the
        // values from getPaddingTop and getPaddingBottom. The height is built the same way from
        // the spanned rows, the top and bottom borders, and getPaddingRight and getPaddingLeft.
        int innerWidth = spanned - spacingX - offsetX - extraX - tableCell.getPaddingTop().resolveAgainstContext(this) - tableCell.getPaddingBottom().resolveAgainstContext(this);
        int tall = 0;
        for (int r = 0; r < tableCell.rowSpan && row + r < rows; r++)
          tall += rowHeights[row + r] + spacingY; 
        tableCell.position(contentLeft + cellX + offsetX, top + y + offsetY, innerWidth, tall - spacingY - offsetY - extraY - tableCell.getPaddingRight().resolveAgainstContext(this) - tableCell.getPaddingLeft().resolveAgainstContext(this));
        cellX += colWidths[col];
        col++;
      } 
      y += rowHeights[row] + spacingY;
    } 
    // Leading spacing plus all column widths goes into height, and y, which ends after the last
    // row's spacing, goes into width.
    int total = spacingX;
    for (int c = 0; c < colWidths.length; c++)
      total += colWidths[c]; 
    this.height = total;
    this.width = y;
    markDirty();
  }
  
  /**
   * rows and cells are rebuilt as script arrays on each read, while deleteRow and insertRow come
   * back as function references that run through callMember.
   */
  public final ScriptValue getMember(String paramString) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = getScriptContext()) == null)
      return null; 
    if (paramString.equals("rows"))
      return ArrayHelper.toJsArray(scriptRuntime, this.children); 
    if (paramString.equals("cells"))
      return ArrayHelper.toJsArray(scriptRuntime, getCells()); 
    if (paramString.equals("deleteRow") || paramString.equals("insertRow"))
      return new ScriptValue(scriptRuntime, new FunctionRef(scriptRuntime, this, paramString)); 
    return super.getMember(paramString);
  }
  
  public final ScriptValue callMember(String paramString, Vector paramVector) {
    return invokeMethod(paramString, paramVector);
  }
  
  public final ScriptValue invokeMethod(String paramString, Vector paramVector) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = getScriptContext()) == null)
      return null; 
    if (paramString == null || paramString.length() == 0)
      scriptRuntime.callWithArgument("Error", "Function expected."); 
    if (paramString.equals("insertRow")) {
      if (paramVector == null || paramVector.size() != 1)
        scriptRuntime.callWithArgument("Error", "Invalid arguments."); 
      int b = 0;
      ScriptValue scriptValue;
      // Type 1 appends the new row at the end, type 4 takes the position from
      // getNode().getIndex(), and any other type is reported as "Object expected."; the new row is
      // returned wrapped for scripts.
      if ((scriptValue = (ScriptValue)paramVector.elementAt(0)).getType() == 1) {
        b = this.children.size();
      } else if (scriptValue.getType() == 4) {
        b = scriptValue.getNode().getIndex();
      } else {
        scriptRuntime.callWithArgument("Error", "Object expected.");
      } 
      TableRow tableRow = new TableRow();
      insertChild(tableRow, b);
      refresh();
      return scriptRuntime.wrapNative(tableRow);
    } 
    if (paramString.equals("deleteRow")) {
      if (paramVector == null || paramVector.size() != 1)
        scriptRuntime.callWithArgument("Error", "Invalid arguments."); 
      int b = 0;
      ScriptValue scriptValue;
      // deleteRow accepts only type 4, using the same getIndex lookup, then removes that row,
      // refreshes, and returns errorResult.
      if ((scriptValue = (ScriptValue)paramVector.elementAt(0)).getType() == 4) {
        b = scriptValue.getNode().getIndex();
      } else {
        scriptRuntime.callWithArgument("Error", "Object expected.");
      } 
      removeChildAt(b);
      refresh();
      return scriptRuntime.errorResult;
    } 
    return super.invokeMethod(paramString, paramVector);
  }
  
  /**
   * Flattens the cells of all rows in row order, each row from its first cell to its last.
   */
  private Vector getCells() {
    Vector<TableCell> vector = new Vector();
    int j = this.children.size();
    for (int b = 0; b < j; b++) {
      TableRow tableRow;
      int i = (tableRow = getRow(b)).getLines().size();
      for (int b1 = 0; b1 < i; b1++)
        vector.addElement(tableRow.getCell(b1)); 
    } 
    return vector;
  }
}
