package com.ibm.oti.awt;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Platform flags, the shared SWT display and helpers that the java.awt classes reach across
 * packages. Every member is static.
 */
public class Util {
	/**
	 * The platform keeps per-pixel alpha in SWT images.
	 */
	public static boolean gAlphaChannelSupport = true;
	/**
	 * A Pocket PC frame may show a close button.
	 */
	public static boolean gPocketPCOK = false;
	/**
	 * SWT and graphics exceptions are rethrown to the caller instead of being swallowed.
	 */
	public static boolean gThrowPeerExceptions = Boolean.getBoolean("awt.throwPeerExceptions");

	/**
	 * Written only inside getDisplay, under the class lock.
	 */
	static Display display;
	static int fontDPI;
	static Dimension scrollbarSize;
	/**
	 * Bytes held by the SWT images made for AWT images, with the size of each image.
	 */
	static long imageBytes;
	static java.util.Hashtable imageSizes = new java.util.Hashtable();

	/**
	 * Loads this class; BBToolkit calls it from its static initializer.
	 */
	public static void reference() {
	}

	/**
	 * The display is created on the first thread that asks, which becomes the SWT thread.
	 */
	public static synchronized Display getDisplay() {
		if (display == null) display = new Display();
		return display;
	}

	public static boolean isValidSWTThread() {
		// Read once into a local so that the null check and the thread check see the same display.
		Display d = display;
		return d != null && d.getThread() == Thread.currentThread();
	}

	/**
	 * Must run on the display thread.
	 */
	public static void initFontDPI() {
		// The vertical DPI, since font sizes measure height.
		fontDPI = getDisplay().getDPI().y;
	}

	/**
	 * Starts the toolkit first when the DPI has not been read yet.
	 */
	public static int getFontDPI() {
		// Starting the toolkit should set fontDPI, so it is read again after the call. It is still
		// 0 if that start did not set it.
		if (fontDPI == 0) Toolkit.getDefaultToolkit();
		return fontDPI;
	}

	/**
	 * The default font size in pixels.
	 */
	public static int getDefaultFontSize() {
		return 12;
	}

	/**
	 * The suffix of the font.properties keys for this window system, e.g. "gtk".
	 */
	public static String getOSName() {
		return SWT.getPlatform();
	}

	/**
	 * The size of a horizontal scrollbar: as wide as five arrow buttons, as high as the native bar.
	 */
	public static synchronized Dimension getDefaultScrollbarSize() {
		// Measured once under the class lock, and the same Dimension is returned afterwards.
		if (scrollbarSize == null) {
			final Display display = getDisplay();
			// syncExec waits for the display thread, so scrollbarSize is set before it is
			// returned.
			display.syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(display);
					// a shell made without H_SCROLL has no bar, so a scrolled child is measured
					ScrollBar bar = new Composite(shell, SWT.H_SCROLL).getHorizontalBar();
					// A missing bar or a height of 0 or less falls back to 16, giving 80 by 16. A
					// native height of 17 gives 85 by 17.
					int height = bar == null ? 16 : bar.getSize().y;
					// Disposing the shell also disposes the measuring composite.
					shell.dispose();
					if (height <= 0) height = 16;
					scrollbarSize = new Dimension(height * 5, height);
				}
			});
		}
		return scrollbarSize;
	}

	/**
	 * The frames whose shells are open on the display.
	 */
	public static Frame[] getFrames() {
		// Filled on the display thread; syncExec returns only after the loop ends, so the copy
		// sees every frame.
		final Vector frames = new Vector();
		final Display display = getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					// Only shells whose data is a Frame are listed.
					if (shells[i].getData() instanceof Frame) frames.addElement(shells[i].getData());
				}
			}
		});
		Frame[] result = new Frame[frames.size()];
		frames.copyInto(result);
		return result;
	}

	/**
	 * Synchronized like imageDisposed, so the table and the total change together.
	 */
	public static synchronized void imageAllocated(org.eclipse.swt.graphics.Image image, int bytes) {
		imageSizes.put(image, new Integer(bytes));
		imageBytes += bytes;
	}

	public static synchronized void imageDisposed(org.eclipse.swt.graphics.Image image) {
		Integer bytes = (Integer) imageSizes.remove(image);
		// An image never recorded, or disposed twice, leaves the total unchanged.
		if (bytes != null) imageBytes -= bytes.intValue();
	}

	/**
	 * Drawing calls are logged when the system property awt.debugGraphics is true.
	 */
	public static boolean isDebugGraphics() {
		// The property is read on every call, so a change takes effect at the next check.
		return Boolean.getBoolean("awt.debugGraphics");
	}

	/**
	 * The log also opens in a window when awt.debugGraphicsGUI is true as well.
	 */
	public static boolean isDebugGraphicsGUI() {
		return isDebugGraphics() && Boolean.getBoolean("awt.debugGraphicsGUI");
	}

	public static boolean isGTK() {
		return "gtk".equals(SWT.getPlatform());
	}

	public static boolean isNeutrino() {
		return "photon".equals(SWT.getPlatform());
	}

	public static boolean isWinCE() {
		String os = System.getProperty("os.name");
		// A missing os.name counts as not Windows CE.
		return os != null && os.startsWith("Windows CE");
	}
}
