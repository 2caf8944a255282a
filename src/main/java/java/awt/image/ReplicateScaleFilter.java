package java.awt.image;

import java.util.Hashtable;

/**
 * Image filter class scaling image by simple pixel replication. The pixels
 * are replicated by nearest-neighbor interpolation.
 */
public class ReplicateScaleFilter
    extends ImageFilter
{
    protected int srccols[];
    protected int srcrows[];
    protected int srcWidth, srcHeight;
    /**
     * A negative destination dimension means keeping the source size.
     */
    protected int destWidth, destHeight;
    protected Object outpixbuf;

    /**
     * Initialize replication of an image by a given width and height of
     * image.
     *
     * @param width The width of the replication filter.
     * @param height The height of the replication filter.
     */
    public ReplicateScaleFilter(int width, int height)
    {
        this.destWidth = width;
        this.destHeight = height;
    }

    /**
     * Initialize the width and height dimensions of the original image and
     * the scaled filtered image.
     *
     * @param width The width of the image.
     * @param height The height of the image.
     */
    public void setDimensions(int width, int height)
    {
        this.srcWidth = width;
        this.srcHeight = height;
        // Example: new ReplicateScaleFilter(200, -1) on a 100x50 source gives 200x50.
        if (this.destWidth < 0)
            this.destWidth = width;
        if (this.destHeight < 0)
            this.destHeight = height;
        // Downstream consumers see only the scaled size.
        super.setDimensions(this.destWidth, this.destHeight);
    }

    /**
     * Deliver the pixels of the scaled rectangular section to the image
     * consumers.
     *
     * @param x The x-coordinate of the left of the rectangular area.
     * @param y The y-coordinate of the top of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param cm The color model used to translate the pixel array.
     * @param pixels The array of pixels.
     * @param off The starting offset of the pixels used in the array.
     * @param scansize The length of the next scanline in the pixels array.
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, int pixels[], int off,
         int scansize)
    {
        // The mapping is built on first delivery because it needs srcWidth and srcHeight from
        // setDimensions.
        if (this.srccols == null || this.srcrows == null)
            this.createMapping();
        // One row buffer of destWidth entries is reused for every output row.
        if (this.outpixbuf == null)
            this.outpixbuf = new int[this.destWidth];

        int row[] = (int[])this.outpixbuf;

        // Compute the destination area.
        int destX = (this.destWidth * x + this.srcWidth - 1) / this.srcWidth;
        // Source coordinates scale by dest/src, rounded up, so that srccols and srcrows map each
        // destination pixel into the delivered block. Example: src 100, dest 200, x 10, w 20 gives
        // destX 20 and destXEnd 60.
        int destY = (this.destHeight * y + this.srcHeight - 1) / this.srcHeight;
        int destXEnd = (this.destWidth * (x + w) + this.srcWidth - 1) / this.srcWidth;
        int destYEnd = (this.destHeight * (y + h) + this.srcHeight - 1) / this.srcHeight;

        // Transfer the pixel values into the output array.
        int lastSrcRow = -1;
        for (int cy = destY; cy < destYEnd; cy++)
        {
            // This is the nearest source row for output row cy.
            int curSrcRow = this.srcrows[cy];
            int off0 = (curSrcRow - y) * scansize - x + off;
            // When consecutive output rows map to the same source row, the filled buffer is sent
            // again, which replicates the row.
            if (curSrcRow != lastSrcRow)
            {
                for (int cx = destX; cx < destXEnd; cx++)
                    row[cx] = pixels[this.srccols[cx] + off0];
            }
            lastSrcRow = curSrcRow;
            // The row is read starting at destX within the destWidth-sized buffer.
            super.setPixels(destX, cy, destXEnd - destX, 1, cm, row, destX,
                            destXEnd - destX);
        }
    }

    /**
     * Create mappings between the pixels locations of the source and
     * destination images to interpolate by nearest-neighbor.
     */
    void createMapping()
    {
        // There is one extra entry at the end. Example: srcWidth 3, destWidth 6 gives
        // 0,0,1,1,2,2,3.
        this.srccols = new int[this.destWidth + 1];
        for (int x = 0; x <= this.destWidth; x++)
            this.srccols[x] = x * this.srcWidth / this.destWidth;
        this.srcrows = new int[this.destHeight + 1];
        for (int y = 0; y <= this.destHeight; y++)
            this.srcrows[y] = y * this.srcHeight / this.destHeight;
    }

    /**
     * Deliver the pixels of the scaled rectangular section to ImageConsumer
     * objects attached to the filter.
     *
     * @param x The x-coordinate of the left of the rectangular area.
     * @param y The y-coordinate of the top of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param cm The color model used to translate the pixel array.
     * @param pixels The array of pixels.
     * @param off The starting offset of the pixels used in the array.
     * @param scansize The length of the next scanline in the pixels array.
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, byte pixels[], int off,
         int scansize)
    {
        // The byte path mirrors the int path, with its own byte row buffer.
        if (this.srccols == null || this.srcrows == null)
            this.createMapping();
        if (this.outpixbuf == null)
            this.outpixbuf = new byte[this.destWidth];

        byte row[] = (byte[]) this.outpixbuf;

        // Compute the destination area.
        int destX = (this.destWidth * x + this.srcWidth - 1) / this.srcWidth;
        int destY = (this.destHeight * y + this.srcHeight - 1) / this.srcHeight;
        int destXEnd = (this.destWidth * (x + w) + this.srcWidth - 1) / this.srcWidth;
        int destYEnd = (this.destHeight * (y + h) + this.srcHeight - 1) / this.srcHeight;

        // Transfer the pixel values into the output array.
        int lastSrcRow = -1;
        for (int cy = destY; cy < destYEnd; cy++)
        {
            int curSrcRow = this.srcrows[cy];
            int off0 = (curSrcRow - y) * scansize - x + off;
            if (curSrcRow != lastSrcRow)
            {
                for (int cx = destX; cx < destXEnd; cx++)
                    row[cx] = pixels[this.srccols[cx] + off0];
            }
            lastSrcRow = curSrcRow;
            super.setPixels(destX, cy, destXEnd - destX, 1, cm, row, destX,
                            destXEnd - destX);
        }
    }

    /**
     * Set the properties of the filtered image.
     *
     * @param props The properties of this image.
     */
    public void setProperties(Hashtable props)
    {
        // This records the scaled size, for example "200x50", in a copy of the producer's table.
        props = (Hashtable) props.clone();
        String prop = destWidth + "x" + destHeight;
        this.setProperty(props, "rescale", prop);
        super.setProperties(props);
    }
}
