package unnamed;

/**
 * An interface to be implemented by classes that have a
 * public count() method
 */
public interface Countable
{
    /**
     * Returns the number of elements
     *
     * @return Number of elements
     */
    public int count();
}
