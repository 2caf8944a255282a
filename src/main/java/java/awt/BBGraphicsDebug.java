/*
 * Wraps each overridden drawing and state-changing call of BBGraphics: the superclass does the
 * work first, then log writes a line with the elapsed time, this context's class and hash, the
 * method name, its arguments and any result. Lines go to a text area in a separate frame when the
 * GUI flag is set, else to standard output. The static Log and Slow flags, which the frame's
 * checkboxes toggle, decide whether lines are written and whether each call pauses. Contexts that
 * draw into the log frame itself are muted through ignore, and the getters pass straight through
 * without logging.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageObserver;

/*
 Class that wraps BBGraphics for debugging, in case a graphics context is used as a flag we inherit
 from BBGraphics and wrap each method.
 This is largely for debugging, so efficiency is not very important.
 */
@SuppressWarnings("deprecation")
class BBGraphicsDebug extends BBGraphics {

	/**
	 * Static boolean that activates or disables graphics debugging at runtime.
	 */
	final static boolean Debug = Util.isDebugGraphics();
	/**
	 * Static boolean that activates or disables graphics debugging GUI at
	 * runtime.
	 */
	final static boolean UseGUI = Util.isDebugGraphicsGUI();

	/**
	 * While true, log writes one line per call; the Log checkbox sets it, and all instances share
	 * it.
	 */
	static boolean Log = true;

	/**
	 * When true, each call that reaches log sleeps SlowMillis after the drawing is done, even if
	 * Log is off, so painting can be watched step by step.
	 */
	static boolean Slow = false;

	final static int SlowMillis = 500;

	/**
	 * Captured once at class initialization; every log line shows the milliseconds elapsed since
	 * this moment.
	 */
	static long StartTime = System.currentTimeMillis();

	/**
	 * Stays null unless UseGUI is set; logPlain only touches LogTextArea under that same flag.
	 */
	static Frame LogFrame;

	static TextArea LogTextArea;

	/**
	 * Set only by the Component constructor, for contexts whose window belongs to the log frame;
	 * log then neither writes nor sleeps, so the log window's own painting is not logged.
	 */
	boolean ignore = false;

	static {
		// The frame is built once, during class initialization, before any instance can call log.
		if (UseGUI) {
			createLogFrame();
		}
	}

	BBGraphicsDebug(SharedGC shared) {
		super(shared);
		log("<init>", "SharedGC");
	}

	/**
	 * Construct a drawing context for the provided window.
	 * 
	 * @param window The Component to construct a drawing context for.
	 */
	BBGraphicsDebug(Component window) {
		super(window);
		// getShell climbs the parent chain to the enclosing Window; ignore is set before the log
		// call below, so even this constructor's own line is skipped.
		if (getShell(window) == LogFrame) {
			ignore = true;
		}
		log("<init>", toString(window));
	}

	/**
	 * Construct a drawing context for a BBGraphics object.
	 * 
	 * @param gc The BBGraphics object from which we're building a context.
	 */
	BBGraphicsDebug(BBGraphics gc) {
		super(gc);
		log("<init>", gc.toString());
	}

	/**
	 * Construct a drawing context for an Image.
	 * 
	 * @param image The Image object from which we're building a context.
	 */
	BBGraphicsDebug(BBImage image) {
		super(image);
		log("<init>", toString(image));
	}

	public void clearRect(int x, int y, int width, int height) {
		super.clearRect(x, y, width, height);
		log("clearRect", x + "," + y + "," + width + "," + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		super.clipRect(x, y, width, height);
		log("clipRect", x + "," + y + "," + width + "," + height);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		super.copyArea(x, y, width, height, dx, dy);
		log("copyArea", x + "," + y + "," + width + "," + height + "," + dx + "," + dy);
	}

	/**
	 * The new context is logged as the result, showing its class and hash so later lines from it
	 * can be matched.
	 */
	public Graphics create() {
		Graphics result = super.create();

		log("create", "", toString(result));
		return result;
	}

	public void dispose() {
		super.dispose();
		log("dispose");
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		super.drawArc(x, y, width, height, startAngle, arcAngle);
		log("drawArc", x + "," + y + "," + width + "," + height + "," + startAngle + "," + arcAngle);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img, x, y, bgcolor, observer);

		// The image and observer appear as the literal words "image" and "imageObserver", not
		// their values; only the background colour and the coordinates are real.
		log("drawImage", "image," + x + "," + y + "," + toString(bgcolor) + "," + "imageObserver", result + "");
		return result;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		boolean result = super.drawImage(img, x, y, observer);

		log("drawImage", "image," + x + "," + y + "," + "imageObserver", result + "");
		return result;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img, x, y, width, height, bgcolor, observer);

		log("drawImage", "image," + x + "," + y + "," + width + "," + height + "," + toString(bgcolor) + ","
				+ "imageObserver", result + "");
		return result;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		boolean result = super.drawImage(img, x, y, width, height, observer);

		log("drawImage", "image," + x + "," + y + "," + width + "," + height + "," + "imageObserver", result + "");
		return result;
	}

	public boolean drawImage(Image img, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int srcY1, int srcX2,
			int srcY2, Color bgcolor, ImageObserver observer) {
		boolean result = super.drawImage(img, dstX1, dstY1, dstX2, dstY2, srcX1, srcY1, srcX2, srcY2, bgcolor,
				observer);

		log("drawImage", "image," + dstX1 + "," + dstY1 + "," + dstX2 + "," + dstY2 + "," + srcX1 + "," + srcY1 + ","
				+ srcX2 + "," + srcY2 + "," + toString(bgcolor) + "," + "imageObserver", result + "");
		return result;
	}

	public boolean drawImage(Image img, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int srcY1, int srcX2,
			int srcY2, ImageObserver observer) {
		boolean result = super.drawImage(img, dstX1, dstY1, dstX2, dstY2, srcX1, srcY1, srcX2, srcY2, observer);

		log("drawImage", "image," + dstX1 + "," + dstY1 + "," + dstX2 + "," + dstY2 + "," + srcX1 + "," + srcY1 + ","
				+ srcX2 + "," + srcY2 + "," + "imageObserver", result + "");
		return result;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		super.drawLine(x1, y1, x2, y2);
		log("drawLine", x1 + "," + y1 + "," + x2 + "," + y2);
	}

	public void drawOval(int x, int y, int width, int height) {
		super.drawOval(x, y, width, height);
		log("drawOval", x + "," + y + "," + width + "," + height);
	}

	/**
	 * Only the method name is logged; the point arrays and count are not written out.
	 */
	public void drawPolygon(int[] xpoints, int[] ypoints, int npoints) {
		super.drawPolygon(xpoints, ypoints, npoints);
		log("drawPolygon");
	}

	public void drawPolyline(int[] xpoints, int[] ypoints, int npoints) {
		super.drawPolyline(xpoints, ypoints, npoints);
		log("drawPolyline");
	}

	public void drawRect(int x, int y, int width, int height) {
		super.drawRect(x, y, width, height);
		log("drawRect", x + "," + y + "," + width + "," + height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		super.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		log("drawRoundRect", x + "," + y + "," + width + "," + height + "," + arcWidth + "," + arcHeight);
	}

	public void drawString(java.text.AttributedCharacterIterator iterator, int x, int y) {
		super.drawString(iterator, x, y);
		log("drawString", "iterator," + x + "," + y);
	}

	public void drawString(String str, int x, int y) {
		super.drawString(str, x, y);
		log("drawString", "'" + str + "'," + x + "," + y);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		super.fillArc(x, y, width, height, startAngle, arcAngle);
		log("fillArc", x + "," + y + "," + width + "," + height + "," + startAngle + "," + arcAngle);
	}

	public void fillOval(int x, int y, int width, int height) {
		super.fillOval(x, y, width, height);
		log("fillOval", x + "," + y + "," + width + "," + height);
	}

	public void fillPolygon(int[] xpoints, int[] ypoints, int npoints) {
		super.fillPolygon(xpoints, ypoints, npoints);
		log("fillPolygon");
	}

	public void fillRect(int x, int y, int width, int height) {
		super.fillRect(x, y, width, height);
		log("fillRect", x + "," + y + "," + width + "," + height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		super.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		log("fillRoundRect", x + "," + y + "," + width + "," + height + "," + arcWidth + "," + arcHeight);
	}

	/**
	 * The getters pass straight through and write no log line.
	 */
	public Shape getClip() {
		return super.getClip();
	}

	public Rectangle getClipBounds() {
		return super.getClipBounds();
	}

	public Color getColor() {
		return super.getColor();
	}

	public Font getFont() {
		return super.getFont();
	}

	public FontMetrics getFontMetrics() {
		return super.getFontMetrics();
	}

	public FontMetrics getFontMetrics(Font font) {
		return super.getFontMetrics(font);
	}

	/**
	 * The boolean from the superclass is logged as the result before being returned unchanged.
	 */
	public boolean hitClip(int x, int y, int width, int height) {
		boolean result = super.hitClip(x, y, width, height);

		log("hitClip", x + "," + y + "," + width + "," + height, result + "");
		return result;

	}

	public void setClip(int x, int y, int width, int height) {
		super.setClip(x, y, width, height);
		log("setClip", x + "," + y + "," + width + "," + height);
	}

	public void setClip(Shape clipShape) {
		super.setClip(clipShape);
		log("setClip", "Shape");
	}

	public void setColor(Color color) {
		super.setColor(color);
		log("setColor", toString(color));
	}

	public void setFont(Font font) {
		super.setFont(font);
		log("setFont", toString(font));
	}

	public void setPaintMode() {
		super.setPaintMode();
		log("setPaintMode");
	}

	public void setXORMode(Color color) {
		super.setXORMode(color);
		log("setXORMode", toString(color));
	}

	public void translate(int dx, int dy) {
		super.translate(dx, dy);
		log("translate", dx + "," + dy);
	}

	/**
	 * Prepends fill until the length reaches len; a value already that long is returned as is.
	 * Example: "7" with len 3 and fill " " gives "  7".
	 */
	protected static String rightAligned(String value, int len, String fill) {
		while (value.length() < len) {
			value = fill + value;
		}
		return value;
	}

	protected static String rightAligned(String value, int len) {
		return rightAligned(value, len, " ");
	}

	protected String rightAligned(int value, int len) {
		return rightAligned(value + "", len, " ");
	}

	/**
	 * Pads the upper-case hex digits with zeros to eight characters, e.g. 0x1A2B becomes
	 * "00001A2B"; a negative hash already has eight digits.
	 */
	protected static String rightAlignedHex(int value) {
		return rightAligned(Integer.toHexString(value).toUpperCase(), 8, "0");
	}

	/**
	 * Under UseGUI text is appended to the log frame's text area; otherwise it is printed and
	 * flushed at once so lines appear in order even if the program stops.
	 */
	protected static void logPlain(String result) {
		if (UseGUI) {
			LogTextArea.append(result);
		} else {
			System.out.print(result);
			System.out.flush();
		}
	}

	protected void log(String methodName) {
		log(methodName, "", "");
	}

	protected void log(String methodName, String methodParms) {
		log(methodName, methodParms, "");
	}

	/**
	 * The ignore check comes first so muted contexts skip both the log line and the sleep. Example
	 * line: at 1234 ms a fillRect call yields "    1234
	 * BBGraphicsDebug[00001A2B].fillRect(0,0,10,10): ".
	 */
	protected void log(String methodName, String methodParms, String result) {
		if (ignore)
			return;
		if (Log) {
			// The elapsed time is cast to int and right-aligned to eight columns, so times up to
			// 99999999 ms line up.
			long millis = System.currentTimeMillis() - StartTime;
			String absTime = rightAligned((int) millis, 8);
			String str = absTime + " " + toString(this) + "." + methodName + "(" + methodParms + "): " + result + "\n";
			logPlain(str);
		}
		if (Slow) {
			try {
				Thread.sleep(SlowMillis);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * A null observer is passed, so the sizes are whatever the image reports at once.
	 */
	protected static String toString(Image image) {
		return "Image[" + image.getWidth(null) + "," + image.getHeight(null) + "]";
	}

	/**
	 * Shows the component's class name, then x@y and width@height, read through the underscore
	 * accessors.
	 */
	protected static String toString(Component window) {
		return window.getClass().getName() + "[" + window._getX() + "@" + window._getY() + ", " + window._getWidth()
		+ "@" + window._getHeight() + "]";
	}

	protected static String toString(Font font) {
		if (font == null) {
			return "null";
		} else {
			String style;

			// Any style value other than the four handled combinations prints as "???".
			switch (font.getStyle()) {
			case Font.PLAIN:
				style = "plain";
				break;
			case Font.BOLD:
				style = "bold";
				break;
			case Font.ITALIC:
				style = "italic";
				break;
			case Font.BOLD | Font.ITALIC:
				style = "bolditalic";
				break;
			default:
				style = "???";
			break;
			}
			return "Font[" + font.getName() + "-" + style + "-" + font.getSize() + "]";
		}
	}

	protected static String toString(Color color) {
		if (color == null) {
			return "null";
		} else {
			return "Color[" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "]";
		}
	}

	/**
	 * Instances of this class print a short name; any other class prints its full name.
	 */
	protected static String toString(Graphics gc) {
		// The exact-class check means subclasses of this class still print their full class name.
		String hash = rightAlignedHex(gc.hashCode());
		String clazz = "";
		Class gcClass = gc.getClass();
		if (gcClass != BBGraphicsDebug.class) {
			clazz = gc.getClass().getName();
		} else {
			clazz = "BBGraphicsDebug";
		}
		return clazz + "[" + hash + "]";
	}

	/**
	 * Returns the component itself if it is a Window, else its nearest Window ancestor, or null
	 * when no ancestor is a Window.
	 */
	static Container getShell(Component window) {
		if (window instanceof Window) {
			return (Container) window;
		}

		Container control = window.getParent();

		while (control != null) {
			if (control instanceof Window) {
				return control;
			} else {
				control = control.getParent();
			}
		}
		return control;
	}

	/**
	 * Recurses depth first, adding three spaces of indent per level; children that are windows
	 * also have their owned windows dumped at the child's own indent.
	 */
	static void dumpContainer(Container window, String indent) {
		logPlain(indent + toString(window) + "\n");
		indent = indent + "   ";
		Component[] children = window.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Container) {
				dumpContainer((Container) children[i], indent);
				if (children[i] instanceof Window) {
					Window[] windows = ((Window) children[i]).getOwnedWindows();
					for (int index = 0; index < windows.length; index++) {
						dumpContainer(windows[index], indent);
					}
				}
			} else {
				logPlain(indent + toString(children[i]) + "\n");
			}
		}
	}

	/**
	 * The log frame is left out so the dump shows only the program's own frames.
	 */
	static void dumpAllFrames() {
		Frame[] frames = Util.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != LogFrame) {
				dumpContainer(frames[i], "");
			}
		}
	}

	/**
	 * Lays out the text area in the centre and a row of controls (clear, Log, Slow, dump frames)
	 * along the bottom, then shows the frame at the top-left corner.
	 */
	private static void createLogFrame() {
		LogFrame = new java.awt.Frame("BBGraphicsDebug");
		LogTextArea = new java.awt.TextArea("", 20, 80, java.awt.TextArea.SCROLLBARS_BOTH);
		Panel buttonPanel = new Panel(new GridLayout(1, 0, 10, 10));
		Button clearTextButton = new Button("Clear Log");
		Button dumpFramesButton = new Button("Dump Frames");
		Checkbox logCheckbox = new Checkbox("Log", true);
		Checkbox slowCheckbox = new Checkbox("Slow", false);
		// Clearing only empties the text area; logging goes on.
		clearTextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				LogTextArea.setText("");
			}
		});
		dumpFramesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dumpAllFrames();
			}
		});
		logCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// The checkboxes write the shared static flags directly, so a change affects every
				// context at once.
				Log = event.getStateChange() == ItemEvent.SELECTED;
			}
		});
		slowCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				Slow = event.getStateChange() == ItemEvent.SELECTED;
			}
		});
		buttonPanel.add(clearTextButton);
		buttonPanel.add(logCheckbox);
		buttonPanel.add(slowCheckbox);
		buttonPanel.add(dumpFramesButton);
		LogFrame.setLayout(new BorderLayout(5, 5));
		LogFrame.add(BorderLayout.CENTER, LogTextArea);
		LogFrame.add(BorderLayout.SOUTH, buttonPanel);
		LogFrame.setBounds(0, 0, 300, 300);
		LogFrame.validate();
		LogFrame.show();
	}
}
