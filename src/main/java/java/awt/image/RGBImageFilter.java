package java.awt.image;

/**
 * Abstract class filtering in the default RGB color model, rather than
 * arbitrary color models and pixel values. Subclasses must call the
 * method substituteColorModel(oldCM, newCM) if the filter indexed color
 * model is enabled, and overwrite the filterRGB(int,int,int) method to
 * filter the pixels.
 *
 * @see #substituteColorModel(ColorModel, ColorModel)
 * @see #filterRGB(int, int, int)
 */
public abstract class RGBImageFilter
    extends ImageFilter
{

    /**
     * After substituteColorModel, pixels in origmodel are passed on with newmodel and skip
     * filterRGB.
     */
    protected ColorModel origmodel;
    protected ColorModel newmodel;
    /**
     * This is false by default. A subclass sets it to filter whole palettes instead of each pixel.
     */
    protected boolean canFilterIndexColorModel;

    /**
     * Filter the entire contents of an IndexColorModel in RGB color space.
     *
     * @param icm The color model to filter.
     */
    public IndexColorModel filterIndexColorModel(IndexColorModel icm)
    {
        // Copy the contents of the IndexColorModel into the RGB component
        // bytes.
        int size = icm.getMapSize();
        // Each palette entry takes four bytes, ordered R, G, B, A, matching the hasAlpha = true
        // constructor below.
        byte[] rgbs = new byte[size * 4];
        for (int i = 0; i < size; i++)
        {
            // Palette entries have no location, so filterRGB is called with x = y = -1 and must
            // accept that.
            int pixel = this.filterRGB(-1, -1, icm.getRGB(i));
            int off = 4 * i;
            // Example: 0x80FF2010 becomes bytes FF, 20, 10, 80.
            rgbs[off + 0] = (byte) ((pixel >> 16) & 0xff);
            rgbs[off + 1] = (byte) ((pixel >> 8) & 0xff);
            rgbs[off + 2] = (byte) ((pixel >> 0) & 0xff);
            rgbs[off + 3] = (byte) ((pixel >> 24) & 0xff);
        }

        // Create the IndexColorModel from the RGBA array of pixel values.
        int transparent_index = icm.getTransparentPixel();
        // Keeping the pixel size and transparent index lets the existing index values stay valid
        // under the filtered palette.
        return new IndexColorModel
            (icm.getPixelSize(), size, rgbs, 0, true, transparent_index);
    }

    /**
     * Filter a single RGB pixel of a given (x,y) location.
     *
     * @param x The x-coordinate in the image source.
     * @param y The y-coordinate in the image source.
     * @param rgb The RGB pixel to filter.
     */
    public abstract int filterRGB(int x, int y, int rgb);

    /**
     * Filter a buffer of RGB pixels of a given set of (x,y) locations, and
     * display the final result.
     */
    public void filterRGBPixels
        (int x, int y, int w, int h, int[] pixels, int off, int scansize)
    {
        int i = off;
        int xend = x + w;
        int yend = y + h;
        for (int cy = y; cy < yend; cy++)
        {
            for (int cx = x; cx < xend; cx++)
            {
                pixels[i] = this.filterRGB(cx, cy, pixels[i]);
                i++;
            }
            // This skips the unused tail of the row. Example: scansize 10, w 4 skips 6 entries.
            i += scansize - w;
        }
        super.setPixels(x, y, w, h, ColorModel.getRGBdefault(), pixels, off,
                        scansize);
    }

    /**
     * Set the ColorModel to be used for the input methods. If index color
     * models can be filtered and the given color model is an
     * IndexColorModel, a filtered copy of it is substituted for the
     * original and passed on; otherwise the default RGB color model is
     * passed on.
     *
     * @param cm The original color model.
     */
    public void setColorModel(ColorModel cm)
    {
        ColorModel newCM;
        if (!this.canFilterIndexColorModel || !(cm instanceof IndexColorModel))
            newCM = ColorModel.getRGBdefault();
        else
        {
            IndexColorModel newICM =
                this.filterIndexColorModel((IndexColorModel) cm);
            // Registering the pair lets later setPixels calls in cm pass indices through
            // unchanged.
            this.substituteColorModel(cm, newICM);
            newCM = newICM;
        }
        // Consumers are told the substituted palette or the default RGB model, never cm itself.
        super.setColorModel(newCM);
    }

    /**
     * Filter the RGB pixels of an integer array using the specified color
     * model, and display the final result to the image consumers.
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, int[] pixels, int off,
         int scansize)
    {
        // This is an identity test. The palette is already filtered, so the indices go out
        // untouched.
        if (cm == this.origmodel)
        {
            super.setPixels(x, y, w, h, this.newmodel, pixels, off, scansize);
            return;
        }
        // The temporary array has the input's length so indices line up. The caller's array is not
        // modified.
        int[] tempPixels = new int[pixels.length];
        int i = off;
        int xend = x + w;
        int yend = y + h;
        for (int cy = y; cy < yend; cy++)
        {
            for (int cx = x; cx < xend; cx++)
            {
                tempPixels[i] = cm.getRGB(pixels[i]);
                i++;
            }
            i += scansize - w;
        }
        this.filterRGBPixels(x, y, w, h, tempPixels, off, scansize);
    }

    /**
     * Filter the RGB pixels of an byte array using the specified color model,
     * and display the final result to the image consumers.
     *
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, byte[] pixels, int off,
         int scansize)
    {
        if (cm == this.origmodel)
        {
            super.setPixels(x, y, w, h, this.newmodel, pixels, off, scansize);
            return;
        }
        // Byte input is widened into an int[] of RGB values before filtering. Bytes are signed,
        // so each is masked to its 0..255 pixel value.
        int[] tempPixels = new int[pixels.length];
        int i = off;
        int xend = x + w;
        int yend = y + h;
        for (int cy = y; cy < yend; cy++)
        {
            for (int cx = x; cx < xend; cx++)
            {
                tempPixels[i] = cm.getRGB(pixels[i] & 0xff);
                i++;
            }
            i += scansize - w;
        }
        this.filterRGBPixels(x, y, w, h, tempPixels, off, scansize);
    }

    /**
     * Substitute an old color model with a new color model. This is
     * especially used for substituting IndexColorModel with a new filtered
     * RGBA IndexColorModel in the range 0 to 255.
     *
     * @param oldcm The old color model.
     * @param newcm The new color model to replace the old color model.
     */
    public void substituteColorModel(ColorModel oldcm, ColorModel newcm)
    {
        this.origmodel = oldcm;
        this.newmodel = newcm;
    }
}
