package unnamed;

/**
 * A node that contributes text to its parent's textContent.
 */
public interface TextContent {
  public String getTextContent();
}
