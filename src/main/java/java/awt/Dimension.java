/*
 * A mutable width and height pair with value equality over both fields. hashCode is
 * width*31+height, so a 3x4 dimension hashes to 97.
 */
package java.awt;

import java.io.Serializable;

public class Dimension implements Serializable {
	static final long serialVersionUID = 4723952579491349524L;

	public int width;
	public int height;

public Dimension() {
	this(0, 0);
}

public Dimension(int width, int height) {
	this.width = width;
	this.height = height;
}

public boolean equals(Object obj) {
	if (!(obj instanceof Dimension)) return false;
	Dimension d = (Dimension) obj;
	return width == d.width && height == d.height;
}

public int hashCode() {
	return width * 31 + height;
}

public String toString() {
	return getClass().getName() + "[width=" + width + ",height=" + height + "]";
}
}
