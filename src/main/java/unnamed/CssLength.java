/*
 * Holds a length as an integer unit code and an integer value, and resolves it to pixels. Absolute
 * units scale by KeyCanvas.dpiInHundreds, and font-relative units use the font of the Style given
 * at construction. Percentage codes 10 to 15 take their base either from a Bounds rectangle or
 * from a ParentNode and its owner document. toString prints the value with a unit suffix, and
 * equals compares unit and value, or compares lower-cased text for non-length objects.
 */
package unnamed;

public final class CssLength {
    /**
     * Unit code, as toString prints it: 0 px, 2 in, 3 cm, 4 mm, 5 em, 6 ex, 7 pt, 8 pc, and 10 to
     * 16 percent; toPixels throws for codes it has no case for, such as 1.
     */
    public int unit;
    /**
     * Magnitude in whole units; for the percentage codes, whole percent.
     */
    public int value;
    private final Style styleSource; // source style for em/ex resolution

    public CssLength(Style style, int unit, int value) {
        this.unit = 0;
        this.value = 0;
        this.styleSource = style;
        this.unit = unit;
        this.value = value;
    }
    /**
     * Physical units scale KeyCanvas.dpiInHundreds with truncating integer division. For example,
     * unit 3 with dpiInHundreds 2 and value 127 gives 200*127/254 = 100.
     */
    private int toPixels() {
        switch (this.unit) {
            case 0:
                return this.value;
            case 2:
                return KeyCanvas.dpiInHundreds * 100 * this.value / 100;
            case 3:
                return KeyCanvas.dpiInHundreds * 100 * this.value / 254;
            case 4:
                return KeyCanvas.dpiInHundreds * 100 * this.value / 2540;
            case 5:
                // One em is the width of 'M' in the source style's font, so an 8-pixel 'M' with
                // value 2 gives 16.
                return this.styleSource.getFont().charWidth('M') * this.value;
            case 6:
                // The height is halved before the multiply, so a 13-pixel font gives 6 pixels per
                // ex.
                return this.styleSource.getFont().getHeight() / 2 * this.value;
            case 7:
                return KeyCanvas.dpiInHundreds * 100 * this.value / 7200;
            case 8:
                // A pica is 12 points, so value 1 with dpiInHundreds 1 gives 1200/7200 = 0 after
                // truncation.
                return KeyCanvas.dpiInHundreds * 100 * 12 * this.value / 7200;
            case 9:
                return this.styleSource.getFont().getHeight() * this.value;
            case 16:
                // A percentage of the font height, for example a 20-pixel font with value 150
                // gives 30.
                return this.styleSource.getFont().getHeight() * this.value / 100;
            default:
                this.toString();
                throw new RuntimeException("Bad dimension value");
        }
    }
    /**
     * Codes 10, 14 and 15 take a percent of the rectangle's width, and 11, 12 and 13 take a
     * percent of its height. For example, unit 10 with value 50 in a 240-wide rectangle gives 120.
     * All other codes fall back to toPixels.
     */
    public final int resolveAgainstRect(Bounds rect) {
        switch (this.unit) {
            case 10:
                return rect.getWidth() * this.value / 100;
            case 11:
                return rect.getHeight() * this.value / 100;
            case 12:
            case 13:
                return rect.getHeight() * this.value / 100;
            case 14:
            case 15:
                return rect.getWidth() * this.value / 100;
            default:
                return this.toPixels();
        }
    }
    /**
     * Codes 10 and 11 use the element's index and child count as the base, codes 12 and 13 use the
     * owner document's height, and codes 14 and 15 use its width. All other codes fall back to
     * toPixels.
     */
    public final int resolveAgainstContext(ParentNode element) {
        switch (this.unit) {
            case 10:
                return element.getIndex() * this.value / 100;
            case 11:
                return element.getChildCount() * this.value / 100;
            case 12:
            case 13:
                HostView view = element.getOwnerDocument();
                return view.getHeight() * this.value / 100;
            case 14:
            case 15:
                view = element.getOwnerDocument();
                return view.getWidth() * this.value / 100;
            default:
                return this.toPixels();
        }
    }
    /**
     * Two lengths are equal only with the same unit and value, so the same pixel size in two
     * different units counts as different. Any other non-null object is compared by its
     * lower-cased toString, so the String "12PX" equals a 12px length.
     */
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof CssLength) {
                CssLength cssLengthObj;
                if ((cssLengthObj = (CssLength)obj).unit == this.unit &&
                    cssLengthObj.value == this.value) {
                    return true;
                }

                return false;
            }

            else {
                return this.toString().toLowerCase().equals(obj.toString().toLowerCase());
            }
        }

        return false;
    }
    public final String toString() {
        StringBuffer buf;
        (buf = new StringBuffer()).append(this.value);
        // Codes without a case, such as 9, print the bare number.
        switch (this.unit) {
            case 0:
                buf.append("px");
                break;
            case 2:
                buf.append("in");
                break;
            case 3:
                buf.append("cm");
                break;
            case 4:
                buf.append("mm");
                break;
            case 5:
                buf.append("em");
                break;
            case 6:
                buf.append("ex");
                break;
            case 7:
                buf.append("pt");
                break;
            case 8:
                buf.append("pc");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                buf.append("%");
                break;
        }
        return buf.toString();
    }
}
