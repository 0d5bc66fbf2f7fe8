/*
 * Holds a colour as a 24-bit RGB int, with -1 for every negative input, and prints it as six hex
 * digits.
 */
package unnamed;

/**
 * An immutable RGB colour value. TRANSPARENT carries -1, which no 24-bit colour can equal.
 */
public final class Color {
  public static final Color BLACK = new Color(0x000000);
  public static final Color WHITE = new Color(0xffffff);
  public static final Color BLUE = new Color(0x0000ff);
  public static final Color DARK_BLUE = new Color(0x00008b);
  public static final Color DARK_GRAY = new Color(0x808080);
  public static final Color LIGHT_BLUE = new Color(0xadd8e6);
  public static final Color LIGHT_GRAY = new Color(0xc0c0c0);
  public static final Color TRANSPARENT = new Color(-1);

  private final int rgb;

  public Color(int rgb) {
    // Every negative input becomes -1, and other values lose bits above 24: 0x1ff0000 becomes
    // 0xff0000.
    this.rgb = rgb < 0 ? -1 : rgb & 0xffffff;
  }

  public final int getRgb() {
    return this.rgb;
  }

  /**
   * "#rrggbb", or "transparent".
   */
  public final String toString() {
    if (this.rgb < 0) {
      return "transparent";
    }
    // Setting bit 24 forces seven hex digits, so dropping the first keeps leading zeros: 0x00008b
    // gives "100008b", then "#00008b".
    String hex = Integer.toHexString(this.rgb | 0x1000000);
    return "#" + hex.substring(1);
  }
}
