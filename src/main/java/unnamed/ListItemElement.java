/*
 * Defines the LI element node, styled from DefaultStyles.BLOCK_STYLE; createVariant makes a copy
 * that takes this node's children only when asked.
 */
package unnamed;

public final class ListItemElement extends ElementNode {
  protected final Style getStyleSheet() {
    return DefaultStyles.BLOCK_STYLE;
  }
  
  private ListItemElement(ListItemElement paramListItemElement) {
    super(paramListItemElement);
  }
  
  public final LayoutNode createVariant(boolean paramBoolean) {
    ElementNode elementNode = new ListItemElement(this);
    if (paramBoolean)
      elementNode.copyChildrenFrom(this); 
    return elementNode;
  }
  
  public ListItemElement() {
    this((Style)null);
  }
  
  /**
   * Whatever Style arrives, this constructor sets a null style before it sets the tag name.
   */
  private ListItemElement(Style paramStyle) {
    setStyle((Style)null);
    this.tagName = "LI";
  }
}
