package java.awt.image;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Allow an image consumer object to grab pixels from an image producer
 * object. This is typically used to read the pixel values of an image.
 * If the width and height of the pixel buffer are unspecified (-1), the
 * size will be inferred from the dimension of the image producer.
 */
public class PixelGrabber
    implements ImageConsumer
{
    /** The image producer to grab the pixels from. */
    ImageProducer producer;

    /** The rectangle object specifying the portion of the image. */
    Rectangle rect;

    /** The offset of the buffered pixels. */
    int offset;

    /** The scanline number of pixels in the buffer. */
    int scanline;

    /** The pixel buffer used to store the grabbed RGB pixel values. */
    int[] pixels;

    /** A generic buffer for storing non-RGB pixel values. */
    Object buffer;

    /** The last color model used. */
    ColorModel lastColorModel;

    /** Force a RGB color model to be used in the pixel array. */
    boolean forceRGB;

    /** The current status of the image. */
    int status;

    /**
     * Initialize pixel grabber with the specified image and rectangular
     * portion of the image. A pixel buffer will be allocated based on the
     * rectangular dimensions.
     *
     * @param img The image to grab pixels from.
     * @param x The x-coordinate of the top-left corner.
     * @param y The y-coordinate of the top-left corner.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param forceRGB Whether to force the RGB color representation.
     */
    public PixelGrabber
        (Image img, int x, int y, int w, int h, boolean forceRGB)
    {
        // pixels is null here, so storage is allocated later, either by setDimensions when
        // forceRGB is set or by setPixels. forceRGB is assigned after chaining because the
        // delegated constructor has no such parameter.
        this(img, x, y, w, h, null, 0, w);
        this.forceRGB = forceRGB;
    }

    /**
     * Initialize pixel grabber with the specified image and rectangular
     * portion of the image. The pixel format is based on the default RGB
     * color model.
     *
     * @param img The image to grab pixels from.
     * @param x The x-coordinate of the top-left corner.
     * @param y The y-coordinate of the top-left corner.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param pixels The pixel array buffer to use.
     * @param off The offset to begin writing into the array.
     * @param scan The number of pixels for one scan line.
     */
    public PixelGrabber
        (Image img, int x, int y, int w, int h, int[] pixels, int off,
         int scan)
    {
        // Grabbing reads from the image's producer, not from the Image itself.
        this(img.getSource(), x, y, w, h, pixels, off, scan);
    }

    /**
     * Initialize pixel grabber with the specified image and rectangular
     * portion of the image. The pixel format is based on the default RGB
     * color model.
     *
     * @param ip The image producer to grab pixels from.
     * @param x The x-coordinate of the top-left corner.
     * @param y The y-coordinate of the top-left corner.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param pixels The pixel array buffer to use.
     * @param off The offset to begin writing into the array.
     * @param scan The number of pixels for one scan line.
     */
    public PixelGrabber
        (ImageProducer ip, int x, int y, int w, int h, int[] pixels, int off,
         int scan)
    {
        // status starts at 0, meaning no bits have arrived yet.
        this.producer = ip;
        this.rect = new Rectangle(x, y, w, h);
        this.pixels = pixels;
        this.offset = off;
        this.scanline = scan;
    }

    /**
     * Cancel the pixel grabbing and mark the image as aborted.
     */
    public synchronized void abortGrabbing()
    {
        // This sets ABORT and wakes threads waiting in grabPixels. The producer is not asked to
        // stop.
        this.imageComplete(IMAGEABORTED);
    }

    /**
     * Return the current color model for this pixel grabber.
     *
     * @return The current color model for this pixel grabber.
     */
    public synchronized ColorModel getColorModel()
    {
        // A non-null pixels array always holds default-RGB values. Otherwise the raw buffer's
        // model is returned, which is null before any delivery.
        if (this.pixels != null)
            return ColorModel.getRGBdefault();
        return this.lastColorModel;
    }

    /**
     * Return the current height of the pixel grabber.
     *
     * @return The current height of the pixel grabber.
     */
    public synchronized int getHeight()
    {
        // This stays -1 until setDimensions fills in a size that was requested as negative.
        if (this.rect.height < 0)
            return -1;
        return this.rect.height;
    }

    /**
     * Return the pixel array used for grabbing.
     *
     * @return The pixel array used for grabbing.
     */
    public synchronized Object getPixels()
    {
        // The converted int[] is preferred. Otherwise this returns the raw buffer (int[] or byte[]
        // in the model from getColorModel), or null.
        if (this.pixels != null)
            return this.pixels;
        return this.buffer;
    }

    /**
     * Return the current status of the pixel grabbing.
     *
     * @return The current status of the pixel grabbing.
     */
    public synchronized int getStatus()
    {
        return this.status;
    }

    /**
     * Return the current width of the pixel grabber.
     *
     * @return The current width of the pixel grabber.
     */
    public synchronized int getWidth()
    {
        if (this.rect.width < 0)
            return -1;
        return this.rect.width;
    }

    /**
     * Request the grabbing of all the pixels.
     *
     * @throws InterruptedException If the grabbing of the pixels was
     * interrupted.
     */
    public boolean grabPixels()
        throws InterruptedException
    {
        // A wait of 0 ms blocks until notified, with no timeout.
        return this.grabPixels(0);
    }

    /**
     * Request the grabbing of all the pixels for a specified number of
     * milliseconds.
     *
     * @throws InterruptedException If the grabbing of the pixels was
     * interrupted.
     */
    public synchronized boolean grabPixels(long ms)
        throws InterruptedException
    {
        // Only the frame and all bits are cleared, so an earlier completion does not count. ABORT,
        // ERROR and SOMEBITS stay set.
        this.status &= ~(ImageObserver.FRAMEBITS | ImageObserver.ALLBITS);
        // A producer may deliver everything inside startProduction, as MemoryImageSource does, so
        // the status is checked before waiting.
        this.startGrabbing();
        if ((status & ImageObserver.ALLBITS) > 0
            || (status & ImageObserver.FRAMEBITS) > 0)
            return true;
        // An error or abort already reported ends the grab at once, as no notify will follow.
        if ((status & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
            return false;
        // There is a single wait, ended by a notify, the timeout, or a spurious wakeup. An abort
        // or error leaves both bits clear, so false is returned.
        this.wait(ms);
        if ((status & ImageObserver.ALLBITS) > 0
            || (status & ImageObserver.FRAMEBITS) > 0)
            return true;
        return false;
    }

    /**
     * Notifies this image consumer that image conversion is complete.
     */
    public synchronized void imageComplete(int status)
    {
        // Unknown status codes set no bit but still wake waiters.
        if (status == STATICIMAGEDONE)
            this.status |= ImageObserver.ALLBITS;
        else if (status == SINGLEFRAMEDONE)
            this.status |= ImageObserver.FRAMEBITS;
        else if (status == IMAGEABORTED)
            this.status |= ImageObserver.ABORT;
        else if (status == IMAGEERROR)
            this.status |= ImageObserver.ERROR;
        notifyAll();
    }

    /**
     * This pixel grabber does not depend on the color model.
     */
    public void setColorModel(ColorModel cm)
    {
        // Do nothing.
    }

    /**
     * Set the width and height attributes of the pixel grabber. The width and
     * height of the rectangular area may have been inferred from the image
     * producer.
     *
     * @param w The width of the pixel array.
     * @param h The height of the pixel array.
     */
    public void setDimensions(int w, int h)
    {
        // A negative width, height or scanline from the constructor means "take it from the
        // producer".
        this.status |= ImageObserver.WIDTH | ImageObserver.HEIGHT;
        if (this.rect.width < 0)
            this.rect.width = w;
        // For example, new PixelGrabber(img, 0, 0, -1, -1, true) has scan -1, which becomes the
        // source width here.
        if (this.scanline < 0)
            this.scanline = w;
        if (this.rect.height < 0)
            this.rect.height = h;
        // Allocating the RGB array up front makes every later delivery convert to default RGB
        // instead of filling the raw buffer.
        if (this.forceRGB && this.pixels == null)
            this.pixels = new int[this.rect.width * this.rect.height];
    }

    /**
     * This pixel grabber does not depend on the image production type.
     */
    public void setHints(int hints)
    {
        // Do nothing.
    }

    /**
     * Update a part of the pixel array in this pixel grabber using the
     * specified color model.
     *
     * @param x The x-coordinate of the rectangular portion.
     * @param y The y-coordinate of the rectangular portion.
     * @param w The width of the rectangular portion.
     * @param h The height of the rectangular portion.
     * @param cm The color model for the pixel array.
     * @param pixels The pixel array used to copy the source pixels.
     * @param off The offset to begin copying from the image source.
     * @param scan The number of pixels for the scanline.
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, int[] pixels, int off,
         int scan)
    {
        // Only the overlap with the grab rectangle is stored. A delivery entirely outside it
        // changes nothing, not even SOMEBITS.
        Rectangle pixelRegion = new Rectangle(x, y, w, h);
        Rectangle inters = this.rect.intersection(pixelRegion);
        if (inters.isEmpty())
            return;

        this.status |= ImageObserver.SOMEBITS;

        // Are we in the middle of writing non-RGB pixels?
        if (this.buffer != null && this.lastColorModel != cm)
        {
            // Translate the previous pixels into a RGB pixels buffer.
            this.pixels = new int[this.rect.width * this.rect.height];
            // A change of color model mid-grab converts everything stored so far to RGB. From then
            // on all deliveries take the converted path. The earlier deliveries may have been
            // int[] or byte[].
            Object tempPixels = this.buffer;
            for (int i = 0; i < this.pixels.length; i++)
                this.pixels[i] = this.lastColorModel.getRGB(tempPixels instanceof int[]
                    ? ((int[]) tempPixels)[i] : ((byte[]) tempPixels)[i] & 0xff);
            this.buffer = null;
            this.lastColorModel = null;
        }

        // Pixels array exists, so copy the pixel values directly into the
        // buffer.
        if (this.pixels != null)
        {
            int xend = inters.x + inters.width;
            int yend = inters.y + inters.height;
            for (int cy = inters.y; cy < yend; cy++)
            {
                // This is the destination row start, shifted by -rect.x so that adding cx gives
                // the column. Example: rect (10,5), scanline 100, offset 0, cy 7, cx 12 gives
                // 2*100 - 10 + 12 = 202.
                int off0 = ((cy - this.rect.y) * this.scanline + this.offset
                            - this.rect.x);
                // The source row start is shifted the same way: pixels[off] is the block's top
                // left pixel (x, y).
                int poff = ((cy - y) * scan + off - x);
                for (int cx = inters.x; cx < xend; cx++)
                {
                    int off1 = off0 + cx;
                    int poff1 = poff + cx;
                    this.pixels[off1] = cm.getRGB(pixels[poff1]);
                }
            }
            return;
        }

        // Set up the generic buffer to shallow copy the integer values.
        if (this.buffer == null)
            this.buffer = new int[this.rect.width * this.rect.height];

        // Copy array of integers into the pixel buffer.
        this.lastColorModel = cm;
        // Raw values are copied unconverted, and lastColorModel records how to read them.
        int xend = inters.x + inters.width;
        int yend = inters.y + inters.height;
        for (int cy = inters.y; cy < yend; cy++)
        {
            int off0 = ((cy - this.rect.y) * this.scanline + this.offset
                        - this.rect.x);
            int off1 = off0 + inters.x;
            int poff1 = (cy - y) * scan + off + inters.x - x;
            // Each row copies inters.width values.
            System.arraycopy(pixels, poff1, this.buffer, off1,
                             xend - inters.x);
        }
    }

    /**
     * Update a part of the pixel array in this pixel grabber using the
     * specified color model.
     *
     * @param x The x-coordinate of the rectangular portion.
     * @param y The y-coordinate of the rectangular portion.
     * @param w The width of the rectangular portion.
     * @param h The height of the rectangular portion.
     * @param cm The color model for the pixel array.
     * @param pixels The pixel array used to copy the source pixels.
     * @param off The offset to begin copying from the image source.
     * @param scan The number of pixels for the scanline.
     */
    public void setPixels
        (int x, int y, int w, int h, ColorModel cm, byte[] pixels, int off,
         int scan)
    {
        Rectangle pixelRegion = new Rectangle(x, y, w, h);
        Rectangle inters = this.rect.intersection(pixelRegion);
        if (inters.isEmpty())
            return;

        this.status |= ImageObserver.SOMEBITS;

        // Are we in the middle of writing non-RGB pixels?
        if (this.buffer != null && this.lastColorModel != cm)
        {
            // Translate the previous byte pixels into a RGB pixels buffer.
            this.pixels = new int[this.rect.width * this.rect.height];
            // Same conversion as the int[] path, reading the earlier byte or int deliveries.
            Object tempPixels = this.buffer;
            for (int i = 0; i < this.pixels.length; i++)
                this.pixels[i] = this.lastColorModel.getRGB(tempPixels instanceof int[]
                    ? ((int[]) tempPixels)[i] : ((byte[]) tempPixels)[i] & 0xff);
            this.buffer = null;
            this.lastColorModel = null;
        }

        // Pixels array exists, so translate pixel values in the byte array
        // into a integer array.
        if (this.pixels != null)
        {
            int xend = inters.x + inters.width;
            int yend = inters.y + inters.height;
            for (int cy = inters.y; cy < yend; cy++)
            {
                int off0 = ((cy - this.rect.y) * this.scanline + this.offset
                            - this.rect.x);
                int poff = ((cy - y) * scan + off - x);
                for (int cx = inters.x; cx < xend; cx++)
                {
                    int off1 = off0 + cx;
                    int poff1 = poff + cx;
                    // Java bytes are signed. Masking with 0xff maps (byte)0xF0 to 240 rather than
                    // -16.
                    this.pixels[off1] = cm.getRGB(pixels[poff1] & 0xff);
                }
            }
            return;
        }

        // Set up the generic buffer to shallow copy the byte values.
        if (this.buffer == null)
            this.buffer = new byte[this.rect.width * this.rect.height];

        // Copy array of bytes directly into the pixel buffer.
        this.lastColorModel = cm;
        int xend = inters.x + inters.width;
        int yend = inters.y + inters.height;
        for (int cy = inters.y; cy < yend; cy++)
        {
            int off0 = ((cy - this.rect.y) * this.scanline + this.offset
                        - this.rect.x);
            int off1 = off0 + inters.x;
            int poff1 = (cy - y) * scan + off + inters.x - x;
            System.arraycopy(pixels, poff1, this.buffer, off1,
                             xend - inters.x);
        }
    }

    /**
     * This pixel grabber does not store the properties of the image source.
     */
    public void setProperties(Hashtable props)
    {
        // Do nothing.
    }

    /**
     * Begin the grabbing pixel process.
     */
    public synchronized void startGrabbing()
    {
        // Progress arrives through the consumer callbacks, which update status and notify waiters.
        this.producer.startProduction(this);
    }

    /**
     * Return the current status of the image pixels.
     *
     * @return The current status of the image pixels.
     */
    public synchronized int status()
    {
        return this.getStatus();
    }
}
