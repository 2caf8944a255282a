/*
 * Checks that AWT drawing, repainting, clipping, fonts and colors produce the expected pixels and
 * values. Screen tests put a white 100x100 canvas or panel in a shown frame and draw through a
 * Painter. snap then prints the frame's client area into an off-screen image, and px reads a pixel
 * of one component from that copy. Because painting is asynchronous, waitForPixel takes snapshots
 * until one known pixel has its colour before the other pixels are checked. Other tests draw
 * straight into images, compare library values, or run DebugGraphicsProgram in a child JVM and
 * read its output.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.color.ColorSpace;
import java.awt.font.TextHitInfo;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PaintingTest extends DisplayTestCase {
	/**
	 * Each colour is 24-bit RGB and is compared after px or grab masks off the alpha byte.
	 */
	static final int WHITE = 0xffffff, RED = 0xff0000, BLUE = 0x0000ff, BLACK = 0;
	Frame frame;
	/**
	 * Pixels of the last snapshot in rows of shotWidth; px indexes them and snap overwrites them.
	 */
	int[] shot;
	int shotWidth;

	/** A white canvas of 100x100 that paints with the given painter, shown in a frame. */
	Canvas canvas(final Vector log, final Painter painter) throws Exception {
		// Both overrides write to log, so tests can count how often update and paint run and which
		// clip each paint received.
		Canvas canvas = new Canvas() {
			public void update(Graphics g) {
				log.addElement("update");
				super.update(g);
			}

			public void paint(Graphics g) {
				log.addElement("paint " + g.getClipBounds());
				painter.paint(g);
			}
		};
		canvas.setSize(100, 100);
		canvas.setBackground(Color.white);
		frame = show(new Component[] { canvas });
		return canvas;
	}

	interface Painter {
		void paint(Graphics g);
	}

	/** Reads the frame's client area back through Container.printAll. */
	void snap() throws Exception {
		// The image covers only the area inside the insets, so it is shotWidth wide and as high as
		// the frame minus the top and bottom insets.
		Insets in = frame.getInsets();
		shotWidth = frame.getWidth() - in.left - in.right;
		int h = frame.getHeight() - in.top - in.bottom;
		Image image = frame.createImage(shotWidth, h);
		Graphics g = image.getGraphics();
		frame.printAll(g);
		g.dispose();
		shot = grab(image, shotWidth, h);
	}

	int px(Component c, int x, int y) {
		Insets in = frame.getInsets();
		// Component positions count from the frame's outer corner, so the insets are subtracted;
		// for example, a component at (8, 30) with insets left 8 and top 30 puts its point (0, 0)
		// at index 0.
		return shot[(c.getY() - in.top + y) * shotWidth + c.getX() - in.left + x] & 0xffffff;
	}

	static int[] grab(Image image, int w, int h) throws Exception {
		int[] pixels = new int[w * h];
		// grabPixels returns false if the copy did not finish within 2000 ms, and the test then
		// fails.
		assertTrue(new PixelGrabber(image, 0, 0, w, h, pixels, 0, w).grabPixels(2000));
		return pixels;
	}

	void assertPixels(Component c, int[][] spots) {
		for (int i = 0; i < spots.length; i++) assertEquals("at " + spots[i][0] + "," + spots[i][1], spots[i][2], px(c, spots[i][0], spots[i][1]));
	}

	void waitForPixel(final Component c, final int x, final int y, final int rgb) throws Exception {
		waitFor(new Check() {
			// Takes a new snapshot on every poll, so the check only passes once painting has
			// reached that pixel.
			public boolean ok() throws Exception {
				snap();
				return px(c, x, y) == rgb;
			}
		});
	}

	@Test
	public void canvasPaintDrawsEachShapeAndText() throws Exception {
		Canvas c = canvas(new Vector(), new Painter() {
			public void paint(Graphics g) {
				g.setColor(Color.red);
				g.fillRect(0, 0, 10, 10);
				g.clearRect(2, 2, 3, 3);
				g.drawRect(20, 0, 9, 9);
				g.drawLine(0, 15, 99, 15);
				g.fillOval(0, 20, 20, 20);
				g.drawOval(30, 20, 20, 20);
				g.drawArc(80, 20, 19, 19, 90, 180);
				g.fillArc(60, 20, 20, 20, 0, 90);
				g.fillRoundRect(0, 45, 20, 10, 6, 6);
				g.drawRoundRect(30, 45, 20, 10, 6, 6);
				g.fillPolygon(new Polygon(new int[] { 60, 80, 60 }, new int[] { 45, 45, 65 }, 3));
				g.drawPolygon(new int[] { 80, 95, 95 }, new int[] { 60, 60, 75 }, 3);
				g.drawPolyline(new int[] { 80, 95, 95 }, new int[] { 80, 80, 95 }, 3);
				g.setColor(Color.gray);
				g.fill3DRect(0, 60, 10, 10, true);
				g.draw3DRect(20, 60, 10, 10, false);
				g.setColor(Color.black);
				g.setFont(new Font("Monospaced", Font.PLAIN, 14));
				g.drawString("H", 0, 95);
				g.drawChars("xHx".toCharArray(), 1, 1, 20, 95);
				g.drawBytes("xHx".getBytes(), 1, 1, 40, 95);
			}
		});
		waitForPixel(c, 5, 5, RED);
		// 0xb6b6b6 and 0x595959 are gray after brighter() and darker(), that is 128/0.7 and
		// 128*0.7 truncated, the two edge shades that fill3DRect and draw3DRect use.
		int gray = 0x808080, bright = 0xb6b6b6, dark = 0x595959;
		assertPixels(c, new int[][] { { 3, 3, WHITE }, { 20, 5, RED }, { 25, 5, WHITE }, { 29, 5, RED }, { 50, 15, RED },
				{ 10, 30, RED }, { 0, 20, WHITE }, { 75, 25, RED }, { 65, 35, WHITE },
				{ 10, 50, RED }, { 40, 45, RED }, { 40, 50, WHITE }, { 63, 48, RED }, { 77, 62, WHITE }, { 87, 87, WHITE },
				{ 95, 90, RED }, { 5, 65, gray }, { 0, 65, bright }, { 9, 65, dark }, { 25, 60, dark }, { 25, 70, bright } });
		assertTrue(px(c, 0, 45) != RED); // a round corner
		assertTrue(px(c, 40, 20) != WHITE && px(c, 40, 30) == WHITE && px(c, 80, 29) != WHITE && px(c, 99, 29) == WHITE);
		assertTrue(px(c, 87, 67) != WHITE); // the polygon's closing edge; the polyline stays open at 87,87
		int inked = 0;
		// Each of the three calls draws one "H" at x 0, 20 and 40 with the same font, so the three
		// 20-pixel-wide bands must match pixel for pixel and contain some black.
		for (int y = 75; y < 100; y++) {
			for (int x = 0; x < 20; x++) {
				assertEquals(px(c, x, y), px(c, x + 20, y));
				assertEquals(px(c, x, y), px(c, x + 40, y));
				if (px(c, x, y) == BLACK) inked++;
			}
		}
		assertTrue(inked > 10);
	}

	@Test
	public void repaintRunsUpdateThenPaintOnceForCoalescedRequests() throws Exception {
		final Vector log = new Vector();
		final Canvas c = canvas(log, new Painter() {
			public void paint(Graphics g) {
				g.setColor(Color.blue);
				g.fillRect(0, 0, 100, 100);
			}
		});
		waitForPixel(c, 50, 50, BLUE);
		final Object lock = new Object();
		log.removeAllElements();
		// The task queued here blocks on lock until both repaints have been requested, so the
		// event thread cannot paint between them and they merge into one update. Their union spans
		// x 10 to 40 and y 10 to 50, which gives Rectangle(10, 10, 30, 40).
		synchronized (lock) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					synchronized (lock) {
					}
				}
			});
			c.repaint(10, 10, 10, 10);
			c.repaint(30, 40, 10, 10);
		}
		flush();
		assertEquals(Arrays.asList(new Object[] { "update", "paint " + new Rectangle(10, 10, 30, 40) }), log);
	}

	@Test
	public void copyAreaInPaintKeepsTheSourceAndPaintsOnce() throws Exception {
		final Vector log = new Vector();
		Canvas c = canvas(log, new Painter() {
			public void paint(Graphics g) {
				g.setColor(Color.red);
				g.fillRect(0, 0, 10, 10);
				g.copyArea(0, 0, 10, 10, 20, 5);
				g.copyArea(-5, -5, 20, 20, 50, 30); // the part off the canvas is dropped, not the offset
			}
		});
		// The first copy moves the red square by (20, 5), to x 20 to 29 and y 5 to 14. In the
		// second copy only the on-canvas source (0, 0) to (14, 14) moves by (50, 30), so red lands
		// on 50 to 59 and 30 to 39.
		waitForPixel(c, 25, 10, RED);
		flush();
		assertEquals(RED, px(c, 5, 5));
		assertEquals(WHITE, px(c, 25, 2));
		assertPixels(c, new int[][] { { 50, 30, RED }, { 59, 39, RED }, { 49, 39, WHITE }, { 59, 29, WHITE } });
		// Up to two lines are allowed here, one update and one paint; copyArea inside paint must
		// not set off further repaints.
		assertTrue(log.toString(), log.size() <= 2);
	}

	@Test
	public void lightweightChildIsPaintedByItsContainer() throws Exception {
		final Rectangle[] clip = new Rectangle[1];
		Component light = new Component() {
			public void paint(Graphics g) {
				clip[0] = g.getClipBounds();
				g.setColor(Color.red);
				// The fill goes past the component on every side, but it is clipped to its 30x40
				// bounds at (10, 20), so red covers panel pixels 10 to 39 by 20 to 59 and stops
				// there.
				g.fillRect(-5, -5, 100, 100);
			}
		};
		Panel panel = new Panel(null);
		panel.setSize(100, 100);
		panel.setBackground(Color.white);
		panel.add(light);
		light.setBounds(10, 20, 30, 40);
		frame = show(new Component[] { panel });
		waitForPixel(panel, 10, 20, RED);
		assertPixels(panel, new int[][] { { 39, 59, RED }, { 40, 30, WHITE }, { 20, 19, WHITE } });
		assertEquals(new Rectangle(0, 0, 30, 40), clip[0]);
	}

	@Test
	public void clipTranslateXorAndCreateFollowTheirRules() throws Exception {
		Image image = new Canvas().createImage(60, 30);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 60, 30);
		g.setColor(Color.red);
		g.clipRect(0, 0, 10, 10);
		g.clipRect(5, 5, 20, 20);
		// Each clipRect intersects with the clip already set, and (0, 0, 10, 10) meets (5, 5, 20,
		// 20) only in the 5x5 square at (5, 5).
		assertEquals(new Rectangle(5, 5, 5, 5), g.getClipBounds());
		g.fillRect(0, 0, 60, 30);
		g.setClip(null);
		assertNull(g.getClipBounds());
		assertTrue(g.hitClip(0, 0, 10, 10));
		g.translate(20, 3);
		g.setClip(0, 0, 4, 4);
		g.translate(1, 1);
		// The clip was set at device (20, 3); after a further translate of (1, 1) it reads as (-1,
		// -1), and the fill that follows colours only device pixels 20 to 23 by 3 to 6.
		assertEquals(new Rectangle(-1, -1, 4, 4), g.getClipBounds());
		g.fillRect(-10, -10, 40, 40);
		g.translate(-21, -4);
		g.setClip(null);
		// The child starts at device (30, 2), is clipped to 5x6 and takes over the red colour, so
		// its oversized fill colours only 30 to 34 by 2 to 7.
		Graphics sub = g.create(30, 2, 5, 6);
		assertEquals(new Rectangle(0, 0, 5, 6), sub.getClipBounds());
		assertEquals(Color.red, sub.getColor());
		sub.fillRect(-1, -1, 10, 10);
		sub.dispose();
		g.setXORMode(Color.white);
		// In XOR mode with white, red drawn over white stays red, and the second fill turns red
		// back to white, leaving 40 to 44 white and 45 to 49 red in the top rows.
		g.fillRect(40, 0, 10, 10);
		g.fillRect(40, 0, 5, 5);
		g.setPaintMode();
		g.dispose();
		int[] p = grab(image, 60, 30);
		int[][] expected = { { 5, 5, RED }, { 9, 9, RED }, { 4, 5, WHITE }, { 10, 9, WHITE }, { 20, 3, RED },
				{ 23, 6, RED }, { 19, 3, WHITE }, { 24, 6, WHITE }, { 30, 2, RED }, { 34, 7, RED }, { 35, 7, WHITE },
				{ 34, 8, WHITE }, { 40, 0, WHITE }, { 44, 4, WHITE }, { 45, 4, RED }, { 49, 9, RED }, { 50, 9, WHITE } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("at " + expected[i][0] + "," + expected[i][1], expected[i][2], p[expected[i][1] * 60 + expected[i][0]] & WHITE);
		}
	}

	@Test
	public void fontMetricsMatchTheDrawnText() throws Exception {
		Canvas canvas = new Canvas();
		Font font = new Font("Serif", Font.BOLD, 20);
		FontMetrics fm = canvas.getFontMetrics(font);
		assertEquals(fm.getAscent() + fm.getDescent() + fm.getLeading(), fm.getHeight());
		assertEquals(2 * fm.getWidths()['W'], fm.stringWidth("WW"), 1);
		Image image = canvas.createImage(100, 50);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 50);
		g.setColor(Color.black);
		g.setFont(font);
		g.drawString("WgW", 10, 30);
		int[] p = grab(image, 100, 50);
		int left = 100, right = 0, top = 50, bottom = 0;
		// Finds the bounding box of every non-white pixel of the drawn text; i % 100 is the column
		// and i / 100 the row.
		for (int i = 0; i < p.length; i++) {
			if ((p[i] & WHITE) != WHITE) {
				left = Math.min(left, i % 100);
				right = Math.max(right, i % 100);
				top = Math.min(top, i / 100);
				bottom = Math.max(bottom, i / 100);
			}
		}
		assertTrue(left >= 9 && left <= 12);
		assertTrue(right <= 10 + fm.stringWidth("WgW") && right >= 10 + fm.stringWidth("WgW") - 3);
		// Ink must start within the ascent above the baseline at 30, and the "g" must reach below
		// the baseline but no further than the descent.
		assertTrue(top >= 30 - fm.getAscent() && top <= 30 - fm.getAscent() / 2);
		assertTrue(bottom > 30 && bottom <= 30 + fm.getDescent());
	}

	@Test
	public void fontsDecodeTheirThreeFormsAndReachGtkFonts() {
		assertEquals(new Font("Serif", Font.BOLD, 14), Font.decode("Serif-bold-14"));
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 12), Font.decode("Serif-bolditalic"));
		assertEquals(new Font("Serif", Font.PLAIN, 9), Font.decode("Serif-9"));
		// "Monospaced-italic-x" has no valid size, so the default size 12 is expected with the
		// family and style still applied.
		assertEquals(new Font("Monospaced", Font.ITALIC, 12), Font.decode("Monospaced-italic-x"));
		assertEquals(new Font("Dialog", Font.PLAIN, 12), Font.decode(""));
		System.setProperty("test.font", "DialogInput-plain-16");
		assertEquals(new Font("DialogInput", Font.PLAIN, 16), Font.getFont("test.font"));
		// The logical name Monospaced must report "Monospace" as its family, and both names must
		// appear among the available families.
		assertEquals("Monospace", new Font("Monospaced", Font.PLAIN, 12).getFamily());
		java.util.List names = Arrays.asList(Toolkit.getDefaultToolkit().getFontList());
		assertTrue(names.containsAll(Arrays.asList(new String[] { "Dialog", "DialogInput", "Serif", "SansSerif", "Monospaced" })));
		names = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		assertTrue(names.contains("Monospaced") && names.contains("Monospace"));
		TextHitInfo hit = TextHitInfo.leading(3);
		assertEquals(3, hit.getInsertionIndex());
		assertEquals(4, TextHitInfo.trailing(3).getInsertionIndex());
		// A leading hit at 3 and a trailing hit at 2 share insertion index 3, so each is the
		// other's other hit, and beforeOffset(3) is the trailing hit at 2.
		assertEquals(TextHitInfo.trailing(2), hit.getOtherHit());
		assertEquals(TextHitInfo.trailing(2), TextHitInfo.beforeOffset(3));
		assertEquals(3, TextHitInfo.beforeOffset(3).getInsertionIndex());
		assertEquals(hit, hit.getOtherHit().getOtherHit());
		assertEquals(TextHitInfo.leading(5), hit.getOffsetHit(2));
	}

	@Test
	public void colorsAndADialogsSystemColors() throws Exception {
		assertEquals(new Color(0x12, 0x34, 0x56), new Color(0x123456));
		assertEquals(0xff123456, new Color(0x123456).getRGB());
		// Color.brighter divides each channel by 0.7 and darker multiplies by 0.7, with
		// truncation; for example, 0x12 (18) becomes 25 and 12.
		assertEquals(new Color(25, 74, 122), new Color(0x123456).brighter());
		assertEquals(new Color(12, 36, 60), new Color(0x123456).darker());
		assertEquals(Color.white, Color.white.brighter());
		assertEquals(Color.black, Color.black.darker());
		// When all channels are 0, brighter returns 3 for each. In the next case a red of 1 is
		// first raised to 3 and then divided to 4, green stops at 255, and blue stays 0.
		assertEquals(new Color(3, 3, 3), Color.black.brighter());
		assertEquals(new Color(4, 255, 0), new Color(1, 200, 0).brighter());
		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		assertTrue(cs.isCS_sRGB());
		assertEquals("red", cs.getName(0));
		assertEquals("blue", cs.getName(2));
		final Dialog dialog = new Dialog(show(new Component[0]));
		dialog.setBounds(100, 100, 200, 200);
		dialog.show();
		assertEquals(SystemColor.control, dialog.getBackground());
		assertEquals(SystemColor.controlText, dialog.getForeground());
		final Image image = dialog.createImage(10, 10);
		final Graphics g = image.getGraphics();
		waitFor(new Check() {
			public boolean ok() throws Exception {
				// Red is painted over the image on every poll before printAll, so the check only
				// passes when the dialog has painted its control colour itself.
				g.setColor(Color.red);
				g.fillRect(0, 0, 10, 10);
				dialog.printAll(g);
				return grab(image, 10, 10)[0] == SystemColor.control.getRGB();
			}
		});
		dialog.dispose();
	}

	/** Run in a JVM of its own with -Dawt.debugGraphics=true. */
	public static class DebugGraphicsProgram {
		public static void main(String[] args) throws Exception {
			Frame frame = new Frame("debug");
			Image image = frame.createImage(10, 10);
			Graphics g = image.getGraphics();
			g.setColor(Color.red);
			g.fillRect(1, 2, 3, 4);
			g.drawString("x", 5, 6);
			g.dispose();
			System.exit(0);
		}
	}

	@Test
	public void debugGraphicsLogsTheDrawingCalls() throws Exception {
		Vector command = new Vector();
		// Starts a JVM with the same launcher and options as this one, leaving out anything from
		// "-jar" on, then adds the debug property, this class path and the program class.
		String[] args = (String[]) ProcessHandle.current().info().arguments().get();
		command.addElement(ProcessHandle.current().info().command().get());
		for (int i = 0; i < args.length && !args[i].equals("-jar"); i++) command.addElement(args[i]);
		command.addElement("-Dawt.debugGraphics=true");
		command.addElement("-cp");
		command.addElement(System.getProperty("java.class.path"));
		command.addElement(DebugGraphicsProgram.class.getName());
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuffer log = new StringBuffer();
		for (String line; (line = out.readLine()) != null;) log.append(line).append('\n');
		// The child's output and error streams come in merged, and the whole log is read before
		// waitFor, so all drawing calls are there to search and a failure message shows the log.
		assertEquals(log.toString(), 0, process.waitFor());
		assertTrue(log.toString(), log.indexOf("BBGraphicsDebug[") >= 0);
		assertTrue(log.toString(), log.indexOf(".setColor(Color[255,0,0])") >= 0);
		assertTrue(log.toString(), log.indexOf(".fillRect(1,2,3,4)") >= 0);
		assertTrue(log.toString(), log.indexOf(".drawString('x',5,6)") >= 0);
	}
}
