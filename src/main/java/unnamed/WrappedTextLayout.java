/*
 * Wraps an editor's text buffer into display lines, tracks which line and column hold the cursor,
 * and paints the visible lines with their alignment and a cursor. lineOffsets records where each
 * line starts in the buffer. layoutText rebuilds it from layoutProgress onward, and edits lower
 * layoutProgress to the edited line. syncLine finds the cursor's line again by comparing the
 * cursor with editor.lastCursor. paint runs layout, cursor sync and scrolling in that order before
 * drawing. Up and down keys move by line and keep the visual column; other keys go to the
 * superclass.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WrappedTextLayout extends TextFieldEditor
{
    private final Editor editor;
    /**
     * The cursor's offset from the start of currentLine, carried from line to line by up and down
     * moves.
     */
    private int columnOffset;
    private int currentLine;
    private String alignment;
    /**
     * Buffer index where each display line starts; the array length is the line count, and the
     * array always holds at least one entry.
     */
    protected int[] lineOffsets;

    /**
     * First line whose start may be out of date; layoutText reflows from here, and a value equal
     * to the line count means the layout is current.
     */
    private int layoutProgress;
    private int totalHeight;

    public WrappedTextLayout(Editor editor)
    {
        super(editor, 4096);
        this.editor = editor;
        this.totalHeight = 0;
        this.lineOffsets = new int[1];
    }

    /**
     * Recomputes the editor's size from its columns, rows and containing block, then resets
     * layoutProgress to 0 so the next paint reflows every line.
     */
    public final void reset()
    {
        LayoutBox box;
        final Font font = (box = getStyle()).font;

        editor.height = Math.min(editor.getContainingBlock().resolveWidth(this.editor), font.charWidth('W') * editor.columns + 2);
        editor.width = font.getHeight() * editor.rows;
        layoutProgress = 0;
        box.computeBounds();
    }


    public final boolean moveLeft()
    {
        if(super.moveLeft())
        {
            // Moving left past the start of the current line steps the line back by one.
            if(currentLine > 0 && cursor < lineOffsets[currentLine])
            {
                currentLine--;
            }

            columnOffset = cursor - lineOffsets[currentLine];
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean moveRight()
    {
        if(super.moveRight())
        {
            // Moving right onto the start of the next line steps the line forward; the last line
            // has no next line to test.
            if(currentLine < (lineOffsets.length - 1) && cursor >= lineOffsets[currentLine + 1])
            {
                currentLine++;
            }

            columnOffset = cursor - lineOffsets[currentLine];
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The new cursor is the target line's start plus the column mapped from the line just left;
     * overwrite mode is switched off for the move.
     */
    private boolean moveDown()
    {
        if(currentLine < (lineOffsets.length - 1))
        {
            overwriteMode = false;
            currentLine++;
            columnOffset = computeColumn(columnOffset, currentLine - 1);
            cursor = lineOffsets[currentLine] + columnOffset;
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean moveUp()
    {
        if(currentLine > 0)
        {
            overwriteMode = false;
            currentLine--;
            columnOffset = computeColumn(columnOffset, currentLine + 1);
            cursor = lineOffsets[currentLine] + columnOffset;
            return true;
        }
        else
        {
            return false;
        }
    }

    // Maps a column of the previous line to the current line, keeping the visual position for the alignment.
    private int computeColumn(int column, int previousLine)
    {
        if("right".equals(alignment))
        {
            int fromEnd = this.getLineLength(previousLine) - column;
            return Math.max(0, this.getLineLength(this.currentLine) - fromEnd);
        }
        else if("center".equals(alignment))
        {
            int fromCenter = column - this.getLineLength(previousLine) / 2;
            int lineLength = this.getLineLength(this.currentLine);
            int result = lineLength / 2 + fromCenter;
            if(result < 0)
                return 0;
            if(result > lineLength)
                return Math.max(0, lineLength - 1);
            return result;
        }
        else
        {
            // An empty last line has no newline to stay before, so its column is 0.
            return Math.max(0, Math.min(column, this.getLineLength(this.currentLine) - 1));
        }
    }

    /**
     * Lines run to the next line's start, and the last line runs to the text length; offsets {0,
     * 6} with length 10 give lines of 6 and 4.
     */
    private int getLineLength(int line)
    {
        return (line + 1 == this.lineOffsets.length ? this.length : this.lineOffsets[line + 1]) - this.lineOffsets[line];
    }

    /**
     * Only ever lowers the progress, so an earlier invalidation is not undone by a later one
     * further down.
     */
    private void invalidateFrom(int line)
    {
        if(this.layoutProgress > line)
            this.layoutProgress = line;
    }

    /**
     * Keeps the existing prefix of starts and forces syncLine to search again, since the cursor's
     * line may have moved.
     */
    private void resizeLineOffsets(int size)
    {
        int[] oldOffsets = this.lineOffsets;
        this.lineOffsets = new int[size];
        System.arraycopy(oldOffsets, 0, this.lineOffsets, 0, Math.min(oldOffsets.length, size));
        this.editor.lastCursor = -1;
        this.syncLine();
    }

    private int getLineCount()
    {
        return this.lineOffsets.length;
    }

    public final void setText(String text)
    {
        super.setText(text);
        this.invalidateFrom(0);
    }

    private Enumeration lineEnumerator(int firstLine, int count)
    {
        return new LineEnumeration(this, firstLine, count);
    }

    private void setAlignment(String alignment)
    {
        this.alignment = alignment;
    }

    private void layoutText(Font font, int maxWidth)
    {
        // Nothing is done when every line start is already current.
        if(this.layoutProgress < this.lineOffsets.length)
        {
            int line = this.layoutProgress;
            int pos = this.lineOffsets[line];
            int lineStart = this.lineOffsets[line];
            int breakPos = this.lineOffsets[line];

            while(pos < this.length)
            {
                // A newline ends the line; the next line starts just after it.
                if(this.buffer[pos] == '\n')
                {
                    ++pos;
                    ++line;
                    if(line >= this.lineOffsets.length)
                    {
                        this.resizeLineOffsets(line + 1);
                    }

                    lineStart = this.lineOffsets[line] = pos;
                    continue;
                }
                else
                {
                    if(this.buffer[pos] == ' ')
                    {
                        // Remembers the position after the last space as the preferred wrap point.
                        breakPos = pos + 1;
                    }

                    // Measures from the line start through the current character, so a line breaks
                    // as soon as adding one more character would exceed maxWidth.
                    if(font.charsWidth(this.buffer, lineStart, pos - lineStart + 1) > maxWidth)
                    {
                        ++line;
                        if(line >= this.lineOffsets.length)
                            this.resizeLineOffsets(line + 1);

                        // Wraps after the last space seen on this line; with no space since the
                        // line start, the break falls at the current character. At a width of 5
                        // characters, "ab cdefg" breaks at index 3, giving "ab " and "cdefg".
                        lineStart = this.lineOffsets[line] = breakPos - lineStart <= 0 ? pos : breakPos;
                    }
                }

                ++pos;
            }

            // Trims surplus entries left from longer text, so the array length matches the new
            // line count.
            if(line + 1 < this.lineOffsets.length)
                this.resizeLineOffsets(line + 1);

            this.layoutProgress = this.lineOffsets.length;
            // Line starts may have moved under an unmoved cursor, so its line is found again.
            this.editor.lastCursor = -1;
            this.syncLine();
        }
    }

    /**
     * Searches only when the cursor has moved since the last sync. The cursor belongs to the line
     * whose start is at or before it and whose next start is after it; a cursor past the last
     * line's start belongs to the last line.
     */
    private void syncLine()
    {
        if(this.editor.lastCursor != this.cursor)
        {
            for (int line = 0; line < this.lineOffsets.length; ++line)
            {
                if (line + 1 < this.lineOffsets.length &&
                        this.lineOffsets[line] <= this.cursor &&
                        this.lineOffsets[line + 1] > this.cursor)
                {
                    this.currentLine = line;
                    break;
                }
                else if (line == this.lineOffsets.length - 1)
                {
                    this.currentLine = line;
                }
            }

            this.columnOffset = this.cursor - this.lineOffsets[this.currentLine];
        }

        this.editor.lastCursor = this.cursor;
    }

    /**
     * Returns true when the key was not consumed. Edits handled by the superclass invalidate
     * layout from the cursor's line onward.
     */
    public final synchronized boolean isHit(int keyCode)
    {
        boolean handled;
        if (keyCode == KeyCanvas.KEY_DOWN)
            handled = this.moveDown();
        else if (keyCode == KeyCanvas.KEY_UP)
            handled = this.moveUp();
        else if (handled = super.isHit(keyCode))
            this.invalidateFrom(this.currentLine);

        return !handled;
    }

    /**
     * Scrolls the cursor's line into view using the editor's row count, then lays out, syncs and
     * draws each visible line, placing the cursor on the current line.
     */
    public final void paint(Graphics graphics)
    {
        if(editor.isFocused())
        {
            if(this.currentLine < editor.firstVisibleLine)
                editor.firstVisibleLine = this.currentLine;
            else if(this.currentLine >= editor.firstVisibleLine + editor.rows)
                editor.firstVisibleLine = this.currentLine - editor.rows + 1;
        }

        final int left = editor.textBox.x;
        final int top = editor.textBox.y;
        final int textWidth = editor.textBox.width;
        final int textHeight = editor.textBox.height;
        String alignment = editor.textBox.textAlign;

        Editor.prepareGraphics(editor, graphics);
        Font textFont = editor.textBox.font;
        int y = 0;
        int lineHeight = textFont.getHeight();

        // Only as many lines as fit whole in the text box height are drawn.
        int visibleLineNum = textHeight / textFont.getHeight();
        this.setAlignment(alignment);
        this.layoutText(textFont, textWidth);
        this.syncLine();
        this.updateScroll();
        Enumeration lineEnum = this.lineEnumerator(editor.firstVisibleLine, visibleLineNum);

        while(lineEnum.hasMoreElements())
        {
            char[] charsInLine = (char[])lineEnum.nextElement();
            int xPos = left + alignOffset(textFont, alignment, charsInLine, textWidth);
            int yPos = top + lineHeight * y;
            graphics.drawChars(charsInLine, 0, charsInLine.length, xPos, yPos, Graphics.TOP | Graphics.LEFT);

            if(editor.isFocused() && y + editor.firstVisibleLine == this.currentLine)
            {
                // The cursor x is the aligned line start plus the width of the characters before
                // the column, clamped to the line's length.
                xPos += textFont.charsWidth(charsInLine, 0, Math.min(charsInLine.length, this.columnOffset));
                paintCursor(graphics, this.buffer, xPos, yPos);
                Editor.restoreGraphics(editor, graphics);
            }

            ++y;
        }
    }

    /**
     * Center puts half the free width on the left, so 40 pixels of text in 100 gives 30; right
     * puts all of it on the left, giving 60; any other value gives 0.
     */
    private static int alignOffset(Font font, String alignment, char[] chars, int width)
    {
        if("center".equals(alignment))
            return width / 2 - font.charsWidth(chars, 0, chars.length) / 2;
        else if("right".equals(alignment))
            return width - font.charsWidth(chars, 0, chars.length);
        else
            return 0;
    }

    /**
     * Scrolls by the number of whole lines the content height holds, then recomputes the total
     * height from the line count.
     */
    private void updateScroll()
    {
        final Font font = editor.getFont();
        final String alignment = editor.getTextAlign();
        final int maxHeight = editor.getContentHeight();
        final int height = font.getHeight();
        final int visibleLines = maxHeight / font.getHeight();

        if(editor.isFocused())
        {
            this.setAlignment(alignment);

            if(this.currentLine < editor.firstVisibleLine)
            {
                editor.firstVisibleLine = this.currentLine;
            }
            else if(this.currentLine >= editor.firstVisibleLine + visibleLines)
            {
                editor.firstVisibleLine = this.currentLine - visibleLines + 1;
            }
        }

        this.totalHeight = height * this.getLineCount();

        // The total height is never less than the content height, even when there are only a few
        // lines.
        if(this.totalHeight < maxHeight)
            this.totalHeight = maxHeight;
    }

    public final Style getFocusState()
    {
        return DefaultStyles.CODE_BLOCK_STYLE;
    }
}
