package unnamed;

/**
 * What a soft key bar item shows and where choosing it leads (an ad line is one).
 */
public interface SoftKeySpec {
    /** The link the item opens when chosen; it becomes the item node's id. */
    String getName();

    /** Whether the item shows the image at getSource() rather than getText(). */
    boolean isImage();

    /** The image URL, for an image item. */
    String getSource();

    /** The text, for a text item. */
    String getText();
}
