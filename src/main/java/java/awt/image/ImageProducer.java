/*
 * Manages the consumers an image producer delivers pixels to.
 */
package java.awt.image;

public interface ImageProducer {

    void addConsumer(ImageConsumer ic);

    boolean isConsumer(ImageConsumer ic);

    void removeConsumer(ImageConsumer ic);

    void startProduction(ImageConsumer ic);

    void requestTopDownLeftRightResend(ImageConsumer ic);
}
