/*
 * Maps a kind number to a tag name and a default style, so one class serves every inline phrase
 * tag. The constructor picks TAGS[kind], getStyleSheet switches on the same kind, and
 * createVariant copies kind through the private constructor, adding the children only when deep is
 * true.
 */
package unnamed;

/**
 * An inline phrase element. The kind picks the tag and the default style: 1 code, 2 kbd, 3 samp,
 * 4 var, 5 del, 6 ins, 7 em, 8 strong, 9 big, 10 i, 11 b, 12 small, 13 sub, 14 sup.
 */
public final class PhraseElement extends SpanElement {
  private static final String[] TAGS = {"SPAN", "CODE", "KBD", "SAMP", "VAR", "DEL", "INS", "EM",
      "STRONG", "BIG", "I", "B", "SMALL", "SUB", "SUP"};

  private int kind;

  public PhraseElement(int kind) {
    super();
    // Kinds outside 1..14 become 0, so 15 or -1 gives SPAN and the parent's style.
    this.kind = kind >= 1 && kind < TAGS.length ? kind : 0;
    this.tagName = TAGS[this.kind];
  }

  private PhraseElement(PhraseElement original) {
    super(original);
    this.kind = original.kind;
  }

  public final LayoutNode createVariant(boolean deep) {
    PhraseElement node = new PhraseElement(this);
    if (deep) {
      node.copyChildrenFrom(this);
    }
    return node;
  }

  protected final Style getStyleSheet() {
    // Kind 5 (del) and kind 0 have no case here and take the parent's style.
    switch (this.kind) {
      case 1:
      case 2:
      case 3:
        return DefaultStyles.MONO_STYLE;
      case 4:
      case 7:
      case 10:
        return DefaultStyles.EMPHASIS_STYLE;
      case 6:
        return DefaultStyles.UNDERLINE_STYLE;
      case 8:
      case 11:
        return DefaultStyles.STRONG_STYLE;
      case 9:
        return DefaultStyles.LARGE_STYLE;
      case 12:
        return DefaultStyles.SMALL_STYLE;
      case 13:
      case 14:
        return DefaultStyles.SUPERSCRIPT_STYLE;
      default:
        return super.getStyleSheet();
    }
  }
}
