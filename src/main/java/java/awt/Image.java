package java.awt;

import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Compare getProperty results with UndefinedProperty by identity; it is a plain Object and equals
 * nothing else.
 */
public abstract class Image {

	/**
	 * Returned by getProperty for a property the image does not define.
	 */
	public static final Object UndefinedProperty = new Object();

	public Image() {
	}

	public abstract int getWidth(ImageObserver observer);

	public abstract int getHeight(ImageObserver observer);

	public abstract ImageProducer getSource();

	public abstract Graphics getGraphics();

	public abstract Object getProperty(String name, ImageObserver observer);

	public abstract void flush();
}
