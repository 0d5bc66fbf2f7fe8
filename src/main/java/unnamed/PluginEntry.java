package unnamed;

/**
 * Marks a page element that navigator.plugins lists (PluginEnumerator keeps only these).
 */
public interface PluginEntry {
}
