/*
 * Node filter that accepts only PluginEntry objects; the NavigatorObject argument is not kept.
 */
package unnamed;

  final class PluginEnumerator implements NodeFilter {
      PluginEnumerator(NavigatorObject outer) {
      }

      public final boolean matches(Object o) {
          if (o == null) return false;
          return o instanceof PluginEntry;
      }
  }
