package com.ibm.oti.awt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The display texts for key names (e.g. "AWT.control"), read once from
 * the resource KeyStrings.properties next to this class.
 */
public class KeyStrings {
	/**
	 * Filled once when the class is initialized and only read afterwards.
	 */
	private static Properties strings = new Properties();

	static {
		InputStream in = KeyStrings.class.getResourceAsStream("KeyStrings.properties");
		// Without the resource every key is absent.
		if (in != null) {
			try {
				// A read error leaves whatever keys were loaded before it, and the stream is
				// closed either way.
				strings.load(in);
			} catch (IOException e) {
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Answers the text for the key, or null when there is none.
	 */
	public static String getString(String key) {
		return strings.getProperty(key);
	}
}
