/*
 * Defines only the transfer-type codes, which ColorModel picks from the pixel size.
 */
package java.awt.image;

public abstract class DataBuffer {
    public final static int TYPE_BYTE = 0;
    public final static int TYPE_USHORT = 1;
    public final static int TYPE_INT = 3;

    private DataBuffer() {
    }

    // TODO: Implement
}
