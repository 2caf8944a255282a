package com.ibm.oti.awt;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The toolkit's cache of images by file name or URL.
 */
public class ImageCache {
	/**
	 * Keys are file names or URLs. A Hashtable takes no null key or value, so putting either
	 * throws NullPointerException.
	 */
	private Hashtable images = new Hashtable();

	public ImageCache() {
	}

	public Image getImage(String name) {
		// Null when the name was never put or the cache was flushed since.
		return (Image) images.get(name);
	}

	public void putImage(String name, Image image) {
		images.put(name, image);
	}

	/**
	 * Flushes every cached image and empties the cache.
	 */
	public void flush() {
		// Holding the table's lock keeps puts out until the cache is empty.
		synchronized (images) {
			Enumeration e = images.elements();
			while (e.hasMoreElements())
				((Image) e.nextElement()).flush();
			images.clear();
		}
	}
}
