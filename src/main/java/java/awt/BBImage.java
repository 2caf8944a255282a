/*
 * Wraps an SWT image behind java.awt.Image and builds it on demand from an ImageProducer. The
 * file, byte-array, URL and off-screen sources decode or snapshot pixels and push them into the
 * inner SWTImageConsumer, which gathers them in an SWT ImageData and turns them into the SWT image
 * when imageComplete arrives. getSWTImage starts that production the first time the image is asked
 * for while none exists, and registers the caller's observer to hear progress through
 * notifyObservers. _flush disposes the SWT image and its shared GC through _disposeImage and
 * detaches the consumer, so the next request loads again; flush leaves off-screen images alone.
 */
package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.www.content.image.IURLImageSourceFactory;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * SWT Specific: Image wrapper
 */
class BBImage extends java.awt.Image {
    
    static {
        // SWT's ImageLoader looks up an SVG rasterizer with ServiceLoader when data matches no
        // other format. The toolkit and SWT share one named module (see README), which must
        // declare that use, or loading a file that is not an image throws an Error.
        BBImage.class.getModule().addUses(org.eclipse.swt.internal.image.SVGRasterizer.class);
    }

    /**
     * The SWT image holding the pixels; null until production completes and again after a flush.
     * Each new image disposes the previous one first.
     */
    org.eclipse.swt.graphics.Image _image;
    Component component;
    /**
     * Disposed together with _image in _disposeImage; created lazily by getSharedGC.
     */
    BBGraphics.SharedGC sharedGC;
    ImageProducer source;
    /**
     * Non-null once production has been started; getSWTImage starts production only while this is
     * null, so one production runs per flush.
     */
    ImageConsumer consumer;
    /**
     * Observers registered by getSWTImage while the image is not ready; _flush replaces the
     * vector, dropping them.
     */
    Vector observers = new Vector();

    /**
     * Later set to MediaTracker.COMPLETE, or to ABORTED | ERRORED when loading fails.
     */
    int imageCompletionStatus = ImageObserver.WIDTH;
    
    /**
     * An inner class, so it writes the enclosing image's _image, imageCompletionStatus and
     * observers directly. Pixels accumulate in imageData, created on the first setPixels from the
     * sizes given to setDimensions.
     */
    class SWTImageConsumer implements ImageConsumer {
        
        ImageData imageData;
        int width = -1, height = -1;
        ColorModel model;
        Hashtable properties;
        int hints;
        int status;
        
        public void imageComplete(int status) {
            this.status = status;
            // No setPixels call ever arrived, for example after an IMAGEERROR from the producer,
            // so there is nothing to build an image from.
            if(imageData == null) {
                imageCompletionStatus = MediaTracker.ABORTED | MediaTracker.ERRORED;
                notifyObservers(ImageObserver.ERROR | ImageObserver.ABORT, 0, 0, 0, 0);
                return;
            }
            
            // An earlier image, such as the previous frame of an animation, is disposed before the
            // new one replaces it.
            _disposeImage(sharedGC, _image);
            _image = null;

            try {
                // Failures are swallowed here; _image then stays null and the check below reports
                // the error.
                _image = new org.eclipse.swt.graphics.Image(BBToolkit.getSwtDisplay(), imageData);
            } catch (IllegalArgumentException iae) {
            } catch (SWTException e) {
            } catch (SWTError e) {
            }

            if (_image == null) {
                imageCompletionStatus = MediaTracker.ABORTED | MediaTracker.ERRORED;
                notifyObservers(ImageObserver.ERROR | ImageObserver.ABORT, 0, 0, 0, 0);
                return;
            }
            
            org.eclipse.swt.graphics.Rectangle imageBounds = _image.getBounds();

            // Bytes counted as depth/8 per pixel, e.g. a 24-bit 100x50 image counts 3 * 50 * 100 =
            // 15000; depths below 8 count 0 by integer division.
            Util.imageAllocated(_image, (imageData.depth / 8) * imageData.height
                    * imageData.width);

            imageCompletionStatus = MediaTracker.COMPLETE;
            notifyObservers(ImageObserver.ALLBITS, 0, 0, imageBounds.width, imageBounds.height);
            
            // A finished image needs no image data, as the SWT image holds the pixels. An animated
            // frame keeps it, since the next frame may update only part of it.
            if (status != ImageConsumer.SINGLEFRAMEDONE) this.imageData = null;
        }

        public void setColorModel(ColorModel model) {
            this.model = model;
        }

        /**
         * width and height stay -1 until this is called; createImageData reads them on the first
         * setPixels.
         */
        public void setDimensions(int width, int height) {
            this.width = width;
            this.height = height;
            notifyObservers(ImageObserver.WIDTH | ImageObserver.HEIGHT, 0, 0, width, height);
        }

        public void setHints(int hints) {
            this.hints = hints;
        }

        /**
         * Once this.model is set it decides the palette and the argument is used only to fill it.
         * A DirectColorModel gives a mask palette, an IndexColorModel gives one RGB per map entry,
         * and anything else throws AWTError; the default RGB model is direct.
         */
        PaletteData createPalette(ColorModel model) {
            // Falls back to the model set in setColorModel (or the default RGB model)
            // when no model is passed in.
            if (model == null) {
                if (this.model == null) {
                    this.model = ColorModel.getRGBdefault();
                }
                model = this.model;
            }
            if (this.model == null) {
                this.model = model;
            }
            if (!(this.model instanceof DirectColorModel)) {
                if (this.model instanceof IndexColorModel) {
                    IndexColorModel icm = (IndexColorModel) this.model;
                    RGB[] rgbs = new RGB[icm.getMapSize()];
                    for (int i = 0; i < rgbs.length; i++) {
                        rgbs[i] = new RGB(icm.getRed(i), icm.getGreen(i), icm.getBlue(i));
                    }
                    return new PaletteData(rgbs);
                }
                throw new AWTError("unknown ColorModel usage");
            }
            
            DirectColorModel dcm = (DirectColorModel) this.model;
            return new PaletteData(dcm.getRedMask(), dcm.getGreenMask(), dcm.getBlueMask());
        }

        void createImageData(int width, int height, ColorModel model) {
            // Depth is capped at 24, so a 32-bit ARGB model gives 24-bit data and alpha is kept
            // separately through setAlphas.
            this.imageData = new ImageData(width, height, Math.min(model.getPixelSize(), 24), createPalette(model));
            if (model instanceof IndexColorModel) {
                // Copies the index model's transparent entry, which is -1 when it has none.
                this.imageData.transparentPixel = ((IndexColorModel)model).getTransparentPixel(); 
            }
        }

        /**
         * Copies one scan row per loop: row i reads from offset + (i - y) * scanSize. With y = 2,
         * h = 3, offset 0 and scanSize 10, rows 2, 3 and 4 read from 0, 10 and 20.
         */
        public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int offset, int scanSize) {
            if(imageData == null)
                createImageData(width, height, model);
            int curOffset = offset;
            int endY = y + h;
            for(int i = y; i < endY; i++) {
                imageData.setPixels(x, i, w,pixels, curOffset);
                curOffset += scanSize;
            }
            
            // Look for and save alpha data
            if (Util.gAlphaChannelSupport && _hasAlphaData(imageData, model)) {
                // One row's alpha values, reused for every row of the rectangle.
                byte alphas[] = new byte[w];
                curOffset = offset;
                boolean hasAlpha = false;;
                for (int i = y; i < endY; ++i) {
                    for (int j = 0; j < w; ++j) {
                        alphas[j] = (byte) (0xff & model.getAlpha(pixels[curOffset + j]));
                        
                        // Any value below fully opaque marks this rectangle as carrying alpha.
                        if (!hasAlpha && alphas[j] != (byte) 0xff)
                            hasAlpha = true;
                    }
                    imageData.setAlphas(x, i, w, alphas, 0);
                    curOffset += scanSize;
                }
                if (!hasAlpha) {
                    // This actually only checks if it all segments in the image have alpha or not (bad logic)

                    // We can do this as we know that imageData is a new imageData for this consumer
                    // (as it has not been converted into an SWT image yet)
                    imageData.alphaData = null;
                }
            }
            
            // This reports the delivered rectangle, as the byte variant does.
            notifyObservers(ImageObserver.SOMEBITS, x, y, w, h);
        }
        
        /**
         * Alpha is kept only for data of depth 24 or more. Index models always count; otherwise
         * the model is cast to DirectColorModel and counts only when its alpha mask is non-zero.
         */
        boolean _hasAlphaData(ImageData imageData, ColorModel colorModel) {
            if (imageData.depth < 24)
                return false;
            
            if (colorModel instanceof IndexColorModel)
                return true;
            
            DirectColorModel directColorModel = (DirectColorModel) colorModel;

            if (directColorModel.getAlphaMask() != 0)
                return true;
            
            return false;
        }
        
        /**
         * Same steps as the int variant for pixels of at most 8 bits.
         */
        public void setPixels(int x, int y, int w, int h, ColorModel model, byte [] pixels, int offset, int scanSize) {
            if(imageData == null)
                createImageData(width, height, model);
            int curOffset = offset;
            int endY = y + h;
            for(int i = y; i < endY; i++) {
                imageData.setPixels(x, i, w, pixels, curOffset);
                curOffset += scanSize;
            }
            
            // Look for and save alpha data
            if (Util.gAlphaChannelSupport && _hasAlphaData(imageData, model)) {
                byte alphas[] = new byte[w];
                curOffset = offset;
                boolean hasAlpha = false;;
                for (int i = y; i < endY; ++i) {
                    for (int j = 0; j < w; ++j) {
                        alphas[j] = (byte) (0xff & model.getAlpha(pixels[curOffset + j]));
                        
                        if (!hasAlpha && alphas[j] != (byte) 0xff)
                            hasAlpha = true;
                    }
                    imageData.setAlphas(x, i, w, alphas, 0);
                    curOffset += scanSize;
                }
                if (!hasAlpha) {
                    // This actually only checks if it all segments in the image have alpha or not (bad logic)

                    // We can do this as we know that imageData is a new imageData for this consumer
                    // (as it has not been converted into an SWT image yet)
                    imageData.alphaData = null;
                }
            }
            
            notifyObservers(ImageObserver.SOMEBITS, x, y, w, h);
        }

        /**
         * Properties are stored for the image but getProperty does not consult them.
         */
        public void setProperties(Hashtable props) {
            this.properties = props;
            notifyObservers(ImageObserver.PROPERTIES, 0, 0, 0, 0);
        }
    }
    
    /**
     * Base producer: subclasses supply openStream, the data is decoded with SWT's ImageLoader, and
     * the first frame is pushed to every registered consumer in a single pass. Afterwards
     * consumers and cached frames are cleared, so the next startProduction decodes again.
     */
    static class SWTImageSource implements ImageProducer {
        
        ImageData [] imageData;
        Vector consumers = new Vector();
        
        public SWTImageSource() {
        }
        
        /**
         * A consumer already registered is not added twice, so it gets each callback once.
         */
        public synchronized void addConsumer(ImageConsumer ic) {
            // if already added consume just return
            if(isConsumer(ic)) 
                return;
            consumers.addElement(ic);
        }

        public synchronized boolean isConsumer(ImageConsumer ic) {
            return consumers.contains(ic);
        }

        /**
         * No stream means nothing to load; getImageData then reports IMAGEERROR.
         */
        public InputStream openStream() {
            return null;
        }
        
        /**
         * Returns the cached frames if a decode already succeeded; otherwise opens the stream and
         * decodes it.
         */
        public ImageData [] getImageData() {
            if(imageData != null) 
                return imageData;
            
            imageData = null;
            InputStream is = openStream();
            
            try {
	            if(is == null) {
	                imageData = null;
	            } else { 
	                ImageLoader il = new ImageLoader(); 
	                // ImageLoader returns one ImageData per frame, so a multi-image file yields
	                // several.
	                imageData = il.load(is); 
	            }
            } catch (SWTException swte) {
                // Invalid image data caught
            } catch (SWTError swte) {
                // Invalid image data caught
            } catch (IllegalArgumentException iae) {
                // Invalid image data caught
            }
            
            // A null stream, an undecodable stream or zero frames all end here, and every
            // registered consumer is told loading failed.
            if(imageData == null || imageData.length == 0) {
                for(int i = 0; i < consumers.size(); i++) {
                    ImageConsumer ic = (ImageConsumer)consumers.elementAt(i);
                    // Each registered consumer is told loading failed.
                    ic.imageComplete(ImageConsumer.IMAGEERROR);
                }
            }
            
            return imageData;
        }

        /**
         * Drops the cached frames so the next getImageData reads the stream again.
         */
        public void flush() {
            //Currently imageData can be > 1 if one file contains > 1 image (i.e. gifs)
            imageData = null;
        }

        public synchronized void removeConsumer(ImageConsumer ic) {
            consumers.removeElement(ic);
        }

        public void requestTopDownLeftRightResend(ImageConsumer ic) {
        }

        /**
         * Only the first frame is delivered; the consumer is registered first so it is among those
         * notified.
         */
        public void startProduction(ImageConsumer ic) {
            addConsumer(ic);

            ImageData [] ids = getImageData(); 
            if(ids == null || ids.length == 0)
            {
                for(int i = 0; i < consumers.size(); i++) {
                    ImageConsumer consumer = (ImageConsumer)consumers.elementAt(i);
                    consumer.imageComplete(ImageConsumer.IMAGEERROR);
                }
                
                return;
            }
            
            ImageData imageData = ids[0];
            ColorModel colorModel;
            
            // An indexed palette becomes an IndexColorModel of the same entries. A transparent
            // index outside the palette, e.g. 20 for 16 colours, becomes -1 (none).
            if(!imageData.palette.isDirect) {
                RGB [] colors = imageData.palette.getRGBs();
                int size = colors.length;
                byte [] reds = new byte[size];
                byte [] greens = new byte[size];
                byte [] blues = new byte[size];
                for(int i = 0; i < size; i++) {
                    RGB color = colors[i];
                    reds[i] = (byte)color.red;
                    greens[i] = (byte)color.green;
                    blues[i] = (byte)color.blue;
                }
                int tPixel = imageData.transparentPixel;
                if(tPixel >= size) 
                    tPixel = -1;
                colorModel = new IndexColorModel(imageData.depth, size, reds, greens, blues, tPixel);
            } else {
                // A direct palette becomes a DirectColorModel from its masks, without an alpha
                // mask.
                colorModel = new DirectColorModel(imageData.depth, imageData.palette.redMask, imageData.palette.greenMask, imageData.palette.blueMask);
            }
                        
            Hashtable properties = new Hashtable();
            Object pixels;
            // Depths up to 8 fit one byte per pixel, deeper data needs an int. The buffer holds
            // width * height pixels and setPixels is given scanSize equal to width, so row r
            // starts at r * width.
            if(imageData.depth <= 8) {
                pixels = new byte[imageData.width * imageData.height];
                imageData.getPixels(0, 0, ((byte [])pixels).length, (byte [])pixels, 0);
            } else {
                pixels = new int[imageData.width * imageData.height];
                imageData.getPixels(0, 0, ((int [])pixels).length, (int [])pixels, 0);
            }
            
            // Call order matters to SWTImageConsumer: setDimensions must precede setPixels, which
            // sizes ImageData from it, and imageComplete must come last to build the SWT image.
            for(int i = 0; i < consumers.size(); i++) {
                ImageConsumer consumer = (ImageConsumer)consumers.elementAt(i);
                consumer.setDimensions(imageData.width, imageData.height);
                consumer.setProperties(properties);
                consumer.setColorModel(colorModel);
                consumer.setHints(ImageConsumer.SINGLEPASS |
                                  ImageConsumer.SINGLEFRAME);
                if(imageData.depth <= 8) 
                    consumer.setPixels(0, 0, imageData.width, imageData.height, colorModel, (byte [])pixels, 0, imageData.width);
                else
                    consumer.setPixels(0, 0, imageData.width, imageData.height, colorModel, (int [])pixels, 0, imageData.width);
                
                consumer.imageComplete(ImageConsumer.STATICIMAGEDONE);
            }
            // Production ends by forgetting consumers and the cache, so a later request starts
            // from the stream again.
            consumers.removeAllElements();  
            this.imageData = null;
        }
    }
    
    
    /**
     * An inner class, so its constructor creates the enclosing image's SWT image at once and marks
     * it complete, with no stream involved.
     */
    class OffScreenImageSource extends SWTImageSource {
        int imWidth, imHeight;
        public OffScreenImageSource(int width, int height) {
            // Each side is at least 1, as SWT cannot create an empty image; the accounting below
            // still uses the raw sizes.
            this.imWidth = Math.max(1, width);
            this.imHeight = Math.max(1, height);

            _disposeImage(sharedGC, _image);
            _image = null;

            _image = new org.eclipse.swt.graphics.Image(BBToolkit.getSwtDisplay(), this.imWidth, this.imHeight);

            // Raw sizes are used here: a 0x10 request makes a 1x10 image but counts 0 bytes.
            Util.imageAllocated(_image, 4 * width * height);

            imageCompletionStatus = MediaTracker.COMPLETE;
        }
        
        /**
         * If the image was disposed, for example by _flush(false), a blank one is recreated. Its
         * current pixels are returned as the single frame, which startProduction passes to the
         * consumer, whose imageComplete replaces _image with an image built from them.
         */
        public ImageData [] getImageData() {
            if(BBImage.this._image == null) {
                _image = new org.eclipse.swt.graphics.Image(BBToolkit.getSwtDisplay(), imWidth, imHeight);
                Util.imageAllocated(_image, 4 * imWidth * imHeight);
                imageCompletionStatus = MediaTracker.COMPLETE;
            }
            return new ImageData [] {BBImage.this._image.getImageData()};
        }
    }
    
    /**
     * A file that cannot be opened gives a null stream, reported as IMAGEERROR.
     */
    static class FileImageSource extends SWTImageSource {
        String fileName;
        public FileImageSource(String fileName) {
            this.fileName = fileName;
        }
        public InputStream openStream() {
            try {
                return new FileInputStream(fileName);
            } catch (IOException e) {
            }
            return null;
        }
    }

    /**
     * Keeps the array itself and the range, so the bytes are read from it each time production
     * runs.
     */
    static class ByteArrayImageSource extends SWTImageSource {
        byte [] data;
        int offset, length;

        public ByteArrayImageSource(byte [] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
        }
        public InputStream openStream() {
            return new ByteArrayInputStream(data, offset, length);
        }
    }

    
    /**
     * The URL is opened anew on each decode; an IOException gives a null stream and an error.
     */
    static class URLImageSource extends SWTImageSource {
        URL url;
        public URLImageSource(URL url) {
            this.url = url;
        }
        public InputStream openStream() {
            try {
                return url.openStream();
            } catch (IOException e) {
            }
            return null;
        }
    }

    
    /**
     * Produces URLImageSource instances for URLs through the shared factory interface.
     */
    static class URLImageSourceFactory implements IURLImageSourceFactory {
        public Object getImageSource(URL url) {
            return new URLImageSource(url);
        }
    }

    /**
     * Dispose image in the UI thread
     */
    static void _disposeImage(final BBGraphics.SharedGC sharedGC, final org.eclipse.swt.graphics.Image image) {
        // Nothing to release for a null image. The accounting is updated on the calling thread,
        // while both disposals run in syncExec with the shared GC released before the image.
        if(image == null) return;
        Util.imageDisposed(image);
        BBToolkit.syncExec(new Runnable() { public void run() { 
            if (sharedGC != null) {
                sharedGC.dispose();
            }
            image.dispose();
        }});
    }

    BBImage() {
    }
        
    /**
     * BBImage constructor.
     */
    BBImage(Component target, int width, int height) {
        // The off-screen source creates the SWT image immediately; component is assigned before
        // fillBackground so the image is fully set up when drawing starts.
        this();
        this.source = new OffScreenImageSource(width, height);
        this.component = target;
        fillBackground(target, width, height);
    }
    
    
    BBImage(byte [] imageData, int imageOffset, int imageLength) {
        this();
        // Loading is deferred: nothing is read until getSWTImage starts production.
        this.source = new ByteArrayImageSource(imageData, imageOffset, imageLength);
    }
    
    BBImage(String filename) {
        this();
        this.source = new FileImageSource(filename);
    }
    
    BBImage(URL url) {
        this();
        this.source = new URLImageSource(url);
    }
    
    BBImage(ImageProducer producer) {
        this();
        this.source = producer;
    }
    
    /**
     * Fills the image with the background color of the target component.
     * @param target
     * @param width
     * @param height
     */
    void fillBackground(Component target, int width, int height) {
        // With no background colour or no graphics context the image is left as SWT created it.
        Color color = target.getBackground();
        if(color == null)
            return;
        Graphics gc = getGraphics();
        if(gc == null)
            return;
        gc.setColor(color);
        gc.fillRect(0, 0, width, height);
        gc.dispose();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    protected void finalize() {
        
        // Release the image resources on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() { public void run() {
            // flush skips off-screen images, so _flush(false) follows to release them too; if
            // flush already freed the image, _disposeImage returns at once for the null image.
            BBImage.this.flush();
            BBImage.this._flush(false);
        }});
    }

    /**
     * Flush the image by calling _flush; off-screen images are kept.
     */
    public synchronized void flush() {
        // Passing true keeps off-screen images, which cannot be rebuilt from any stream.
        _flush(true);
    }
    
    /** 
     * Free the SWT resources associated with this image
     * @param checkForNonFlushables
     */
    private void _flush(boolean checkForNonFlushables) {
        // Off-screen images are released only when the check is turned off, as finalize does.
        if(checkForNonFlushables && source instanceof OffScreenImageSource) return;

        _disposeImage(sharedGC, _image);
        _image = null;

        // Detaching and clearing the consumer lets the next getSWTImage start a fresh production.
        if (source != null && consumer != null) {
            source.removeConsumer(consumer);
        }
        consumer = null;
        
        observers = new Vector();
    }

    /**
     * @return a graphics context for this image, or null if none can be created
     */
    public Graphics getGraphics() {
        // The debug flag selects the debugging graphics; SWT failures while building either
        // graphics give null.
        try {
            if(BBGraphicsDebug.Debug) 
                return new BBGraphicsDebug(this);
            return new BBGraphics(this);
        } catch (SWTException e) {
            return null;
        } catch (SWTError e) {
            return null;
        }  catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @see java.awt.Image#getHeight(ImageObserver)
     */
    public int getHeight(ImageObserver observer) {
        // Asking for the height starts production if needed and registers the observer; -1 means
        // the image is not ready yet.
        org.eclipse.swt.graphics.Image image = getSWTImage(observer);
        if (image == null) {
            return -1;
        } else {
            org.eclipse.swt.graphics.Rectangle size = image.getBounds();
            return size.height;
        }
    }

    
    /**
     * @see java.awt.Image#getProperty(String, ImageObserver)
     */
    public Object getProperty(String name, ImageObserver observer) {
    	// Always answers UndefinedProperty, whatever the producer supplied.
    	return java.awt.Image.UndefinedProperty;
    }

    /**
     * @return the shared GC of this image, created on first use
     */
    synchronized BBGraphics.SharedGC getSharedGC() {
        // Synchronized so concurrent callers share one GC.
        if(sharedGC == null)
            sharedGC = new BBGraphics.SharedGC(component, this);
        return sharedGC;
    }

    /**
     * @see java.awt.Image#getSource()
     */
    public ImageProducer getSource() {
        return source;
    }
    
    org.eclipse.swt.graphics.Image getSWTImage() {
        return getSWTImage(null);
    }
    
    /**
     * @return the SWT image, or null while it is still being produced
     */
    org.eclipse.swt.graphics.Image getSWTImage(ImageObserver observer) {
        // Observers are only recorded while the image is missing, and each at most once.
        if(_image == null) {
            if(observer != null && !observers.contains(observer)) observers.addElement(observer);
            
            if(consumer == null) {
                consumer = new SWTImageConsumer();
                // The sources here produce synchronously, so a decodable stream has usually set
                // _image before this call returns and the result below is non-null.
                source.startProduction(consumer);
            }
        }
        return _image;
    }

    /**
     * @param infoflags
     * @param x
     * @param y
     * @param width
     * @param height
     */
    void notifyObservers(int infoflags, int x, int y, int width, int height) {
        //Once an observer no longer receives image updates, it should be removed
        //Notify from the last to first since the removal should be done efficiently
        for(int i = observers.size() - 1; i >= 0; i--) {
            ImageObserver observer = (ImageObserver)observers.elementAt(i);
            boolean keepNotifying = observer.imageUpdate(this, infoflags, x, y, width, height);
            // An observer that returns false is dropped; walking from the end keeps the indexes of
            // unvisited observers valid.
            if(!keepNotifying) observers.removeElement(observer);
        }
    }

    /**
     * @see java.awt.Image#getWidth(ImageObserver)
     */
    public int getWidth(ImageObserver observer) {
        // Same as getHeight: starts production if needed and gives -1 while the image is not
        // ready.
        org.eclipse.swt.graphics.Image image = getSWTImage(observer);
        if (image == null) {
            return -1;
        } else {
            org.eclipse.swt.graphics.Rectangle size = image.getBounds();
            return size.width;
        }
    }
}
