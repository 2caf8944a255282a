/*
 * An abstract drawing context. Subclasses supply the primitive operations, and the concrete
 * methods here build outlines, 3D boxes, text and clip queries from them. draw3DRect and
 * fill3DRect derive brighter and darker shades from the current color, draw with them, then
 * restore the saved color, so callers see no color change. finalize queues dispose on the event
 * queue instead of running it on the finalizer thread.
 */
package java.awt;

import java.awt.image.ImageObserver;

public abstract class Graphics {

	protected Graphics() {
		super();
	}

	public abstract void clearRect(int x, int y, int width, int height);

	public abstract void clipRect(int x, int y, int width, int height);

	public abstract void copyArea(int x, int y, int width, int height, int dx, int dy);

	public abstract Graphics create();

	/**
	 * Translating first makes the clip relative to the new origin, so the copy is clipped to width
	 * by height at (x, y) of this context.
	 */
	public Graphics create(int x, int y, int width, int height) {
		Graphics g = create();
		g.translate(x, y);
		g.clipRect(0, 0, width, height);
		return g;
	}

	public abstract void dispose();

	/**
	 * Negative sizes draw nothing, and zero sizes are drawn as a point or a single line. Edges run
	 * from x to x + width, so the outline covers width + 1 by height + 1 pixels.
	 */
	public void draw3DRect(int x, int y, int width, int height, boolean raised) {
		if (width < 0 || height < 0) {
			return;
		}

		int x2 = x + width;		// bottom right
		int y2 = y + height;

		Color saveColor = getColor();
		Color darkColor = saveColor.darker();
		Color brightColor = saveColor.brighter();

		if (width == 0 && height == 0) { // one point case
			if (raised) {
				setColor(brightColor);
			} else {
				setColor(darkColor);
			}
			drawLine(x, y, x, y);
		} else if (width == 0) { // vertical line case
			if (raised) {
				setColor(brightColor);
			} else {
				setColor(darkColor);
			}
			drawLine(x, y, x, y2);
			if (raised) {
				setColor(darkColor);
			} else {
				setColor(brightColor);
			}
			// Redraws the top end point in the opposite shade; the horizontal case does the same
			// at its right end.
			drawLine(x, y, x, y);
		} else if (height == 0) { //horizontal line case
			if (raised) {
				setColor(brightColor);
			} else {
				setColor(darkColor);
			}
			drawLine(x, y, x2, y);
			if (raised) {
				setColor(darkColor);
			} else {
				setColor(brightColor);
			}
			drawLine(x2, y, x2, y);
		} else {
			if (raised) {
				setColor(brightColor);
			} else {
				setColor(darkColor);
			}
			// The top stops at x2 - 1 and the bottom starts at x + 1, so the two corners they skip
			// take the other pair of edges' shade. Example: raised at (0, 0) with size 4 by 2
			// draws bright (0,0)-(3,0) and (0,0)-(0,2), then dark (1,2)-(4,2) and (4,0)-(4,2).
			drawLine(x, y, x2 - 1, y); // top
			drawLine(x, y, x, y2); // left

			if (raised) {
				setColor(darkColor);
			} else {
				setColor(brightColor);
			}
			drawLine(x + 1, y2, x2, y2); // bottom
			drawLine(x2, y, x2, y2); // right
		}
		setColor(saveColor);
	}

	public abstract void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public void drawBytes(byte[] data, int offset, int length, int x, int y) {
		drawString(new String(data, offset, length), x, y);
	}

	public void drawChars(char[] data, int offset, int length, int x, int y) {
		drawString(new String(data, offset, length), x, y);
	}

	public abstract boolean drawImage(Image image, int x, int y, Color color, ImageObserver observer);

	public abstract boolean drawImage(Image image, int x, int y, ImageObserver observer);

	public abstract boolean drawImage(Image image, int x, int y, int width, int height, Color color, ImageObserver observer);

	public abstract boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer);

	public abstract boolean drawImage(Image image, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int 
										srcY1, int srcX2, int srcY2, Color color, ImageObserver observer);

	public abstract boolean drawImage(Image image, int dstX1, int dstY1, int dstX2, int dstY2, int srcX1, int 
										srcY1, int srcX2, int srcY2, ImageObserver observer);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawOval(int x, int y, int width, int height);

	public abstract void drawPolygon(int[] xPoints, int[] yPoints, int nPoints);

	public void drawPolygon(Polygon polygon) {
		drawPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);

	}

	public abstract void drawPolyline(int[] xPoints, int[] yPoints, int nPoints);

	/**
	 * Four separate lines from x to x + width and from y to y + height, so the outline covers
	 * width + 1 by height + 1 pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		drawLine(x, y, x, y + height);
		drawLine(x, y, x + width, y);
		drawLine(x, y + height, x + width, y + height);
		drawLine(x + width, y, x + width, y + height);
	}

	public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public abstract void drawString(String string, int x, int y);

	public void fill3DRect(int x, int y, int width, int height, boolean raised) {
		// Unlike draw3DRect, the edges end at x + width - 1 and y + height - 1, so the result
		// covers exactly width by height pixels.
		if (width <= 0 || height <= 0) {
			return;
		}

		int x2 = x + width - 1;		// bottom right
		int y2 = y + height - 1;

		Color saveColor = getColor();
		Color darkColor = saveColor.darker();
		Color brightColor = saveColor.brighter();

		if (raised) {
			// A raised box fills its interior with the current color, while a sunken box fills it
			// with the darker shade. Example: x = 0 and width = 10 fills columns 1 to 8 and puts
			// the edges at columns 0 and 9.
			fillRect(x + 1, y + 1, width - 2, height - 2);
			setColor(brightColor);
		} else {
			setColor(darkColor);
			fillRect(x + 1, y + 1, width - 2, height - 2);
		}

		// With width 1 there is no room for top and bottom, so only the left and right edges are
		// drawn, both in column x.
		if (width > 1) {
			drawLine(x, y, x2 - 1, y); // top
		}
		drawLine(x, y, x, y2); // left

		if (raised) {
			setColor(darkColor);
		} else {
			setColor(brightColor);
		}
		if (width > 1) {
			drawLine(x + 1, y2, x2, y2); // bottom
		}
		drawLine(x2, y, x2, y2); // right

		setColor(saveColor);
	}

	public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void fillOval(int x, int y, int width, int height);

	public abstract void fillPolygon(int[] xPoints, int[] yPoints, int nPoints);

	public void fillPolygon(Polygon polygon) {
		fillPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
	}

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public void finalize() {
		// The Runnable keeps this context reachable until the event queue runs it.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}

	public abstract Shape getClip();

	public abstract Rectangle getClipBounds();

	public Rectangle getClipBounds(Rectangle r) {
		// The given rectangle is overwritten with the clip bounds and returned, so a caller can
		// reuse one object.
		r.setBounds(getClipBounds());
		return r;
	}

	public Rectangle getClipRect() {
		return getClipBounds();
	}

	public abstract Color getColor();

	public abstract Font getFont();

	public FontMetrics getFontMetrics() {
		return getFontMetrics(getFont());
	}

	public abstract FontMetrics getFontMetrics(Font font);

	public boolean hitClip(int x, int y, int width, int height) {
		// Tests only against the clip's bounding rectangle, so an area beside a non-rectangular
		// clip can still report true.
		return getClipBounds().intersects(new Rectangle(x, y, width, height));
	}

	public abstract void setClip(int x, int y, int width, int height);

	public abstract void setClip(Shape clip);

	public abstract void setColor(Color color);

	public abstract void setFont(Font font);

	public abstract void setPaintMode();

	public abstract void setXORMode(Color color);

	public String toString() {
		return getClass().getName()
			+ "[color=" + getColor() + ",font=" + getFont() + ",clip=" + getClip() + "]"; //$NON-NLS-1$
	}

	public abstract void translate(int x, int y);

}
