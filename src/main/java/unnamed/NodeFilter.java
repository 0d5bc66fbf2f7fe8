package unnamed;

/**
 * A filter deciding which objects a collecting walk keeps.
 */
public interface NodeFilter {
  public boolean matches(Object o);
}
