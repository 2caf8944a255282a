package java.awt;

import java.io.Serializable;

public class Polygon implements Serializable {
	static final long serialVersionUID = -6460061437900069969L;

	public int npoints;
	public int[] xpoints;
	public int[] ypoints;

public Polygon() {
	xpoints = new int[4];
	ypoints = new int[4];
}

/**
 * Copies the first npoints coordinates of each array.
 */
public Polygon(int[] xpoints, int[] ypoints, int npoints) {
	this.npoints = npoints;
	this.xpoints = new int[npoints];
	this.ypoints = new int[npoints];
	System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
	System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
}

public void addPoint(int x, int y) {
	if (npoints == xpoints.length) {
		// grow both arrays together; a Polygon built from empty arrays starts at 4
		int size = Math.max(4, npoints * 2);
		int[] newx = new int[size];
		int[] newy = new int[size];
		System.arraycopy(xpoints, 0, newx, 0, npoints);
		System.arraycopy(ypoints, 0, newy, 0, npoints);
		xpoints = newx;
		ypoints = newy;
	}
	xpoints[npoints] = x;
	ypoints[npoints] = y;
	npoints++;
}
}
