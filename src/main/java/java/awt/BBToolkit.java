/*
 * Provides an AWT toolkit backed by SWT. The Display and Shell are set up either on the calling
 * thread or on a dedicated "Display" thread, which then runs the SWT event loop forever. Methods
 * that touch SWT check isDisplayThread and otherwise run on the display through syncExec, passing
 * results back in one-element arrays. Images are BBImage instances, and getImage caches them by
 * file name or URL text; the color model, shell, text editor and clipboard are built on first
 * request.
 */
package java.awt;

import com.ibm.oti.awt.ImageCache;
import com.ibm.oti.awt.Util;

import java.awt.datatransfer.Clipboard;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class BBToolkit extends Toolkit {
	EventQueue eventQueue;
	Clipboard clipboard;
	ColorModel colorModel;
	Thread dispatcher;
	Shell shell;
	Text textEditor;
	Dimension _screenSize;
	/**
	 * Keyed by file name or URL external form; flushImageCache empties it.
	 */
	ImageCache imageCache = new ImageCache();
	
	static {
		Util.reference();
	}
	
	/**
	 * Works only when the default toolkit is a BBToolkit; otherwise the cast throws
	 * ClassCastException.
	 */
	static Display getSwtDisplay() {
		return ((BBToolkit) Toolkit.getDefaultToolkit()).getDisplay();
	}
	
	static void syncExec(Runnable runnable) {
		getSwtDisplay().syncExec(runnable);
	}
	
	static void asyncExec(Runnable runnable) {
		getSwtDisplay().asyncExec(runnable);
	}

	 /**
	  * The calling thread becomes the dispatcher and SWT is initialized on it; no event loop is
	  * started and no text editor is created here.
	  */
	 public BBToolkit(boolean singleThread) {
		 eventQueue = new EventQueue();
		 dispatcher = Thread.currentThread();
		 getDisplay();
		 getShell();
		 Util.initFontDPI();
	 }
	 
	 public BBToolkit() {
		 eventQueue = new EventQueue();
		 // The display thread initializes SWT, wakes the caller, then runs the event loop
		 dispatcher = new Thread("Display") {
			 public void run() {
				 synchronized(this) {
					 getDisplay();
					 getShell();
					 getTextEditor();
					 Util.initFontDPI();
					 notifyAll();
				 }
				 BBToolkit.this.start();
			 }
		 };
		 // The lock is taken before start, so run blocks at its own synchronized block until wait
		 // releases the lock, and its notifyAll cannot fire before this thread waits.
		 synchronized(dispatcher) {
			 dispatcher.start();
			 try {
				// If interrupted, the stack trace is printed and the constructor returns anyway.
				dispatcher.wait();
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
		 }
	 }

	 public void beep() {
		if(!this.isDisplayThread()) {
			getDisplay().syncExec(new Runnable(){
				public void run() {
					_beep();
				}
			});
		} else {
			_beep();
		}
	}
	 
	void _beep() {
		getDisplay().beep();
	}
	
	public int checkImage(Image image, int width, int height, ImageObserver imageObserver) {
		// Returns ALLBITS only once the SWT image exists, and otherwise 0; unlike prepareImage, it
		// starts no loading.
		if(image instanceof BBImage && ((BBImage) image)._image != null) {
			return ImageObserver.ALLBITS;
		}
		return 0;
	}

	public Image createImage(String fileName) {
		return new BBImage(fileName);
	}

	public Image createImage(URL url) {
		return new BBImage(url);
	}

	public Image createImage(ImageProducer imageProducer) {
		return new BBImage(imageProducer);
	}

	public Image createImage(byte[] data, int offset, int length) {
		return new BBImage(data, offset, length);
	}

	void flushImageCache() {
		imageCache.flush();
	}
	
	public ColorModel getColorModel() {
		if(colorModel == null) {
			// One-element array carries the ImageData out of the Runnable that runs on the display
			// thread.
			final ImageData[] imageDatas = new ImageData[1]; 
			syncExec(new Runnable() { 
				public void run() {
			    // A 1x1 image is enough to read the display's depth and palette.
			    org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(getDisplay(), 1, 1);
			    imageDatas[0] = image.getImageData();
			    image.dispose();
				}
			});
			ImageData imageData = imageDatas[0];
			// colorModel stays null here, so a later call tries again.
			if(imageData == null) return null;
			PaletteData palette = imageData.palette;
			if(!palette.isDirect) {
				RGB[] colors = palette.getRGBs();
				int size = colors.length;
				byte[] reds = new byte[size];
				byte[] greens = new byte[size];
				byte[] blues = new byte[size];
				for(int i = 0; i < size; ++i) {
					RGB color = colors[i];
					reds[i] = (byte) color.red;
					greens[i] = (byte) color.green;
					blues[i] = (byte) color.blue;
				}
				int tPixel = imageData.transparentPixel;
				// An index past the palette, e.g. 256 with a 256-entry palette, becomes -1,
				// meaning no transparent pixel.
				if(tPixel >= size) tPixel = -1;
				colorModel = new IndexColorModel (
						imageData.depth,
						size,
						reds, greens, blues,
						tPixel);
			} else {
				// A direct palette's channel masks pass straight into the model.
				colorModel = new DirectColorModel (
						imageData.depth,
						palette.redMask,
						palette.greenMask,
						palette.blueMask);
			}
		}
		return colorModel;
	}

	public Dimension getScreenSize() {
		if(!isDisplayThread()) {
			final Dimension[] result = new Dimension[1];
			getDisplay().syncExec(new Runnable(){
				public void run() {
					result[0] = _getScreenSize();
				}
			});
			return result[0];
		} else {
			return _getScreenSize();
		}
	}
	
	Dimension _getScreenSize() {
		// The screen size is cached only on Neutrino
		if(_screenSize == null || !Util.isNeutrino()) {
			org.eclipse.swt.graphics.Rectangle bounds = Util.getDisplay().getBounds();
			_screenSize = new Dimension(bounds.width, bounds.height);
		}
		return _screenSize;
	}

	public synchronized Display getDisplay() {
		return Util.getDisplay();
	}

	public String[] getFontList() {
		return Font.getFontList();
	}

	public FontMetrics getFontMetrics(Font font) {
		return new BBFontMetrics(font);
	}

	public Image getImage(String fileName) {
		// A hit returns the same Image instance for every call with an equal name; a miss creates
		// the image and stores it.
		Image image = imageCache.getImage(fileName);
		if(image != null) return image;
		
		image = createImage(fileName);
		imageCache.putImage(fileName, image);
		return image;
	}

	public Image getImage(URL url) {
		String name = url.toExternalForm();
		Image image = imageCache.getImage(name);
		if(image != null) return image;

		image = createImage(url);
		imageCache.putImage(name, image);
		return image;
	}

	public int getScreenResolution() {
		// Fixed at 96, not read from the display.
		return 96;
	}

	/**
	 * Synchronized so the constructing thread and later callers share a single Shell.
	 */
	synchronized Shell getShell() {
		if(shell == null) shell = new Shell(getDisplay());
		return shell;
	}

	public synchronized Clipboard getSystemClipboard() {
		if(clipboard == null) clipboard = new BBClipboard();
		return clipboard;
	}

	protected EventQueue getSystemEventQueueImpl() {
		return eventQueue;
	}
	
	synchronized Text getTextEditor() {
		if(textEditor == null) textEditor = new Text(getShell(), SWT.MULTI);
		return textEditor;
	}

	public boolean prepareImage(Image image, int width, int height, ImageObserver imageObserver) {
		if(image instanceof BBImage) {
			BBImage bbImage = (BBImage) image;
			if(bbImage._image != null) return true;
			// Starts loading and returns false; a later call returns true once _image is set.
			bbImage.getSWTImage(imageObserver);
		}
		return false;
	}

	public boolean isDisplayThread() {
		return	Util.isValidSWTThread();
	}
	
	/**
	 * Never returns; it sleeps whenever no event is pending. The Display thread calls it after
	 * initialization.
	 */
	public void start() {
		Display display = getDisplay();
		while(true) {
			if(!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	public void sync() {
	}
}
