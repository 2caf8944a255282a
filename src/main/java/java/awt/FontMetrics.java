/*
 * Measures text for a font: widths of characters, strings and arrays, plus vertical metrics. The
 * base methods are defined in terms of each other, so a subclass must override enough of them to
 * break the cycles. That means stringWidth or charsWidth for text, charWidth or getWidths for
 * single characters, and three of the four vertical metrics.
 */
package java.awt;

import java.io.Serializable;

public abstract class FontMetrics implements Serializable {

	static final long serialVersionUID = 1681126225205050147L;

	protected Font font;

	protected FontMetrics(Font font) {
		this.font = font;
	}

	public int bytesWidth(byte[] data, int off, int len) {
		return stringWidth(new String(data, off, len));
	}

	public int charsWidth(char[] data, int off, int len) {
		return stringWidth(new String(data, off, len));
	}

	/**
	 * Latin-1 characters are read from the table built by getWidths, which calls charWidth for all
	 * 256 codes. A subclass must therefore override charWidth or getWidths, or the two keep
	 * calling each other.
	 */
	public int charWidth(char c) {
		if (c < 256 && c >= 0) {
			return getWidths()[c];
		}
		return stringWidth(String.valueOf(c));
	}

	public int charWidth(int ch) {
		return charWidth((char) ch);
	}

	public int getAscent() {
		return getHeight() - getDescent() - getLeading();
	}

	public int getDescent() {
		return getHeight() - getAscent() - getLeading();
	}

	public Font getFont() {
		return font;
	}

	public int getHeight() {
		return getAscent() + getDescent() + getLeading();
	}

	public int getLeading() {
		return getHeight() - getDescent() - getAscent();
	}

	/**
	 * Scans only the 256 Latin-1 widths, so wider characters outside that range are not counted.
	 */
	public int getMaxAdvance() {
		int maxAdvance = 0;
		int widths[] = getWidths();
		for (int i = 0; i < widths.length; i++) {
			maxAdvance = Math.max(maxAdvance, widths[i]);
		}
		return maxAdvance;
	}

	public int getMaxAscent() {
		return getAscent();
	}

	public int getMaxDecent() {
		return getMaxDescent();
	}

	public int getMaxDescent() {
		return getDescent();
	}

	/**
	 * A fresh array is built on each call, so a caller may change it without affecting later
	 * calls.
	 */
	public synchronized int[] getWidths() {
		int[] widths = new int[256];
		/* Use all ISO Latin 1 chars (ISO-8859-1)  */
		for (int i = 0; i < 256; i++) {
			widths[i] = charWidth(i);
		}
		return widths;
	}

	public int stringWidth(String string) {
		if (string == null)
			throw new NullPointerException();
		int size = string.length();
		char[] data = new char[size];
		string.getChars(0, size, data, 0);
		return charsWidth(data, 0, size);
	}

	public String toString() {
		return getClass().getName() + "[" + getFont().toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
