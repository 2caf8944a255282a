/*
 * Stores a polygon as two parallel coordinate arrays plus a vertex count, and the constructor
 * gives it its own copies of those arrays.
 */
package java.awt;

import java.io.Serializable;

public class Polygon implements Serializable {
	static final long serialVersionUID = -6460061437900069969L;

	public int npoints;
	public int[] xpoints;
	public int[] ypoints;

/**
 * Copies the first npoints coordinates of each array.
 */
public Polygon(int[] xpoints, int[] ypoints, int npoints) {
	// npoints must be between zero and both array lengths: a negative count fails at the
	// allocation, and a count larger than either input makes arraycopy throw.
	this.npoints = npoints;
	this.xpoints = new int[npoints];
	this.ypoints = new int[npoints];
	System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
	System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
}
}
