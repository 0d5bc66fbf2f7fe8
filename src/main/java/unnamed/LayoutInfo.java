/*
 * Plain holder of integer layout values and a glyph string, with a toString that prints them under
 * short labels. The constructor leaves every number at zero and the glyphs empty, and callers fill
 * the public fields directly.
 */
package unnamed;

public final class LayoutInfo {
    public int size;
    public int alignment;
    public int marginPos;
    public int cellPadding;
    public int firstLine;
    public int gridStepPos;
    /**
     * Starts empty rather than null, so toString never prints "null" for glyphs unless a caller
     * assigns null.
     */
    public String glyphs = "";

    public LayoutInfo(ParserContext pc) {
    }
    public final String toString() {
        return new StringBuffer()
                .append("s = ")
                .append(this.size)
                .append(", fi = ")
                .append(this.firstLine)
                .append(", a = ")
                .append(this.alignment)
                .append(", mp = ")
                .append(this.marginPos)
                .append(", cp = ")
                .append(this.cellPadding)
                .append(", gsp = ")
                .append(this.gridStepPos)
                .append(", gl = ")
                .append(this.glyphs)
                .toString();
    }
}
