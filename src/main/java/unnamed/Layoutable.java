package unnamed;

/**
 * Anything that takes part in layout: every node and every layout item.
 */
public interface Layoutable {
}
