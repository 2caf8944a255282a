package java.awt.image;

/**
 * Exception raised when the representation of the image raster changes.
 */
public class RasterFormatException extends RuntimeException
{
    /**
     * Construct a raster format exception object.
     *
     * @param s The raster format exception message.
     */
    public RasterFormatException(String s)
    {
        // This exception is unchecked, so callers need not declare it.
        super(s);
    }
}
