package java.awt;

import java.io.Serializable;

/**
 * A mutable integer x,y pair with value equality. hashCode is x*31+y, so (2,3) and (1,34) both
 * hash to 65, and only equals tells them apart.
 */
public class Point implements Serializable {
	static final long serialVersionUID = -5276940640259749850L;

	public int x;
	public int y;

public Point() {
	this(0, 0);
}

public Point(int x, int y) {
	this.x = x;
	this.y = y;
}

public boolean equals(Object obj) {
	if (!(obj instanceof Point)) return false;
	Point p = (Point) obj;
	return x == p.x && y == p.y;
}

public int hashCode() {
	return x * 31 + y;
}

public String toString() {
	return getClass().getName() + "[x=" + x + ",y=" + y + "]";
}
}
