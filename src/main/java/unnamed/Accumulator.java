package unnamed;

/**
 * A filter deciding which objects a collecting walk keeps.
 */
public interface Accumulator {
  public boolean matches(Object o);
}
