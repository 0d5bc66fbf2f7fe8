/*
 * Models a heading block whose default style is one of six preset heading styles, chosen by its
 * level. resolveStyles builds the inline style only once, before the base resolution runs, and
 * createVariant copies the level along with the element.
 */
package unnamed;

public final class HeadingElement extends BlockElement {
 private static Style[] headingStyles = {
  DefaultStyles.H1_STYLE, DefaultStyles.H2_STYLE, DefaultStyles.H3_STYLE,
  DefaultStyles.H4_STYLE, DefaultStyles.H5_STYLE, DefaultStyles.H6_STYLE
 };

 private int level;

 public HeadingElement(int _level, Style style) {
  super(false, style);

  // Clamp level between 1 and 6
  level = Math.max(1, Math.min(_level, 6));

  blockLevel = true;
  tagName = "H" + _level;
 }

 protected final void resolveStyles() {
  if (inlineStyle == null) {
   inlineStyle = new Style();
   // Subtracting one from the level indexes the table, so a requested level of 9 is stored as 6
   // and picks H6_STYLE.
   inlineStyle.merge(headingStyles[level - 1],
       Style.INHERITED, true, true);
   inlineStyle.setOwner(this);
  }

  super.resolveStyles();
 }

 private HeadingElement(HeadingElement original) {
  super(original);

  if (original != null) {
   level = original.level;
  }
 }

 public final LayoutNode createVariant(boolean deep) {
  return new HeadingElement(this);
 }
}
