/*
 * Receives an image's dimensions, properties, color model, ordering hints and pixel blocks in byte
 * or int form, and a closing status through imageComplete.
 */
package java.awt.image;

import java.util.Hashtable;

public interface ImageConsumer {

    // hints for setHints
    int RANDOMPIXELORDER = 1;
    /**
     * The hints are distinct bits, so several can be ORed into one setHints argument; the status
     * values below are plain codes, not bits.
     */
    int TOPDOWNLEFTRIGHT = 2;
    int COMPLETESCANLINES = 4;
    int SINGLEPASS = 8;
    int SINGLEFRAME = 16;

    // status for imageComplete
    int IMAGEERROR = 1;
    int SINGLEFRAMEDONE = 2;
    int STATICIMAGEDONE = 3;
    int IMAGEABORTED = 4;

    void setDimensions(int width, int height);

    void setProperties(Hashtable props);

    void setColorModel(ColorModel model);

    void setHints(int hintflags);

    void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize);

    void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize);

    void imageComplete(int status);
}
