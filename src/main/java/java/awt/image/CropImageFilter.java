/*
 * Cuts a streamed image down to a fixed rectangle. setDimensions reports the rectangle's size, and
 * each setPixels block is intersected with the rectangle and re-addressed so the rectangle's
 * top-left becomes the consumer's origin. setProperties adds the rectangle under croprect before
 * the base filter records itself.
 */
package java.awt.image;

import java.awt.Rectangle;
import java.util.Hashtable;

public class CropImageFilter extends ImageFilter {
    Rectangle cropRect;

    public CropImageFilter(int x, int y, int w, int h) {
        this.cropRect = new Rectangle(x, y, w, h);
    }
    @Override
    public void setDimensions(int width, int height) {
        // The consumer only sees the cropped area.
        super.setDimensions(cropRect.width, cropRect.height);
    }
    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        // Example: with crop (10,5,20,20) and a 50x50 block at (0,0), off 0 and scansize 50, the
        // forwarded block is 20x20 at (0,0) starting at index 5*50+10+0 = 260. scansize stays 50
        // because the rows still lie in the producer's array.
        Rectangle sourceRect = new Rectangle(x, y, w, h);
        Rectangle intersectionRect = cropRect.intersection(sourceRect);
        // Blocks that miss the rectangle entirely, such as rows above it, are dropped without
        // reaching the consumer.
        if (intersectionRect.isEmpty()) {
            return;
        }
        super.setPixels(intersectionRect.x - cropRect.x, intersectionRect.y - cropRect.y,
                        intersectionRect.width, intersectionRect.height,
                        model,
                        pixels, (intersectionRect.y - y) * scansize + (intersectionRect.x - x) + off,
                        scansize);
    }
    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        Rectangle sourceRect = new Rectangle(x, y, w, h);
        Rectangle intersectionRect = cropRect.intersection(sourceRect);
        if (intersectionRect.isEmpty()) {
            return;
        }
        super.setPixels(intersectionRect.x - cropRect.x, intersectionRect.y - cropRect.y,
                        intersectionRect.width, intersectionRect.height,
                        model,
                        pixels, (intersectionRect.y - y) * scansize + (intersectionRect.x - x) + off,
                        scansize);
    }
    @Override
    public void setProperties(Hashtable properties) {
        // The crop rectangle is recorded before forwarding, appended to any croprect value already
        // present, in a copy of the producer's table.
        properties = (Hashtable) properties.clone();
        setProperty(properties, "croprect", this.cropRect);
        super.setProperties(properties);
    }
}
