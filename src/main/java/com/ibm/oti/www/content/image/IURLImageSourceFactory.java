package com.ibm.oti.www.content.image;

import java.net.URL;

/**
 * Makes the image source (an ImageProducer) that reads an image from a URL.
 */
public interface IURLImageSourceFactory {
	/**
	 * Declared as Object, not ImageProducer; the result is the image source for the url.
	 */
	public Object getImageSource(URL url);
}
