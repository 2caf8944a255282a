package java.awt;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.eclipse.swt.graphics.GC;

/*
 Implementation of FontMetrics for SWT.
 */
@SuppressWarnings("deprecation")
class BBFontMetrics extends FontMetrics {
	/**
	 * The ascent of the font described by this FontMetrics object.
	 */
	transient int ascent;

	/**
	 * The descent of the font described by this FontMetrics object.
	 */
	transient int descent;

	/**
	 * The leading of the font described by this FontMetrics object.
	 */
	transient int leading;

	/**
	 * The maximum advance of the font described by this FontMetrics object, for
	 * all the characters defined in the font.
	 */
	transient int maxAdvance;

	/**
	 * The widths of the first 256 characters defined in the font described by
	 * this FontMetrics object.
	 */
	transient int[] widths;

	/**
	 * Construct a FontMetrics object for the given Font.
	 * 
	 * @param font The Font object describing the font for which font metrics are
	 *            created.
	 */
	protected BBFontMetrics(Font font) {
		super(font);
		// This runs after super(font) because getGC reads the font field, which is set by the
		// superclass constructor.
		initialize();
	}

	/**
	 * Returns a GC for computing the widths of letters and extents.
	 * 
	 * @return The new GC.
	 */
	GC getGC() {
		// Each call creates a new GC that the caller must dispose. Every user in this class does
		// so right after measuring. A GC on the display can only be made on the display thread.
		final GC[] gc = new GC[1];
		BBToolkit.syncExec(new Runnable() {
			public void run() {
				gc[0] = new GC(BBToolkit.getSwtDisplay());
			}
		});

		gc[0].setFont(font.getSWTFont());
		return gc[0];
	}

	/**
	 * Return the width of the given character.
	 * 
	 * @param ch The character to be queried.
	 * @return The width of the character.
	 */
	public int charWidth(char ch) {
		// Characters below 256 come from the cached table. Any other character is measured on each
		// call with a fresh GC.
		if (ch < 256 && ch >= 0) {
			return getWidths()[ch];
		} else {
			GC gc = getGC();
			int result = gc.stringExtent(String.valueOf(ch)).x;

			gc.dispose();
			return result;
		}
	}

	/**
	 * Return the ascent of the font.
	 * 
	 * @return The ascent of the font.
	 */
	public int getAscent() {
		return ascent;
	}

	/**
	 * Return the descent of the font.
	 * 
	 * @return The descent of the font.
	 */
	public int getDescent() {
		return descent;
	}

	/**
	 * Return the leading of the font.
	 * 
	 * @return The leading of the font.
	 */
	public int getLeading() {
		return leading;
	}

	/**
	 * Return the maximum advance width of any character in the font.
	 * 
	 * @return The maximum advance width of the font.
	 */
	public int getMaxAdvance() {
		return maxAdvance;
	}

	/**
	 * Return an array of widths for the first 256 characters in the font.
	 * 
	 * @return Am array containing the widths of the first 256 characters in the
	 *         font.
	 */
	public synchronized int[] getWidths() {
		// The table is built lazily on first use. Synchronization makes sure only one thread fills
		// it.
		if (widths != null)
			return widths;
		widths = new int[256];
		GC gc = getGC();
		for (int i = 0; i < 31; i++)
			widths[i] = 0;
		// Each width is the x extent of the single character drawn with this font.
		for (int i = 32; i < 256; i++)
			widths[i] = gc.stringExtent(String.valueOf((char) i)).x;
		gc.dispose();
		return widths;
	}

	/**
	 * Initialize the FontMetrics from the system provided FontMetrics.
	 */
	void initialize() {
		GC gc = getGC();

		org.eclipse.swt.graphics.FontMetrics fm = gc.getFontMetrics();
		// The leading is folded into the ascent and getLeading reports 0, so ascent + descent
		// still covers the full line. For example, ascent 12, leading 2 and descent 3 give 14, 3
		// and 0.
		ascent = fm.getAscent() + fm.getLeading();
		descent = fm.getDescent();
		leading = 0;
		maxAdvance = gc.getAdvanceWidth('W'); // width of 'W' approximates the
		// maximum advance
		gc.dispose();
	}

	/**
	 * Custom method for initializing the transient fields on deserialization
	 * 
	 * @param in The input stream.
	 * @exception java.io.IOException An IO error occurred.
	 * @exception java.lang.ClassNotFoundException A class was not found in the
	 *                default loading path.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		// All metric fields are transient, so they are recomputed from the font after the
		// non-transient state is read.
		in.defaultReadObject();

		initialize();
	}

	/**
	 * Return the width of the specified <code>String</code>; an efficient
	 * version of calling <code>charsWidth</code> to calculate the width of the
	 * <code>String</code>.
	 * 
	 * @param str The <code>String</code> to be queried.
	 * @exception NullPointerException if <code>String</code> is null.
	 * @see java.awt.FontMetrics#charsWidth(char[], int, int)
	 */
	public int stringWidth(String str) {
		if (str == null)
			throw new NullPointerException();
		// The empty string returns 0 without creating a GC.
		if ("".equals(str))
			return 0;
		GC gc = getGC();
		int result = gc.stringExtent(str).x;
		gc.dispose();
		return result;
	}
}
