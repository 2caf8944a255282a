/*
 * Gives access to fonts, screen devices and image graphics through one shared environment, created
 * as a BBGraphicsEnvironment on first request.
 */
package java.awt;

import java.awt.image.BufferedImage;
import java.util.Locale;

public abstract class GraphicsEnvironment {

	static GraphicsEnvironment localGraphicsEnv;
	
	public static GraphicsEnvironment getLocalGraphicsEnvironment() {
		// The environment is created only once, under the class's lock.
		synchronized (GraphicsEnvironment.class) {
			if (localGraphicsEnv == null) {
				localGraphicsEnv = new BBGraphicsEnvironment();
			}
			return localGraphicsEnv;
		}
	}

	protected GraphicsEnvironment() {
		super();
	}

	public abstract Graphics2D createGraphics(BufferedImage image);

	public abstract String[] getAvailableFontFamilyNames();

	public abstract String[] getAvailableFontFamilyNames(Locale locale);

	public abstract GraphicsDevice getDefaultScreenDevice();

	public abstract GraphicsDevice[] getScreenDevices();

}
