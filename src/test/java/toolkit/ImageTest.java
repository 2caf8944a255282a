/*
 * Tests images from loading to pixels: the toolkit reads files, URLs and byte arrays, Graphics
 * draws images onto off-screen images, images whose producer delivers late reach canvases,
 * observers and MediaTracker, and filters, PixelGrabber and colour models turn pixels into ARGB
 * values. write saves a 4x3 indexed image holding FILE, grab reads any image or producer back into
 * an int array through PixelGrabber, and Later lets a test decide when and in which blocks a
 * producer delivers, or never.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageTest extends DisplayTestCase {
	/**
	 * Opaque ARGB colours with alpha 0xff in the top byte; expected pixel arrays are written in
	 * them.
	 */
	static final int R = 0xffff0000, B = 0xff0000ff, G = 0xff00ff00, W = 0xffffffff, Y = 0xffffff00;
	/** The pixels of the 4x3 image files: red left half, blue right half, green bottom right. */
	static final int[] FILE = { R, R, B, B, R, R, B, B, R, R, B, G };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Toolkit tk = Toolkit.getDefaultToolkit();

	File write(String name, int format) throws Exception {
		ImageData data = new ImageData(4, 3, 8, new PaletteData(new RGB[] { new RGB(255, 0, 0), new RGB(0, 0, 255), new RGB(0, 255, 0) }));
		// Palette index 0 is red, 1 blue, 2 green; entry i goes to x = i % 4, y = i / 4, so i = 11
		// is (3, 2), the green pixel.
		for (int i = 0; i < 12; i++) data.setPixel(i % 4, i / 4, FILE[i] == R ? 0 : FILE[i] == B ? 1 : 2);
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		File file = new File(tmp.getRoot(), name);
		loader.save(file.getPath(), format);
		return file;
	}

	File notAnImage() throws Exception {
		// An image file name with text content, so decoding fails and the image ends in error.
		return Files.write(tmp.newFile("bad.png").toPath(), "not an image".getBytes()).toFile();
	}

	/** An off-screen image, white, of a component that is not shown. */
	static Image offscreen(int w, int h) {
		Canvas canvas = new Canvas();
		canvas.setBackground(Color.white);
		// Tests that draw onto this rely on untouched areas staying white, the W in their expected
		// pixels.
		return canvas.createImage(w, h);
	}

	/** The pixels of an Image or an ImageProducer. */
	static int[] grab(Object source, int w, int h) throws Exception {
		int[] pixels = new int[w * h];
		ImageProducer producer = source instanceof Image ? ((Image) source).getSource() : (ImageProducer) source;
		// Scan size w at offset 0 puts pixel (x, y) at index y * w + x; a grab that fails or takes
		// over 2 seconds fails the test.
		assertTrue(new PixelGrabber(producer, 0, 0, w, h, pixels, 0, w).grabPixels(2000));
		return pixels;
	}

	static void assertPixels(int[] expected, int[] actual) {
		assertEquals(Arrays.toString(expected), Arrays.toString(actual));
	}

	/** A producer that delivers only when told to, or never. */
	static class Later implements ImageProducer {
		/**
		 * Only the last consumer is kept, and startProduction records it without sending anything,
		 * so pixels arrive only through deliver or direct calls on consumer; a newer grabber on
		 * the same Later takes the consumer over.
		 */
		ImageConsumer consumer;

		public void addConsumer(ImageConsumer ic) {
			consumer = ic;
		}

		public boolean isConsumer(ImageConsumer ic) {
			return consumer == ic;
		}

		public void startProduction(ImageConsumer ic) {
			consumer = ic;
		}

		public void removeConsumer(ImageConsumer ic) {}

		public void requestTopDownLeftRightResend(ImageConsumer ic) {}

		/** Two blocks: columns 0-1, then 2-3 delivered at x = 2. */
		void deliver(int[] pixels, int w, int h) {
			// Needs w of at least 2. The second block starts at offset 2 with scan size w, so for
			// w = 4 it reads pixels 2, 3 for row 0 and 6, 7 for row 1.
			consumer.setDimensions(w, h);
			consumer.setColorModel(ColorModel.getRGBdefault());
			consumer.setPixels(0, 0, 2, h, ColorModel.getRGBdefault(), pixels, 0, w);
			consumer.setPixels(2, 0, w - 2, h, ColorModel.getRGBdefault(), pixels, 2, w);
			consumer.imageComplete(ImageConsumer.STATICIMAGEDONE);
		}
	}

	@Test
	public void toolkitReadsFilesUrlsAndBytes() throws Exception {
		File png = write("a.png", SWT.IMAGE_PNG), gif = write("a.gif", SWT.IMAGE_GIF);
		Image image = tk.getImage(png.getPath());
		// getImage returns the same image for the same path or URL, while createImage makes a new
		// one.
		assertSame(image, tk.getImage(png.getPath()));
		assertSame(tk.getImage(gif.toURI().toURL()), tk.getImage(gif.toURI().toURL()));
		assertNotSame(image, tk.createImage(png.getPath()));
		assertEquals(4, image.getWidth(null));
		assertEquals(3, image.getHeight(null));
		byte[] bytes = Files.readAllBytes(gif.toPath());
		byte[] padded = new byte[bytes.length + 5];
		// The file's bytes start at offset 3 with two spare bytes after them, so
		// createImage(padded, 3, length) must read exactly the file.
		System.arraycopy(bytes, 0, padded, 3, bytes.length);
		Image[] images = { image, tk.getImage(gif.toURI().toURL()), tk.createImage(png.toURI().toURL()), tk.createImage(bytes),
				tk.createImage(padded, 3, bytes.length) };
		for (int i = 0; i < images.length; i++) assertPixels(FILE, grab(images[i], 4, 3));
	}

	@Test
	public void drawImageFormsOntoAnOffscreenImage() throws Exception {
		int[] pixels = { R, R, B, 0, R, R, B, 0 };
		Image src = tk.createImage(new MemoryImageSource(4, 2, pixels, 0, 4));
		Image image = offscreen(40, 4);
		Graphics g = image.getGraphics();
		g.setColor(Color.green);
		// The source's last column is transparent (0), so without a background colour the white
		// shows through: columns 0 to 3 become R, R, B, W.
		assertTrue(g.drawImage(src, 0, 0, null));
		// With a yellow background the transparent column is filled: columns 5 to 8 are R, R, B,
		// Y.
		assertTrue(g.drawImage(src, 5, 0, Color.yellow, null));
		// Green marks on row 3 at x 5, 25 and 30, indices 125, 145 and 150, show that a draw with
		// a background colour leaves the current colour green.
		g.fillRect(5, 3, 1, 1);
		// Scaled to 8x4, each source column covers two, so row 3 from x = 10 starts red (130 to
		// 132) and x = 17, from the transparent column, stays white (137).
		assertTrue(g.drawImage(src, 10, 0, 8, 4, null));
		// Source x runs from 4 down to 0, mirroring: columns 20 to 23 get source columns 3, 2, 1,
		// 0, that is W, B, R, R.
		assertTrue(g.drawImage(src, 20, 0, 24, 2, 4, 0, 0, 2, null));
		assertTrue(g.drawImage(src, 25, 0, 29, 2, 0, 0, 4, 2, Color.yellow, null));
		g.fillRect(25, 3, 1, 1);
		assertTrue(g.drawImage(src, 30, 0, 4, 2, Color.yellow, null));
		g.fillRect(30, 3, 1, 1);
		Image opaque = offscreen(4, 2);
		Graphics og = opaque.getGraphics();
		og.setColor(Color.red);
		og.fillRect(0, 0, 2, 2);
		// An opaque image drawn mirrored from x 39 to 35: its R, R, W, W come out as W, W, R, R at
		// 35 to 38.
		assertTrue(g.drawImage(opaque, 39, 0, 35, 2, 0, 0, 4, 2, null));
		int[] p = grab(image, 40, 4);
		assertPixels(new int[] { W, W, R, R }, Arrays.copyOfRange(p, 35, 39));
		assertPixels(new int[] { R, R, B, W, W, R, R, B, Y, W }, Arrays.copyOfRange(p, 0, 10));
		assertPixels(new int[] { R, R, R }, Arrays.copyOfRange(p, 130, 133));
		assertEquals(W, p[137]);
		assertPixels(new int[] { W, B, R, R, W, R, R, B, Y, W, R, R, B, Y, W }, Arrays.copyOfRange(p, 20, 35));
		assertPixels(new int[] { G, G, G }, new int[] { p[125], p[145], p[150] });
	}

	@Test
	public void canvasPaintsItsImageWhenTheImageArrives() throws Exception {
		final Later later = new Later();
		final Image image = tk.createImage(later);
		final boolean[] drawn = new boolean[1];
		Canvas canvas = new Canvas() {
			public void paint(Graphics g) {
				// False until all pixels are in; the canvas, as observer, is told when they arrive
				// and repaints, which sets drawn.
				drawn[0] = g.drawImage(image, 0, 0, this);
			}
		};
		canvas.setSize(50, 50);
		final Frame frame = show(new Component[] { canvas });
		waitFor(new Check() {
			public boolean ok() {
				return later.consumer != null;
			}
		});
		assertFalse(drawn[0]);
		later.deliver(new int[] { B, B, B, B, R, R, G, G }, 4, 2);
		waitFor(new Check() {
			public boolean ok() {
				return drawn[0];
			}
		});
		Insets in = frame.getInsets();
		Image copy = frame.createImage(frame.getWidth(), frame.getHeight());
		frame.printAll(copy.getGraphics());
		int[] p = new int[4];
		// Reads four pixels of the canvas's second row, which was delivered as R, R, G, G.
		assertTrue(new PixelGrabber(copy, canvas.getX() - in.left, canvas.getY() - in.top + 1, 4, 1, p, 0, 4).grabPixels(2000));
		assertPixels(new int[] { R, R, G, G }, p);
	}

	@Test
	public void observerIsToldWhenTheImageIsReady() throws Exception {
		Later later = new Later();
		Image image = tk.createImage(later);
		final StringBuffer log = new StringBuffer();
		ImageObserver observer = new ImageObserver() {
			public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
				// Logs each flags value once, with the size it first came with.
				if (log.indexOf(flags + ",") < 0) log.append(flags + "," + w + "x" + h + " ");
				return true;
			}
		};
		// Before delivery the width is unknown, nothing is loaded and prepareImage cannot finish.
		assertEquals(-1, image.getWidth(observer));
		assertEquals(0, tk.checkImage(image, -1, -1, observer));
		assertFalse(tk.prepareImage(image, -1, -1, observer));
		later.deliver(new int[] { R, G, B, W, R, G, B, W, R, G, B, W }, 4, 3);
		// 3 is WIDTH and HEIGHT from setDimensions, 8 is SOMEBITS for the first 2x3 block (the
		// second block's 8 is not logged again) and 32 is ALLBITS with the full 4x3.
		assertEquals("3,4x3 8,2x3 32,4x3 ", log.toString());
		assertEquals(4, image.getWidth(null));
		assertEquals(ImageObserver.ALLBITS, tk.checkImage(image, -1, -1, null));
		assertTrue(tk.prepareImage(image, -1, -1, null));
	}

	@Test
	public void frameShowsItsIconImage() throws Exception {
		show(new Component[0]).setIconImage(tk.getImage(write("icon.gif", SWT.IMAGE_GIF).getPath()));
		final Object[] bounds = new Object[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					// The shell is found by the title show() gives; its image must have the icon's
					// 4x3 size.
					if (shells[i].getText().equals("test")) bounds[0] = shells[i].getImage().getBounds();
				}
			}
		});
		assertEquals(new org.eclipse.swt.graphics.Rectangle(0, 0, 4, 3), bounds[0]);
	}

	@Test
	public void mediaTrackerWaitsAndReportsTheImageThatIsNotAnImage() throws Exception {
		Image png = tk.createImage(write("a.png", SWT.IMAGE_PNG).getPath());
		Image gif = tk.createImage(write("a.gif", SWT.IMAGE_GIF).getPath());
		Image bad = tk.createImage(notAnImage().getPath());
		MediaTracker tracker = new MediaTracker(new Canvas());
		tracker.addImage(png, 1);
		tracker.addImage(gif, 2, 8, 6);
		tracker.addImage(bad, 3);
		assertFalse(tracker.checkAll());
		tracker.waitForID(1);
		assertEquals(MediaTracker.COMPLETE, tracker.statusID(1, false));
		assertTrue(tracker.waitForID(2, 1000));
		assertTrue(tracker.checkID(2));
		// Returns despite the bad image: an error counts as finished, so checkAll turns true while
		// isErrorAny reports it.
		tracker.waitForAll();
		assertTrue(tracker.checkAll());
		assertTrue(tracker.isErrorAny());
		assertTrue(tracker.isErrorID(3));
		assertFalse(tracker.isErrorID(1));
		assertTrue(Arrays.equals(new Object[] { bad }, tracker.getErrorsAny()));
		assertEquals(MediaTracker.ERRORED, tracker.statusID(3, false) & MediaTracker.ERRORED);
		// Removing the only failed image clears the error state and leaves the rest complete.
		tracker.removeImage(bad);
		assertFalse(tracker.isErrorAny());
		assertEquals(MediaTracker.COMPLETE, tracker.statusAll(false));
	}

	@Test
	public void mediaTrackerTimesOutOnAnImageThatNeverCompletes() throws Exception {
		MediaTracker tracker = new MediaTracker(new Canvas());
		// Later never delivers, so this image stays loading.
		tracker.addImage(tk.createImage(new Later()), 7);
		long start = System.currentTimeMillis();
		assertFalse(tracker.waitForAll(300));
		assertFalse(tracker.waitForID(7, 300));
		// Both 300 ms waits must give up on time, together well under 2 seconds.
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(tracker.checkID(7, true));
		assertEquals(MediaTracker.LOADING, tracker.statusAll(true));
	}

	@Test
	public void animatedMemoryImageSourceSendsNewPixels() throws Exception {
		int[] pixels = { R, R, R, R, R, R, R, R };
		MemoryImageSource source = new MemoryImageSource(4, 2, pixels, 0, 4);
		source.setAnimated(true);
		Image image = tk.createImage(source), copy = offscreen(4, 2);
		Graphics g = copy.getGraphics();
		g.drawImage(image, 0, 0, null);
		// Changes row 1 at x 2 and 3; newPixels(2, 1, 2, 1) sends just that area to the image.
		pixels[6] = B;
		pixels[7] = B;
		source.newPixels(2, 1, 2, 1);
		g.drawImage(image, 0, 0, null);
		assertPixels(new int[] { R, R, R, R, R, R, B, B }, grab(copy, 4, 2));
		pixels[0] = G;
		// Without arguments newPixels resends the whole image, carrying the green at index 0.
		source.newPixels();
		g.drawImage(image, 0, 0, null);
		assertPixels(new int[] { G, R, R, R, R, R, B, B }, grab(copy, 4, 2));
	}

	@Test
	public void filtersCropScaleAndRecolour() throws Exception {
		int[] pixels = new int[16];
		// The blue byte holds the index, so pixel (x, y) has value 4 * y + x.
		for (int i = 0; i < 16; i++) pixels[i] = 0xff000000 | i;
		MemoryImageSource source = new MemoryImageSource(4, 4, pixels, 0, 4);
		// Cropping (1, 1, 2, 2) keeps (1,1), (2,1), (1,2), (2,2), values 5, 6, 9 and 10.
		assertPixels(new int[] { 0xff000005, 0xff000006, 0xff000009, 0xff00000a }, grab(new FilteredImageSource(source, new CropImageFilter(1, 1, 2, 2)), 2, 2));
		// A crop reaching past the 4x4 edge keeps only (3, 3), value 15; the rest of the grab
		// array stays 0.
		assertPixels(new int[] { 0xff00000f, 0, 0, 0 }, grab(new FilteredImageSource(source, new CropImageFilter(3, 3, 4, 4)), 2, 2));
		PixelGrabber outside = new PixelGrabber(new FilteredImageSource(source, new CropImageFilter(9, 9, 2, 2)), 0, 0, 2, 2, new int[4], 0, 2);
		assertTrue(outside.grabPixels(2000));
		// A crop wholly outside still completes but sends no pixels, so SOMEBITS stays clear.
		assertEquals(0, outside.getStatus() & ImageObserver.SOMEBITS);
		int[] replicated = new int[16];
		// Scaling 4x4 to 8x2 doubles each column and keeps rows 0 and 2: entry i has value i / 8 *
		// 8 + i % 8 / 2, so i = 13 is source row 2, column 2, value 10.
		for (int i = 0; i < 16; i++) replicated[i] = 0xff000000 | (i / 8 * 8 + i % 8 / 2);
		assertPixels(replicated, grab(new FilteredImageSource(source, new ReplicateScaleFilter(8, 2)), 8, 2));
		assertPixels(new int[] { 0xff000000, 0xff000002, 0xff000008, 0xff00000a }, grab(new FilteredImageSource(source, new AreaAveragingScaleFilter(2, 2)), 2, 2));
		RGBImageFilter invert = new RGBImageFilter() {
			public int filterRGB(int x, int y, int rgb) {
				return rgb ^ 0xffffff;
			}
		};
		// XOR with 0xffffff flips the colour and keeps alpha: pixel 1 is 0xff000001 and becomes
		// 0xfffffffe.
		assertEquals(0xfffffffe, grab(new FilteredImageSource(source, invert), 4, 4)[1]);
		byte[] reds = new byte[256];
		reds[200] = (byte) 200;
		// Only entry 200 has red, 200 (0xc8), and entry 1 is transparent.
		IndexColorModel model = new IndexColorModel(8, 256, reds, new byte[256], new byte[256], 1);
		MemoryImageSource indexed = new MemoryImageSource(2, 1, model, new byte[] { 1, (byte) 200 }, 0, 2);
		assertPixels(new int[] { 0, 0xffc80000 }, grab(indexed, 2, 1));
		// Alpha is untouched, so the transparent 0 becomes 0x00ffffff and 0xffc80000 becomes
		// 0xff37ffff.
		assertPixels(new int[] { 0xffffff, 0xff37ffff }, grab(new FilteredImageSource(indexed, invert), 2, 1));
		RGBImageFilter paletteInvert = new RGBImageFilter() {
			{
				// Lets the filter change the palette instead of each pixel; palette entries reach
				// filterRGB with x = -1.
				canFilterIndexColorModel = true;
			}

			public int filterRGB(int x, int y, int rgb) {
				assertEquals(-1, x);
				return rgb ^ 0xffffff;
			}
		};
		assertPixels(new int[] { 0xffffff, 0xff37ffff }, grab(new FilteredImageSource(indexed, paletteInvert), 2, 1));
		Later later = new Later();
		int[] p = new int[3];
		// Scaling one column from 2 rows to 3 repeats row 0, so the grab holds R, R, B once both
		// rows are sent, without imageComplete.
		new PixelGrabber(new FilteredImageSource(later, new ReplicateScaleFilter(1, 3)), 0, 0, 1, 3, p, 0, 1).startGrabbing();
		later.consumer.setDimensions(1, 2);
		later.consumer.setPixels(0, 0, 1, 1, ColorModel.getRGBdefault(), new int[] { R }, 0, 1);
		later.consumer.setPixels(0, 1, 1, 1, ColorModel.getRGBdefault(), new int[] { B }, 0, 1);
		assertPixels(new int[] { R, R, B }, p);
	}

	@Test
	public void pixelGrabberReportsErrorAbortAndReadsBlocks() throws Exception {
		PixelGrabber grabber = new PixelGrabber(tk.createImage(notAnImage().getPath()), 0, 0, 2, 2, new int[4], 0, 2);
		long start = System.currentTimeMillis();
		// An undecodable file must end the grab early with ERROR, well before the 10 second limit.
		assertFalse(grabber.grabPixels(10000));
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertEquals(ImageObserver.ERROR, grabber.getStatus() & ImageObserver.ERROR);
		Later later = new Later();
		final PixelGrabber waiting = new PixelGrabber(later, 0, 0, 4, 1, new int[4], 0, 4);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				// Aborting from another thread ends the waiting grabPixels with false and sets
				// ABORT.
				waiting.abortGrabbing();
			}
		}.start();
		assertFalse(waiting.grabPixels(5000));
		assertEquals(ImageObserver.ABORT, waiting.getStatus() & ImageObserver.ABORT);
		int[] p = new int[6];
		// Grabs x 1 to 3 of the 4x2 image holding 1 to 8, so the rows give 2, 3, 4 and 6, 7, 8.
		grabber = new PixelGrabber(later, 1, 0, 3, 2, p, 0, 3);
		grabber.startGrabbing();
		later.deliver(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 4, 2);
		assertEquals(ImageObserver.ALLBITS, grabber.getStatus() & ImageObserver.ALLBITS);
		assertPixels(new int[] { 2, 3, 4, 6, 7, 8 }, p);
		byte[] grey = new byte[256];
		for (int i = 0; i < 256; i++) grey[i] = (byte) i;
		// With a null array the grabber makes its own; pixels sent with two different
		// IndexColorModel instances end up as ARGB ints, grey 200 as 0xffc8c8c8.
		grabber = new PixelGrabber(later, 0, 0, 2, 1, null, 0, 2);
		grabber.startGrabbing();
		later.consumer.setDimensions(2, 1);
		later.consumer.setPixels(0, 0, 1, 1, new IndexColorModel(8, 256, grey, grey, grey), new byte[] { (byte) 200 }, 0, 1);
		later.consumer.setPixels(1, 0, 1, 1, new IndexColorModel(8, 256, grey, grey, grey), new byte[] { 7 }, 0, 1);
		assertPixels(new int[] { 0xffc8c8c8, 0xff070707 }, (int[]) grabber.getPixels());
		// Width and height -1 grab the whole image, and false keeps the image's colour model, so
		// pixels are read back through getColorModel; index 2 is blue as in FILE.
		grabber = new PixelGrabber(tk.createImage(write("a.gif", SWT.IMAGE_GIF).getPath()), 0, 0, -1, -1, false);
		assertTrue(grabber.grabPixels());
		assertEquals(4, grabber.getWidth());
		assertEquals(B, grabber.getColorModel().getRGB(((int[]) grabber.getPixels())[2]));
		// With SOMEBITS masked out, the status must be exactly the size flags and ALLBITS.
		assertEquals(ImageObserver.ALLBITS | ImageObserver.WIDTH | ImageObserver.HEIGHT, grabber.getStatus() & ~ImageObserver.SOMEBITS);
	}

	@Test
	public void colorModels() throws Exception {
		ColorModel rgb = ColorModel.getRGBdefault();
		// 0x80123456 holds alpha 0x80, red 0x12, green 0x34, blue 0x56.
		assertEquals(0x80, rgb.getAlpha(0x80123456));
		assertEquals(0x34, rgb.getGreen(0x80123456));
		assertTrue(rgb.hasAlpha());
		assertEquals(4, rgb.getNumComponents());
		assertEquals(DataBuffer.TYPE_INT, rgb.getTransferType());
		// 5-6-5 masks: the full red field 0xf800 maps to opaque red and the full green field
		// 0x07e0 to 255.
		DirectColorModel model = new DirectColorModel(16, 0xf800, 0x07e0, 0x001f);
		assertEquals(R, model.getRGB(0xf800));
		assertEquals(255, model.getGreen(0x07e0));
		assertFalse(model.equals(new DirectColorModel(16, 0x001f, 0x07e0, 0xf800)));
		assertTrue(tk.getColorModel().getPixelSize() >= 24);
		IndexColorModel indexed = new IndexColorModel(2, 2, new byte[] { (byte) 255, 0 }, new byte[2], new byte[2], 1);
		assertEquals(1, indexed.getTransparentPixel());
		assertEquals(0, indexed.getAlpha(1));
		assertFalse(indexed.getTransferType() == DataBuffer.TYPE_INT);
		// The packed form holds RGB triples, entry 0 red and entry 1 black with entry 1
		// transparent, the same as indexed, so the two models compare equal.
		IndexColorModel cmap = new IndexColorModel(2, 2, new byte[] { (byte) 255, 0, 0, 0, 0, 0 }, 0, false, 1);
		assertPixels(new int[] { R, 0 }, grab(new MemoryImageSource(2, 1, cmap, new byte[] { 0, 1 }, 0, 2), 2, 1));
		assertTrue(indexed.equals(cmap));
		assertFalse(indexed.equals(new IndexColorModel(2, 2, new byte[2], new byte[2], new byte[2], 1)));
		Image image = offscreen(4, 1);
		// The transparent index 1 takes the yellow background; index 0 draws red.
		image.getGraphics().drawImage(tk.createImage(new MemoryImageSource(2, 1, indexed, new byte[] { 0, 1 }, 0, 2)), 0, 0, Color.yellow, null);
		assertPixels(new int[] { R, Y }, Arrays.copyOf(grab(image, 4, 1), 2));
	}
}
