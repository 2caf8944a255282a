/*
 * Treats pixel values as indexes into private colour tables of red, green, blue and optional alpha
 * bytes. Constructors either copy separate arrays through init or unpack an interleaved map, and a
 * transparent index gets alpha 0. The colour getters return a table entry as 0..255 and give 0 for
 * an out-of-range index. Equality compares each entry's packed ARGB.
 */
package java.awt.image;

public class IndexColorModel extends ColorModel {
    /**
     * alphas may stay null, which means every entry is opaque; each constructor sizes the other
     * three tables to the size argument.
     */
    byte[] alphas;
    byte[] reds;
    byte[] greens;
    byte[] blues;

    int transPixel;

    public IndexColorModel(int bits, int size, byte[] r, byte[] g, byte[] b) {
        this(bits, size, r, g, b, -1);
    }

    public IndexColorModel (int bits, int size, byte[] r, byte[] g, byte[] b, byte[] a) {
        super(bits);
        init(size, r, g, b, a);
    }

    public IndexColorModel(int bits, int size, byte[] r, byte[] g, byte[] b, int transparentPixel) {
        super(bits);
        byte[] a = new byte[size];
        for (int i = 0; i < size; i++) {
            a[i] = (byte) 0xFF;
        }
        // (byte) 0xFF compares as the int -1, so -1 means no transparent entry. Any other value
        // must index the table, or the assignment throws ArrayIndexOutOfBoundsException.
        if ((byte) 0xFF != transparentPixel) {
            a[transparentPixel] = (byte) 0x00;
        }
        transPixel = transparentPixel;
        init(size, r, g, b, a);
    }

    public IndexColorModel(int bits, int size, byte[] cmap, int start, boolean hasAlpha) {
        this(bits, size, cmap, start, hasAlpha, -1);
    }

    /**
     * cmap holds 3 bytes per entry, or 4 with alpha, starting at start. With alpha, entry 2 reads
     * bytes start+8 through start+11. Without alpha, alphas stays null and getAlpha returns 255,
     * unless transIndex is an entry, which then has alpha 0.
     */
    public IndexColorModel(int bits, int size, byte[] cmap, int start,
                           boolean hasAlpha, int transIndex) {
        super(bits);
        transPixel = transIndex;

        int len = size;
        reds = new byte[len];
        greens = new byte[len];
        blues = new byte[len];
        int stride = 3;
        if (hasAlpha) {
            alphas = new byte[len];
            stride = 4;
        }
        for (int i = 0; i < len; i++) {
            int idx = start + i * stride;
            reds[i] = cmap[idx];
            greens[i] = cmap[idx + 1];
            blues[i] = cmap[idx + 2];
            if (hasAlpha) {
                alphas[i] = cmap[idx + 3];
            }
        }
        // An out-of-range index, including -1, is still kept in transPixel but changes no alpha.
        if (transIndex >= 0 && transIndex < len) {
            if (alphas == null) {
                alphas = new byte[len];
                for (int i = 0; i < len; i++) {
                    alphas[i] = (byte) 0xFF;
                }
            }
            alphas[transIndex] = (byte) 0x00;
        }
    }

    @Override
    public void finalize() {
    }

    @Override
    public final int getAlpha(int pixel) {
        try {
            // Without an alpha table every pixel is opaque, even an index beyond the map, because
            // this check runs before the array read.
            if (alphas == null) {
                return 255;
            }
            return alphas[pixel] & 0xFF;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Invalid index.
        }
        return 0;
    }

    public final void getAlphas(byte[] a) {
        if (alphas == null) {
            // Without an alpha table the caller's array is filled with 255 for each entry, so a
            // must hold at least getMapSize bytes.
            for (int i = 0; i < getMapSize(); i++) {
                a[i] = (byte) 0xFF;
            }
            return;
        }
        System.arraycopy(alphas, 0, a, 0, getMapSize());
    }

    @Override
    public final int getBlue(int pixel) {
        try {
            return blues[pixel] & 0xFF;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Invalid index.
        }
        return 0;
    }

    public final void getBlues(byte b[]) {
        System.arraycopy(blues, 0, b, 0, getMapSize());
    }

    @Override
    public final int getGreen(int pixel) {
        try {
            return greens[pixel] & 0xFF;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Invalid index.
        }
        return 0;
    }

    public final void getGreens(byte g[]) {
        System.arraycopy(greens, 0, g, 0, getMapSize());
    }

    public final int getMapSize() {
        return reds.length;
    }

    @Override
    public final int getRed(int pixel) {
        try {
            return reds[pixel] & 0xFF;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Invalid index.
        }
        return 0;
    }

    public final void getReds(byte r[]) {
        System.arraycopy(reds, 0, r, 0, getMapSize());
    }

    @Override
    public final int getRGB(int pixel) {
        return super.getRGB(pixel);
    }

    @Override
    public boolean equals(Object o) {
        // Models of the same pixel size differ by their colour tables.
        if (!super.equals(o) || getMapSize() != ((IndexColorModel) o).getMapSize()) {
            return false;
        }
        for (int i = 0; i < getMapSize(); i++) {
            if (getRGB(i) != ((IndexColorModel) o).getRGB(i)) {
                return false;
            }
        }
        return true;
    }

    public final int getTransparentPixel() {
        return transPixel;
    }

    /**
     * Copies the first size bytes of each array into new tables, so later writes to the caller's
     * arrays leave the model unchanged. A null a leaves alphas null.
     */
    private void init(int size, byte[] r, byte[] g, byte[] b, byte[] a) {
        reds = new byte[size];
        System.arraycopy(r, 0, reds, 0, size);
        greens = new byte[size];
        System.arraycopy(g, 0, greens, 0, size);
        blues = new byte[size];
        System.arraycopy(b, 0, blues, 0, size);
        if (a != null) {
            alphas = new byte[size];
            System.arraycopy(a, 0, alphas, 0, size);
        }
    }

    @Override
    public String toString() {
        return null;
    }
}
