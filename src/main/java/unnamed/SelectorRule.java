/*
 * Represents one selector step with an optional id, class and tag, a :focus flag, and links to a
 * rule that must match the direct parent or some ancestor. matches checks the node's own fields,
 * then hands the parent and ancestor tests to the linked rules through matchesSelf, so chained
 * rules compose into longer selectors. getSpecificity ranks rules, and toString rebuilds the
 * selector text.
 */
package unnamed;

public final class SelectorRule {
  private boolean focusPseudo;
  
  private int specificity;
  
  private String idName;
  
  private String className;
  
  private String tagName;
  
  private SelectorRule parentRule;
  
  private SelectorRule ancestorRule;
  
  public SelectorRule(String paramString1, String paramString2, String paramString3, boolean paramBoolean, SelectorRule paramSelectorRule1, SelectorRule paramSelectorRule2, int paramInt) {
    this.idName = null;
    this.className = null;
    this.tagName = null;
    this.parentRule = null;
    this.ancestorRule = null;
    this.idName = paramString1;
    this.className = paramString2;
    // Stored in upper case so it compares directly with getTagName values such as "BODY".
    if (paramString3 != null)
      this.tagName = paramString3.toUpperCase();
    this.focusPseudo = paramBoolean;
    this.parentRule = paramSelectorRule1;
    this.ancestorRule = paramSelectorRule2;
    this.specificity = paramInt;
  }
  
  /**
   * Adds the :focus test to matches; the linked parent and ancestor rules are checked through
   * here, while matches alone does not read this rule's own focus flag.
   */
  private boolean matchesSelf(LayoutNode paramLayoutNode) {
    if (!matchesFocus(paramLayoutNode) || !matches(paramLayoutNode))
      return false;
    return true;
  }
  
  public final boolean matches(LayoutNode paramLayoutNode) {
    if (paramLayoutNode == null)
      return false;
    if (this.idName != null && !this.idName.equals(paramLayoutNode.getId()))
      return false;
    if (this.className != null && !this.className.equals(paramLayoutNode.getClassName()))
      return false;
    if (this.tagName != null && !this.tagName.equals(paramLayoutNode.getTagName()))
      return false;
    // A BODY node cannot satisfy a parent or ancestor link, so selectors never climb past the
    // body.
    if (this.parentRule != null && 
      ("BODY".equals(paramLayoutNode.getTagName()) || !this.parentRule.matchesSelf((LayoutNode)paramLayoutNode.getParent())))
      return false;
    if (this.ancestorRule != null) {
      if ("BODY".equals(paramLayoutNode.getTagName()))
        return false;
      return matchesAncestor((LayoutNode)paramLayoutNode.getParent());
    } 
    return true;
  }
  
  private boolean matchesFocus(LayoutNode paramLayoutNode) {
    if (paramLayoutNode == null)
      return false;
    if (this.focusPseudo && !paramLayoutNode.isFocused())
      return false;
    return true;
  }
  
  /**
   * Walks up through getContainingBlock, starting from the parent that matches passes in, until a
   * node satisfies ancestorRule or the walk reaches null, BODY, or a node that is its own
   * containing block.
   */
  private boolean matchesAncestor(LayoutNode paramLayoutNode) {
    if (paramLayoutNode == null || "BODY".equals(paramLayoutNode.getTagName()))
      return false;
    LayoutNode layoutNode;
    if ((layoutNode = (LayoutNode)paramLayoutNode.getContainingBlock()) == paramLayoutNode)
      return false;
    if (!this.ancestorRule.matchesSelf(paramLayoutNode) && 
      !matchesAncestor((LayoutNode)paramLayoutNode.getContainingBlock()))
      return false;
    return true;
  }
  
  /**
   * Packs the parts into bits: 4 for an id, 2 for a class, 1 for a tag, 8 when a parent or
   * ancestor link exists, and the constructor's specificity shifted left by four. Addition binds
   * before the ors, but the shifted value has its low four bits clear, so adding 8 sets bit 3 just
   * as an or would. For example, an id plus a tag with no links and specificity 1 gives 4|1|16 =
   * 21.
   */
  public final short getSpecificity() {
    return (short)(((this.idName != null) ? 4 : 0) | ((this.className != null) ? 2 : 0) | ((this.tagName != null) ? 1 : 0) | ((this.parentRule == null && this.ancestorRule == null) ? 0 : 8) + (this.specificity << 4));
  }
  
  /**
   * Emits the ancestor first, then the parent with " > ", then the tag (lower case, or "*"), the
   * class, the id and ":focus"; an ancestor "div" with tag P and class x gives "div p.x".
   */
  public final String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    if (this.ancestorRule != null) {
      stringBuffer.append(this.ancestorRule.toString());
      stringBuffer.append(" ");
    } 
    if (this.parentRule != null) {
      stringBuffer.append(this.parentRule.toString());
      stringBuffer.append(" > ");
    } 
    stringBuffer.append((this.tagName == null) ? "*" : this.tagName.toLowerCase());
    if (this.className != null) {
      stringBuffer.append(".");
      stringBuffer.append(this.className);
    } 
    if (this.idName != null) {
      stringBuffer.append("#");
      stringBuffer.append(this.idName);
    } 
    if (this.focusPseudo)
      stringBuffer.append(":focus");
    return stringBuffer.toString();
  }
}
