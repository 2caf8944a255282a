/*
 * Places a filter between one upstream producer and many consumers. Each consumer gets its own
 * filter copy, which is registered with the producer in the consumer's place. The consumers table
 * maps each consumer to its copy, so removal and production can find the copy again.
 */
package java.awt.image;

import java.util.Hashtable;

public class FilteredImageSource implements ImageProducer {
    ImageProducer imageProducer;
    ImageFilter imageFilter;
    Hashtable consumers;

    public FilteredImageSource(ImageProducer producer, ImageFilter filter) {
        this.imageProducer = producer;
        this.imageFilter = filter;
        this.consumers = new Hashtable();
    }

    public synchronized void addConsumer(ImageConsumer consumer) {
        if (isConsumer(consumer)) {
            return;
        }
        ImageFilter filter = imageFilter.getFilterInstance(consumer);
        // The downstream link is set before registration, so the copy has a target whenever the
        // producer calls it.
        filter.consumer = consumer;
        imageProducer.addConsumer(filter);
        consumers.put(consumer, filter);
    }

    public synchronized boolean isConsumer(ImageConsumer consumer) {
        return consumers.containsKey(consumer);
    }

    public synchronized void removeConsumer(ImageConsumer consumer) {
        ImageFilter filter = (ImageFilter) consumers.remove(consumer);
        if (filter == null) {
            return;
        }
        imageProducer.removeConsumer(filter);
    }

    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        // to be implemented.
    }

    public void startProduction(ImageConsumer consumer) {
        // addConsumer ignores a consumer that was already added, so production reuses that
        // consumer's existing copy.
        addConsumer(consumer);
        imageProducer.startProduction((ImageFilter) consumers.get(consumer));
    }
}
