/*
 * Declares an image class with pixel-layout type codes and the usual size, property, pixel and
 * graphics accessors, but every method except toString throws a RuntimeException saying it is not
 * implemented. There is only a private constructor and no factory method, so code outside this
 * class can compile against the accessors but cannot obtain an object to call them on.
 */
package java.awt.image;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public class BufferedImage extends Image {
    /**
     * The TYPE_ values are plain int tags for getType, and they are not contiguous (5 to 7 and 10
     * to 11 are skipped), so compare against the named constants instead of iterating over a
     * range.
     */
    public final static int TYPE_CUSTOM = 0;

    public final static int TYPE_INT_RGB = 1;

    public final static int TYPE_INT_ARGB = 2;

    public final static int TYPE_INT_ARGB_PRE = 3;

    public final static int TYPE_INT_BGR = 4;

    public final static int TYPE_USHORT_565_RGB = 8;

    public final static int TYPE_USHORT_555_RGB = 9;

    public final static int TYPE_BYTE_BINARY = 12;

     public final static int TYPE_BYTE_INDEXED = 13;

    /**
     * Because this constructor is private, no class declared elsewhere can call it from its own
     * constructor, so BufferedImage cannot be extended from outside either.
     */
    private BufferedImage() {
    }

    public Graphics2D createGraphics() {
        throw new RuntimeException("not implemented");
    }

    public void flush() {
        throw new RuntimeException("not implemented");
    }

    public ColorModel getColorModel() {
        throw new RuntimeException("not implemented");
    }

    public Graphics getGraphics() {
        throw new RuntimeException("not implemented");
    }

    public int getHeight() {
        throw new RuntimeException("not implemented");
    }

    public int getHeight(ImageObserver observer) {
        throw new RuntimeException("not implemented");
    }

    public Object getProperty(String name) {
        throw new RuntimeException("not implemented");
    }

    public Object getProperty(String name, ImageObserver observer) {
        throw new RuntimeException("not implemented");
    }

    public String [] getPropertyNames() {
        throw new RuntimeException("not implemented");
    }

    public int getRGB(int x, int y) {
        throw new RuntimeException("not implemented");
    }

    public int[] getRGB(int startX, int startY,
                        int w, int h,
                        int[] rgbArray, int offset,
                        int scansize) {
        throw new RuntimeException("not implemented");
    }

    public ImageProducer getSource() {
        throw new RuntimeException("not implemented");
    }

    public BufferedImage getSubimage(int x, int y, int w, int h) {
        throw new RuntimeException("not implemented");
    }

    public int getType() {
        throw new RuntimeException("not implemented");
    }

    public int getWidth() {
        throw new RuntimeException("not implemented");
    }

    public int getWidth(ImageObserver observer) {
        throw new RuntimeException("not implemented");
    }

    public boolean isAlphaPremultiplied() {
        throw new RuntimeException("not implemented");
    }

    public void setRGB(int x, int y, int argb) {
        throw new RuntimeException("not implemented");
    }

    public void setRGB(int startX, int startY,
                       int w, int h,
                       int[] rgbArray,
                       int offset,
                       int scansize) {
        throw new RuntimeException("not implemented");
    }

    /**
     * toString is the one method that returns normally, giving whatever Image's implementation
     * produces.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
