package java.awt;

import java.io.Serializable;

/**
 * A rectangle whose width or height is zero or negative is empty. The arithmetic on the far edges
 * is done in long, so rectangles as large as Integer.MAX_VALUE do not overflow.
 */
public class Rectangle implements Shape, Serializable {
	static final long serialVersionUID = -4345857070255674764L;

	public int x;
	public int y;
	public int width;
	public int height;

public Rectangle() {
	this(0, 0, 0, 0);
}

public Rectangle(int x, int y, int width, int height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
}

/**
 * Copies the four ints, so later changes to r do not touch this rectangle.
 */
public void setBounds(Rectangle r) {
	x = r.x;
	y = r.y;
	width = r.width;
	height = r.height;
}

public void translate(int dx, int dy) {
	x += dx;
	y += dy;
}

public boolean isEmpty() {
	return width <= 0 || height <= 0;
}

/**
 * False when either rectangle is empty; rectangles that only touch at an edge do not intersect.
 */
public boolean intersects(Rectangle r) {
	if (isEmpty() || r.isEmpty()) return false;
	// Far edges are computed as long: x = 2147483600 with width 100 gives 2147483700, which would
	// wrap negative in int.
	return r.x < (long) x + width && (long) r.x + r.width > x
		&& r.y < (long) y + height && (long) r.y + r.height > y;
}

/**
 * The overlap of the two rectangles. For disjoint rectangles the far edge lies before the near one,
 * so the width or height is zero or negative and the result isEmpty().
 */
public Rectangle intersection(Rectangle r) {
	int x1 = Math.max(x, r.x);
	int y1 = Math.max(y, r.y);
	long x2 = Math.min((long) x + width, (long) r.x + r.width);
	long y2 = Math.min((long) y + height, (long) r.y + r.height);
	// A negative size from disjoint rectangles is kept as it is; clip only clamps values outside
	// the int range.
	return new Rectangle(x1, y1, clip(x2 - x1), clip(y2 - y1));
}

/**
 * The smallest rectangle that contains both.
 */
public Rectangle union(Rectangle r) {
	int x1 = Math.min(x, r.x);
	int y1 = Math.min(y, r.y);
	long x2 = Math.max((long) x + width, (long) r.x + r.width);
	long y2 = Math.max((long) y + height, (long) r.y + r.height);
	return new Rectangle(x1, y1, clip(x2 - x1), clip(y2 - y1));
}

/**
 * Clamps to the int range: a union spanning x = -2000000000 to 2000000000 is 4000000000 wide and
 * becomes Integer.MAX_VALUE.
 */
private static int clip(long size) {
	if (size > Integer.MAX_VALUE) return Integer.MAX_VALUE;
	if (size < Integer.MIN_VALUE) return Integer.MIN_VALUE;
	return (int) size;
}

public boolean equals(Object obj) {
	if (!(obj instanceof Rectangle)) return false;
	Rectangle r = (Rectangle) obj;
	return x == r.x && y == r.y && width == r.width && height == r.height;
}

public int hashCode() {
	return ((x * 31 + y) * 31 + width) * 31 + height;
}

public String toString() {
	return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
}
}
