/*
 * Passes every image-consumer call unchanged to the consumer in the protected field, which must be
 * set before any call arrives. Subclasses override only the calls they alter. getFilterInstance
 * hands out a clone so that each consumer's chain keeps its own consumer link.
 */
package java.awt.image;

import java.util.Hashtable;

public class ImageFilter implements ImageConsumer, Cloneable {
    protected ImageConsumer consumer;

    public ImageFilter() {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // unreachable
        }
        return null;
    }

    public ImageFilter getFilterInstance(ImageConsumer cons) {
        return (ImageFilter) this.clone();
    }

    public void imageComplete(final int status) {
        consumer.imageComplete(status);
    }

    public void resendTopDownLeftRight(final ImageProducer producer) {
        producer.requestTopDownLeftRightResend(this);
    }

    public void setColorModel(final ColorModel model) {
        consumer.setColorModel(model);
    }

    public void setDimensions(final int width, final int height) {
        consumer.setDimensions(width, height);
    }

    public void setHints(final int hints) {
        consumer.setHints(hints);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
    }

    public void setPixels(final int x, final int y,
                          final int w, final int h,
                          final ColorModel model,
                          final byte[] pixels,
                          final int off,
                          final int scansize) {
        consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
    }

    /**
     * Appends rather than replaces: a missing key stores the value, and an existing one becomes
     * old + " " + value. Two filters in a chain therefore leave both their toString forms under
     * filters.
     */
    void setProperty(Hashtable properties, Object key, Object value) {
        Object old = properties.get(key);
        if (old == null) {
            old = value;
        } else {
            old = old + " " + value;
        }
        properties.put(key, old);
    }

    public void setProperties(Hashtable properties) {
        // This filter is recorded under "filters" before the properties go downstream, in a copy,
        // as the producer may pass the same table to other consumers.
        properties = (Hashtable) properties.clone();
        setProperty(properties, "filters", this);
        consumer.setProperties(properties);
    }
}
