package java.awt.image;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Image source class using arrays to generate the appropriate pixel info.
 */
public class MemoryImageSource
    implements ImageProducer
{
    /** The width of the image source. */
    int width;

    /** The height of the image source. */
    int height;

    /** The color model used to translate the pixels. */
    ColorModel colorModel;

    /** The array of pixels. */
    Object pixels;

    /** The offset within the pixel array. */
    int offset;

    /** The number of pixels to cover the next scanline. */
    int scanline;

    /** The list of consumers for producing pixel updates. */
    Vector consumers;

    /** Whether update animation is supported in this image source. */
    boolean animated;

    /** Whether buffer updates will be done on the full pixel buffer. */
    boolean fullBuffers;

    /** The properties of this image source. */
    Hashtable properties;

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param pixels The integer array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     */
    public MemoryImageSource(int width, int height, int[] pixels, int offset,
                             int scanline)
    {
        // int[] pixels given without a color model are read through the default RGB model, so each
        // int is a packed ARGB value.
        this.init(width, height, ColorModel.getRGBdefault(), pixels, offset,
                  scanline, null);
    }

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param pixels The integer array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scan The number of pixels for the next scanline.
     * @param props The properties of the image source.
     */
    public MemoryImageSource
        (int width, int height, int[] pixels, int offset, int scan,
         Hashtable props)
    {
        // Same as the five-argument int[] form, but props becomes the property table sent to every
        // consumer.
        this.init(width, height, ColorModel.getRGBdefault(), pixels, offset,
                  scan, props);
    }

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param colorModel The color model used to translate the pixels.
     * @param pixels The byte array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     */
    public MemoryImageSource
        (int width, int height, ColorModel colorModel, byte[] pixels,
         int offset, int scanline)
    {
        // The bytes are read through colorModel, so it must accept byte-sized values.
        this.init(width, height, colorModel, pixels, offset, scanline, null);
    }

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param colorModel The color model used to translate the pixels.
     * @param pixels The integer array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     */
    public MemoryImageSource
        (int width, int height, ColorModel colorModel, int[] pixels,
         int offset, int scanline)
    {
        this.init(width, height, colorModel, pixels, offset, scanline, null);
    }

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param colorModel The color model used to translate the pixels.
     * @param pixels The byte array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     * @param props The properties of the image source.
     */
    public MemoryImageSource
        (int width, int height, ColorModel colorModel, byte[] pixels,
         int offset, int scanline, Hashtable props)
    {
        this.init(width, height, colorModel, pixels, offset, scanline, props);
    }

    /**
     * Initialize this image source producer.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param colorModel The color model used to translate the pixels.
     * @param pixels The integer array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     * @param props The properties of the image source.
     */
    public MemoryImageSource
        (int width, int height, ColorModel colorModel, int[] pixels,
         int offset, int scanline, Hashtable props)
    {
        this.init(width, height, colorModel, pixels, offset, scanline, props);
    }

    /**
     * Add a consumer to this image source. If the specified consumer already
     * exists in the image source, don't add it again.
     *
     * @param ic The consumer of this new image source.
     */
    public synchronized void addConsumer(ImageConsumer ic)
    {
        // A consumer already in the list gets no second copy of the image. The Vector lookup uses
        // equals().
        if (this.isConsumer(ic))
            return;
        // The consumer is listed before init(ic) sends the image, so isConsumer reports true while
        // its callbacks run.
        this.consumers.addElement(ic);
        this.init(ic);
    }

    /**
     * Initialize some of the buffered variables used for internal production
     * of this image source.
     *
     * @param newCM The new color model.
     * @param pixels The array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     */
    void init(ColorModel newCM, Object pixels, int offset, int scanline)
    {
        // This only swaps the pixel source and its model. Width, height, properties and consumers
        // stay as they were, so a new buffer must still cover width x height at the given
        // scanline.
        this.colorModel = newCM;
        this.pixels = pixels;
        this.offset = offset;
        this.scanline = scanline;
    }

    /**
     * Initialize the internal variables used for internal production of this
     * image source.
     *
     * @param width The width of the memory pixels image source.
     * @param height The height of the memory pixels image source.
     * @param colorModel The color model used to translate the pixels.
     * @param pixels The array of pixel values.
     * @param offset The offset of the starting pixels.
     * @param scanline The number of pixels for the next scanline.
     * @param props The properties of the image source.
     */
    void init
        (int width, int height, ColorModel colorModel, Object pixels,
         int offset, int scanline, Hashtable props)
    {
        // Each constructor starts with an empty consumer list.
        this.init(colorModel, pixels, offset, scanline);
        this.width = width;
        this.height = height;
        // A null props becomes an empty table, so consumers never receive null from setProperties.
        this.properties = (props == null) ? new Hashtable(): props;
        this.consumers = new Vector();
    }

    /**
     * Initialize the attributes of the image source consumer. For example,
     * the width, height, and color model are initially set, before updating
     * the pixels for the first set of pixels.
     *
     * @param ic The image consumer.
     */
    void init(ImageConsumer ic)
    {
        // Send the dimensions, properties, and colorModel to the image
        // consumer.
        ic.setDimensions(this.width, this.height);
        // The order is fixed: dimensions, properties, color model, hints, then pixels. A consumer
        // knows the size and model before its first setPixels.
        ic.setProperties(this.properties);
        ic.setColorModel(this.colorModel);
        int hints;
        // Full-buffer animation sends whole frames, top-down in complete scanlines. Partial
        // animation sends arbitrary rectangles, so no ordering is promised. A static image is one
        // pass, one frame.
        if (this.animated)
            hints = this.fullBuffers
                    ? (ImageConsumer.TOPDOWNLEFTRIGHT
                       | ImageConsumer.COMPLETESCANLINES)
                    : ImageConsumer.RANDOMPIXELORDER;
        else
            hints = (ImageConsumer.TOPDOWNLEFTRIGHT |
                     ImageConsumer.COMPLETESCANLINES |
                     ImageConsumer.SINGLEPASS |
                     ImageConsumer.SINGLEFRAME);
        ic.setHints(hints);
        // The whole image goes out here. In static mode this ends with STATICIMAGEDONE; in
        // animated mode it ends with SINGLEFRAMEDONE.
        this.setPixels(ic, 0, 0, this.width, this.height, true);
    }

    /**
     * Test whether a specified consumer is already in the image source
     * producer's consumer list.
     *
     * @param ic The consumer to find in the image source.
     */
    public synchronized boolean isConsumer(ImageConsumer ic)
    {
        return this.consumers.contains(ic);
    }

    /**
     * Send all the pixel information which has been previously changed
     * in the buffer to the consumers.
     */
    public void newPixels()
    {
        // Outside animation this does nothing, because consumers already received the finished
        // static image when they were added.
        if (!this.animated)
            return;
        // framenotify is true, so every consumer gets SINGLEFRAMEDONE after the full frame.
        this.setPixels(0, 0, this.width, this.height, true);
    }

    /**
     * Change a section of the pixels using the specified pixels and the
     * specified color model.
     *
     * @param pixels The array of new pixels used.
     * @param cm The color model used to implicitly calculate the pixels.
     * @param off The offset in the pixels array.
     * @param scanline The number of pixels for the next scanline.
     */
    public synchronized void newPixels
        (byte[] pixels, ColorModel cm, int off, int scanline)
    {
        // The buffer is replaced even when not animated. Later consumers see the new data, but
        // existing ones are only sent it in animated mode.
        this.init(cm, pixels, off, scanline);
        this.newPixels();
    }

    /**
     * Change a section of the pixels using the specified pixels and the
     * specified color model.
     *
     * @param pixels The array of new pixels used.
     * @param cm The color model used to implicitly calculate the pixels.
     * @param off The offset in the pixels array.
     * @param scanline The number of pixels for the next scanline.
     */
    public synchronized void newPixels
        (int[] pixels, ColorModel cm, int off, int scanline)
    {
        // Same as the byte[] form. Dimensions are unchanged, so the new array must match them.
        this.init(cm, pixels, off, scanline);
        this.newPixels();
    }

    /**
     * Change a section of the pixels using the specified pixels.
     *
     * @param x The x-coordinate of the rectangular area.
     * @param y The y-coordinate of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     */
    public synchronized void newPixels(int x, int y, int w, int h)
    {
        // Partial updates default to ending each one with a frame notification.
        this.newPixels(x, y, w, h, true);
    }

    /**
     * Change a section of the pixels using the specified pixels and repaint
     * the changes to the consumer. The actual pixels array must be
     * previously updated to reflect this operation, and this method will
     * only notify the consumer to update the minimum of that section.
     *
     * @param x The x-coordinate of the rectangular area.
     * @param y The y-coordinate of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param framenotify Whether the new frame notification will occur.
     */
    public synchronized void newPixels
        (int x, int y, int w, int h, boolean framenotify)
    {
        if (!this.animated)
            return;
        // In full-buffer mode the rectangle is ignored and the whole image is resent.
        if (this.fullBuffers)
            this.setPixels(0, 0, this.width, this.height, framenotify);
        else
        {
            // The size is clamped to the image from x and y, for example w = 500 at x = 10 on a
            // 100-wide image becomes 90.
            int newW = Math.min(w, this.width - x);
            int newH = Math.min(h, this.height - y);
            this.setPixels(x, y, newW, newH, framenotify);
        }
    }

    /**
     * Remove the consumer from the list of consumers to send pixels to.
     *
     * @param ic The consumer to stop pixel production.
     */
    public synchronized void removeConsumer(ImageConsumer ic)
    {
        // Removing a consumer that is not listed leaves the list unchanged.
        this.consumers.removeElement(ic);
    }

    /**
     * Request a one-time resend of the image data in top-down, left-right
     * order. This method does nothing.
     *
     * @param ic The consumer of this image source.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
        // Do nothing.
    }

    /**
     * Turn on/off the animation processing. When the animation is turned on,
     * the consumers receive pixel updates by multiple frames, instead of
     * completing all the frame updates at once (when animation is turned
     * off).
     *
     * @param animated Whether to turn animation on (if true) or turn
     * animation off (if false).
     */
    public synchronized void setAnimated(boolean animated)
    {
        // Turning animation on only sets the flag. Consumers already added keep the hints they
        // were given.
        this.animated = animated;
        if (!animated)
        {
            // Consumer callbacks run while this object's monitor is held.
            for (int i = 0; i < this.consumers.size(); i++)
            {
                ImageConsumer ic = (ImageConsumer) consumers.elementAt(i);
                // Each current consumer is told the image is final.
                ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
            }
            // All consumers are dropped after STATICIMAGEDONE, so one must be added again to
            // receive further data.
            this.consumers.removeAllElements();
            return;
        }
    }

    /**
     * If full buffer updates are turned on, the whole pixel buffer is always
     * updated instead of updating just the minimum amount. This is useful
     * when the program is continuously changing the locations of the pixels
     * (eg. panning the pixel buffer).
     *
     * @param fullbuffer Whether full buffer updates are turned on.
     */
    public synchronized void setFullBufferUpdates(boolean fullbuffer)
    {
        // This takes effect on the next newPixels call. Hints already sent to existing consumers
        // are not resent.
        this.fullBuffers = fullbuffer;
    }

    /**
     * Transfer the rectangular section of the image source to the specified
     * consumers.
     *
     * @param x The x-coordinate of the rectangular area.
     * @param y The y-coordinate of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     * @param framenotify Whether frame notification should occur.
     */
    synchronized void setPixels
        (int x, int y, int w, int h, boolean framenotify)
    {
        // The list is walked by index under the monitor, so it cannot change during delivery.
        for (int i = 0; i < this.consumers.size(); i++)
        {
            ImageConsumer ic = (ImageConsumer) consumers.elementAt(i);
            this.setPixels(ic, x, y, w, h, framenotify);
        }
    }

    /**
     * Update a section of a specific image consumer with pixel values.
     *
     * @param ic The image consumer to update.
     * @param x The x-coordinate of the rectangular area.
     * @param y The y-coordinate of the rectangular area.
     * @param w The width of the rectangular area.
     * @param h The height of the rectangular area.
     */
    void setPixels
        (ImageConsumer ic, int x, int y, int w, int h, boolean framenotify)
    {
        // Any pixel holder that is not an int[] is cast to byte[]. The constructors accept only
        // those two array types. The offset passed on is that of the rectangle's top left pixel.
        int off = this.offset + y * this.scanline + x;
        if (this.pixels instanceof int[])
            ic.setPixels(x, y, w, h, this.colorModel, (int[]) this.pixels,
                         off, this.scanline);
        else
            ic.setPixels(x, y, w, h, this.colorModel, (byte[]) this.pixels,
                         off, this.scanline);
        // Animated delivery ends with SINGLEFRAMEDONE only when framenotify is set. Static
        // delivery always ends with STATICIMAGEDONE.
        if (this.animated)
        {
            if (framenotify)
                ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
        }
        else
            ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
    }

    /**
     * Begin production of a specified image consumer of the pixels. This
     * perform the same action as addConsumer(ImageConsumer).
     *
     * @param ic The image consumer to start production.
     */
    public void startProduction(ImageConsumer ic)
    {
        // A consumer that is already registered gets nothing resent.
        this.addConsumer(ic);
    }
}
