/*
 * Scales an image to the width and height given at construction by handing every call to
 * ReplicateScaleFilter. The constructor and each override here only forward their arguments
 * unchanged, so results equal that superclass's.
 */
package java.awt.image;

public class AreaAveragingScaleFilter extends ReplicateScaleFilter {
    public AreaAveragingScaleFilter(int width, int height) {
        super(width, height);
    }
    @Override
    public void setHints(int hints) {
        super.setHints(hints);
    }
    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        super.setPixels(x, y, w, h, model, pixels, off, scansize);
    }
    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        super.setPixels(x, y, w, h, model, pixels, off, scansize);
    }
}
