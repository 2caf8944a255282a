package java.awt;

import com.ibm.oti.awt.KeyStrings;

import java.awt.datatransfer.Clipboard;
import java.awt.event.AWTEventListener;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.net.URL;

/**
 * Toolkit is the abstract superclass of all Java window-system-specific
 * toolkit implementations.
 */
public abstract class Toolkit {
	/**
	 * Shared lazily created instance; both getters are synchronized on the class so only one is
	 * ever built.
	 */
	static Toolkit Default;
	/**
	 * Use getDefaultToolkit to get the default instance of this class (an instance of a subclass).
	 */
	public static synchronized Toolkit getDefaultToolkit() {
		if (Default == null) {
			Default = new BBToolkit();
		}
		return Default;
	}
	/**
	 * Same lazy creation through the other BBToolkit constructor; whichever getter runs first
	 * decides the instance both return.
	 */
	static synchronized Toolkit getDefaultToolkit2() {
		if (Default == null) {
			Default = new BBToolkit(true);
		}
		return Default;
	}
	/**
	 * Answers the key string stored for the given name, or defaultValue
	 * if there is none.
	 */
	public static String getProperty(String name, String defaultValue) {
		String value = KeyStrings.getString(name);
		return value == null ? defaultValue : value;
	}
	/**
	 * Adds the given AWTEventListener to listen for the events specified in
	 * the bit mask.
	 */
	public void addAWTEventListener(AWTEventListener listener, long eventMask) {
		getSystemEventQueue().addAWTEventListener(listener, eventMask);
	}
	public abstract void beep();
	public abstract int checkImage(Image image, int width, int height, ImageObserver observer);
	public Image createImage(byte[] data) {
		// The whole array is used, from offset 0 to its length; a null array throws before the
		// abstract overload runs.
		return createImage(data, 0, data.length);
	}
	public abstract Image createImage(byte[] imagedata, int imageoffset, int imagelength);
	public abstract Image createImage(ImageProducer producer);
	public abstract Image createImage(String filename);
	public abstract Image createImage(URL url);
	public abstract ColorModel getColorModel();
	public abstract String[] getFontList();
	public abstract FontMetrics getFontMetrics(Font font);
	public abstract Image getImage(String filename);
	public abstract Image getImage(URL url);
	public int getMenuShortcutKeyMask() {
		// Menu shortcuts use the Control key unless a subclass overrides this.
		return Event.CTRL_MASK;
	}
	public abstract int getScreenResolution();
	public abstract Dimension getScreenSize();
	public abstract Clipboard getSystemClipboard();
	/**
	 * Calls the subclass implementation getSystemEventQueueImpl().
	 */
	public final EventQueue getSystemEventQueue() {
		// Final so that every caller goes through the subclass's getSystemEventQueueImpl.
		return getSystemEventQueueImpl();
	}
	/**
	 * getSystemEventQueueImpl must be implemented and should provide the
	 * system specific event queue.
	 */
	protected abstract EventQueue getSystemEventQueueImpl();
	/**
	 * Empty by default, so the array passed in stays unchanged unless a subclass fills it.
	 */
	protected void loadSystemColors(int[] systemColors) { }
	public abstract boolean prepareImage(Image image, int width, int height, ImageObserver observer);
	/**
	 * Removes the AWTEventListener from the Toolkit.
	 */
	public void removeAWTEventListener(AWTEventListener listener) {
		getSystemEventQueue().removeAWTEventListener(listener);
	}
	public abstract void sync();
}
