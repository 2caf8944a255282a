package java.awt;

import java.awt.image.BufferedImage;
import java.util.Locale;

public abstract class GraphicsEnvironment {

	static GraphicsEnvironment localGraphicsEnv;
	
	static Class cachedClass;

	public static GraphicsEnvironment getLocalGraphicsEnvironment() {
		// Every thread resolves the same Class object, so even if cachedClass is assigned twice
		// the lock is shared. The environment is created only once, under that lock.
		Class<?> clazz = cachedClass;
		if (clazz == null) {
			try {
				clazz = Class.forName("java.awt.GraphicsEnvironment");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = clazz;
		}
		synchronized (clazz) {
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
