package java.awt;

import java.io.Serializable;

/**
 * An RGB colour. The native SWT colour is made on first use, shared through colorCache by rgb
 * value, and disposed by a ColorFinalizationHolder once the Color that made it is collected.
 */
public class Color implements Serializable {
	static final long serialVersionUID = 118526816881161077L;

	/**
	 * Made when the class is initialized; their native colours are only made on first use.
	 */
	public static final Color white = new Color(255, 255, 255);
	public static final Color lightGray = new Color(192, 192, 192);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color darkGray = new Color(64, 64, 64);
	public static final Color black = new Color(0, 0, 0);
	public static final Color red = new Color(255, 0, 0);
	public static final Color pink = new Color(255, 175, 175);
	public static final Color orange = new Color(255, 200, 0);
	public static final Color yellow = new Color(255, 255, 0);
	public static final Color green = new Color(0, 255, 0);
	public static final Color magenta = new Color(255, 0, 255);
	public static final Color cyan = new Color(0, 255, 255);
	public static final Color blue = new Color(0, 0, 255);

	static ColorCache colorCache = new ColorCache();

	/**
	 * The colour as 0xAARRGGBB, always opaque.
	 */
	int value;

	transient org.eclipse.swt.graphics.Color swtColor;

	transient ColorFinalizationHolder finalizationHolder;

	private static final double FACTOR = 0.7;

public Color(int r, int g, int b) {
	// Or-ing the three values makes the result negative if any one of them is negative.
	if ((r | g | b) < 0 || r > 255 || g > 255 || b > 255) throw new IllegalArgumentException();
	// Example: (255, 128, 0) gives 0xFFFF8000.
	value = 0xFF000000 | (r << 16) | (g << 8) | b;
}

public Color(int rgb) {
	// The alpha byte is forced to FF: 0x12345678 gives 0xFF345678.
	value = 0xFF000000 | rgb;
}

/**
 * Wraps a native colour, such as a widget's default background.
 */
Color(org.eclipse.swt.graphics.Color color) {
	this(color.getRed(), color.getGreen(), color.getBlue());
	// Given no holder, so this Color never disposes the native colour it wraps.
	swtColor = color;
}

public Color brighter() {
	int r = getRed(), g = getGreen(), b = getBlue();
	// Black and very dark components are first raised to 3, so that repeated calls leave black.
	int i = (int) (1.0 / (1.0 - FACTOR));
	if (r == 0 && g == 0 && b == 0) return new Color(i, i, i);
	// A component of 1 is raised to 3 and then becomes 3 / 0.7 = 4.
	if (r > 0 && r < i) r = i;
	if (g > 0 && g < i) g = i;
	if (b > 0 && b < i) b = i;
	// Example: (100, 0, 200) gives (142, 0, 255), since 100 / 0.7 = 142.8 and 200 / 0.7 = 285 is
	// capped.
	return new Color(Math.min((int) (r / FACTOR), 255), Math.min((int) (g / FACTOR), 255), Math.min((int) (b / FACTOR), 255));
}

public Color darker() {
	// Example: (100, 0, 200) gives (70, 0, 140).
	return new Color(Math.max((int) (getRed() * FACTOR), 0), Math.max((int) (getGreen() * FACTOR), 0), Math.max((int) (getBlue() * FACTOR), 0));
}

public boolean equals(Object obj) {
	// Alpha is always FF, so the rgb alone decides equality, which matches hashCode.
	return obj instanceof Color && ((Color) obj).value == value;
}

public int hashCode() {
	return value;
}

public int getRed() {
	return (value >> 16) & 0xFF;
}

public int getGreen() {
	return (value >> 8) & 0xFF;
}

public int getBlue() {
	return value & 0xFF;
}

public int getRGB() {
	return value;
}

/**
 * A colour disposed by the holder of another Color with the same rgb is looked up again.
 */
org.eclipse.swt.graphics.Color getSWTColor() {
	if (swtColor != null && !swtColor.isDisposed()) return swtColor;
	// The cache is keyed by the 24-bit rgb without alpha.
	int rgb = value & 0xFFFFFF;
	// The lock keeps two threads from making two native colours for one rgb.
	synchronized (colorCache) {
		swtColor = colorCache.getColor(rgb);
		if (swtColor == null) {
			swtColor = new org.eclipse.swt.graphics.Color(BBToolkit.getSwtDisplay(), getRed(), getGreen(), getBlue());
			colorCache.putColor(rgb, swtColor);
			// Only the Color that made the native colour gets a holder. Others that find it in the
			// cache share it without one.
			finalizationHolder = new ColorFinalizationHolder(swtColor, rgb);
		}
	}
	return swtColor;
}

public String toString() {
	return getClass().getName() + "[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + "]";
}
}
