package unnamed;

/**
 * Keeps the nodes that can take the focus: attached nodes (form controls, links, clickable images)
 * that are not disabled.
 */
public final class ElementFilter implements NodeFilter {
  public ElementFilter(BrowserPage canvas) {
  }

  public final boolean matches(Object o) {
    if (!(o instanceof LayoutNode) || !((LayoutNode) o).attached) {
      return false;
    }
    return !(o instanceof BaseElement) || !((BaseElement) o).isDisabled();
  }
}
