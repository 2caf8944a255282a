/*
 * Decodes packed int pixels whose red, green, blue and optional alpha components each sit in one
 * contiguous bit field. Construction validates the masks and records each component's shift and
 * largest raw value. The getters then mask, shift and rescale to 0..255, and the inherited getRGB
 * packs the four results into ARGB. Equality adds a mask comparison to ColorModel's class and size
 * checks.
 */
package java.awt.image;

import java.awt.color.ColorSpace;

public class DirectColorModel extends ColorModel {
    /**
     * For each component, the mask selects its bits, the shift is the position of the mask's
     * lowest set bit, and max is the largest raw value the field holds; init sets all of them.
     */
    int alphaMask;
    int redMask;
    int greenMask;
    int blueMask;

    int alphaShift;
    int redShift;
    int greenShift;
    int blueShift;

    int alphaMax;
    int redMax;
    int greenMax;
    int blueMax;

    /**
     * With no alpha mask, getAlpha returns 255 for every pixel and hasAlpha is false.
     */
    public DirectColorModel(int bits, int red_mask, int green_mask, int blue_mask) {
        this(bits, red_mask, green_mask, blue_mask, 0);
    }

    public DirectColorModel(int bits, int red_mask, int green_mask, int blue_mask, int alpha) {
        super(bits);

        // An alpha mask of 0 is allowed and means opaque, but each colour component needs at least
        // one bit.
        if (red_mask == 0 || green_mask == 0 || blue_mask == 0) {
            throw new IllegalArgumentException("rgb masks can not be 0");
        }
        init(red_mask, green_mask, blue_mask, alpha);
        // super(bits) ran before the masks were set, so alpha is known only now.
        hasAlpha = alpha != 0;
    }

    // TODO: Implement constructors
    public DirectColorModel(ColorSpace colorSpace,
                            int pixelBits,
                            int redMask, int greenMask, int blueMask, int alphaMask,
                            boolean isAlphaPremultiplied,
                            int transferType) {
        this(pixelBits, redMask, greenMask, blueMask, alphaMask);
        throw new RuntimeException("not implemented");
    }

    void init(int red_mask, int green_mask, int blue_mask, int alpha_mask) {
        alphaMask = alpha_mask;
        redMask = red_mask;
        greenMask = green_mask;
        blueMask = blue_mask;

        // Example for a 5-6-5 red mask 0xF800: countBits finds 11 trailing zeros, the shifted
        // value 0x1F has 5 ones, checkMask passes, and redMax becomes 31.
        alphaShift = countBits(alphaMask, 0);
        int live_bits;
        live_bits = countBits(alphaMask >>> alphaShift, 1);
        checkMask(alphaMask, alphaShift, live_bits, "alpha");
        alphaMax = (1 << live_bits) - 1;

        redShift = countBits(redMask, 0);
        live_bits = countBits(redMask >>> redShift, 1);
        checkMask(redMask, redShift, live_bits, "red");
        redMax = (1 << live_bits) - 1;

        greenShift = countBits(greenMask, 0);
        live_bits = countBits(greenMask >>> greenShift, 1);
        checkMask(greenMask, greenShift, live_bits, "green");
        greenMax = (1 << live_bits) - 1;

        blueShift = countBits(blueMask, 0);
        live_bits = countBits(blueMask >>> blueShift, 1);
        checkMask(blueMask, blueShift, live_bits, "blue");
        blueMax = (1 << live_bits) - 1;
    }

    /**
     * Rejects a mask above the pixel size's range, or one with set bits above its lowest run of
     * ones. For 0x0F0F, shift 0 and 4 bits leave 0x0F0F >>> 4 = 0xF0, so the mask throws.
     */
    void checkMask(int mask, int shift, int bits, String color) {
        long max = (1L << this.getPixelSize()) - 1;
        if (mask > max) {
            throw new IllegalArgumentException(
                color + " mask overflows: " + Integer.toHexString(mask));
        }
        int got = mask >>> (shift + bits);
        if (got > 0) {
            throw new IllegalArgumentException(
                color + " mask not contiguos: " +
                Integer.toHexString(mask));
        }
    }

    /**
     * Counts the low bits equal to bit before the first differing one, stopping once val is 0.
     * With bit 0 the count is the shift, with bit 1 it is the field width, and a zero mask gives 0
     * for both.
     */
    int countBits(int val, int bit) {
        int count = 0;
        while (val != 0 && ((val & 1) == bit)) {
            count++;
            val >>>= 1;
        }
        return count;
    }

    @Override
    public final int getAlpha(int pixel) {
        if (alphaMask == 0) {
            return 0xFF;
        }
        int v = (pixel & alphaMask) >>> alphaShift;
        // scale from 0 .. alphaMax to 0 .. 255
        if (alphaMax != 0) {
            // Example: a 5-bit field with raw value 16 gives 16*255/31 = 131 after integer
            // division, and the maximum, 31, gives 255.
            v = (v * 255) / alphaMax;
        }
        return v;
    }

    public final int getAlphaMask() {
        return alphaMask;
    }

    @Override
    public final int getBlue(int pixel) {
        int v = (pixel & blueMask) >>> blueShift;
        // scale from 0 .. blueMax to 0 .. 255
        if (blueMax != 0) {
            v = (v * 255) / blueMax;
        }
        return v;
    }

    public final int getBlueMask() {
        return blueMask;
    }

    @Override
    public final int getGreen(int pixel) {
        int v = (pixel & greenMask) >>> greenShift;
        // scale from 0 .. greenMax to 0 .. 255
        if (greenMax != 0) {
            v = (v * 255) / greenMax;
        }
        return v;
    }

    public final int getGreenMask() {
        return greenMask;
    }

    @Override
    public final int getRed(int pixel) {
        int v = (pixel & redMask) >>> redShift;
        // scale from 0 .. redMax to 0 .. 255
        if (redMax != 0) {
            v = (v * 255) / redMax;
        }
        return v;
    }

    public final int getRedMask() {
        return redMask;
    }

    @Override
    public final int getRGB(int pixel) {
        return super.getRGB(pixel);
    }

    @Override
    public boolean equals(Object o) {
        // Models of the same pixel size differ by their masks.
        if (!super.equals(o)) {
            return false;
        }
        // The cast holds because ColorModel.equals returns true only for objects of exactly the
        // same class.
        DirectColorModel dcm = (DirectColorModel) o;
        return redMask == dcm.redMask && greenMask == dcm.greenMask
                && blueMask == dcm.blueMask && alphaMask == dcm.alphaMask;
    }

    @Override
    public String toString() {
        // The default RGB model prints as DirectColorModel: rmask=ff0000 gmask=ff00 bmask=ff
        // amask=ff000000, since toHexString drops leading zeros.
        StringBuffer buf = new StringBuffer("");
        buf.append("DirectColorModel: ");
        buf.append("rmask=");
        buf.append(Integer.toHexString(getRedMask()));
        buf.append(" gmask=");
        buf.append(Integer.toHexString(getGreenMask()));
        buf.append(" bmask=");
        buf.append(Integer.toHexString(getBlueMask()));
        buf.append(" amask=");
        buf.append(Integer.toHexString(getAlphaMask()));
        return buf.toString();
    }
}
