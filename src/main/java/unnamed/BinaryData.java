package unnamed;

/**
 * Holder of a byte array that can be read and replaced.
 */
public interface BinaryData
{

    /**
     * Get the binary data.
     * @return binary data
     */
    byte[] getBytes();

    /**
     * Set the binary data.
     *
     * @param data new binary data
     */
    void setBytes(byte[] data);
}
