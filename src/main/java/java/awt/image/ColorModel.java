package java.awt.image;

import java.awt.Transparency;
import java.awt.color.ColorSpace;

public abstract class ColorModel implements Transparency
{
    /**
     * Store for the default RGB colour.
     */
    static ColorModel RgbDefault = new DirectColorModel(32, 0x00FF0000,
                               0x0000FF00, 0x000000FF, 0xFF000000);

    /**
     * Return the default ColorModel.
     * The underlying implementation is
     * <code>new DirectColorModel(32, 0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000);</code>
     */
    public static ColorModel getRGBdefault() {
        // Every caller gets the same shared instance: 8 bits per component, with alpha in the top
        // byte.
        return RgbDefault;
    }

    /**
     * The number of bits in a pixel.
     */
    protected int pixel_bits;

    /**
     * Number of bits in each component.
     */
    int[] bits;

    ColorSpace colorSpace;
    boolean hasAlpha;
    boolean isAlphaPremultiplied;
    int transparency;
    int transferType;

    public ColorModel(int nbits) {
        this.pixel_bits = nbits;
        // This calls the subclass's getAlpha before the subclass constructor has run.
        // DirectColorModel still has alphaMask 0 and IndexColorModel still has alphas null, so
        // both report 0xFF here and hasAlpha starts false; DirectColorModel sets it again from its
        // alpha mask.
        hasAlpha = getAlpha(0) != 0xFF;
        transferType = nbits <= 8 ? DataBuffer.TYPE_BYTE
                : nbits <= 16 ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_INT;
    }

    protected ColorModel(int bits, int[] bpc,
                         ColorSpace space, boolean hasAlpha,
                         boolean isAlphaPremult, int trans, int type) {
        // this(bits) computes hasAlpha from getAlpha(0) first; the explicit hasAlpha argument then
        // replaces that result.
        this(bits);
        this.bits = bpc;
        this.colorSpace = space;
        this.hasAlpha = hasAlpha;
        this.isAlphaPremultiplied = isAlphaPremult;
        this.transparency = trans;
        this.transferType = type;
    }

    public void finalize() {
        colorSpace = null;
    }

    public abstract int getAlpha(int pixel);
    public abstract int getBlue(int pixel);
    public final ColorSpace getColorSpace() {
        if (colorSpace != null) {
            return colorSpace;
        }
        // When no color space was given, this falls back to the sRGB space, so the one-argument
        // constructors still answer.
        return ColorSpace.getInstance(ColorSpace.CS_sRGB);
    }

    public abstract int getGreen(int pixel);
    public int getPixelSize() {
        return this.pixel_bits;
    }

    public abstract int getRed(int pixel);

    public int getRGB(int pixel) {
        // Each component must be in 0..255 or it spills into its neighbour. For example a=255,
        // r=16, g=32, b=48 gives 0xFF102030, which is negative as an int.
        return (getAlpha(pixel) << 24) |
                (getRed(pixel) << 16) |
                (getGreen(pixel) << 8) |
                (getBlue(pixel) << 0);
    }

    public final boolean hasAlpha() {
        return this.hasAlpha;
    }
    public final boolean isAlphaPremultiplied() {
        return this.isAlphaPremultiplied;
    }
    public int getTransparency() {
        return this.transparency;
    }
    public final int getTransferType() {
        return this.transferType;
    }

    public int getComponentSize(int index) {
        return getComponentSize()[index];
    }
    public int[] getComponentSize() {
        // TODO: Implement.
        return null;
    }

    public int getNumComponents() {
        // Alpha adds one component, so a three-component space with alpha gives 4.
        return getNumColorComponents() + (hasAlpha() ? 1 : 0);
    }

    public int getNumColorComponents() {
        return getColorSpace().getNumComponents();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ColorModel)) {
            return false;
        }
        ColorModel cm = (ColorModel) o;
        // Models of another class or colour space differ; subclasses also compare their masks or
        // tables.
        if (this.getPixelSize() == cm.getPixelSize() && getClass() == cm.getClass()
                && getColorSpace().getClass() == cm.getColorSpace().getClass()
                && getColorSpace().getType() == cm.getColorSpace().getType()) {
            return true;
        }
        return false;
    }

    /**
     * This hashes only the pixel size, which equals compares, so models that are equal always hash
     * alike.
     */
    public int hashCode() {
        // TODO: Implement
        return getPixelSize();
    }

    public String toString() {
        // TODO: implement
        return null;
    }
}
