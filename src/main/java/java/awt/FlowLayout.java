/*
 * Places a container's visible components left to right in rows, starting a new row when the next
 * component would pass the usable width. Each finished row is shifted by the alignment and centred
 * vertically by alignComponents. layoutContainer first sets every visible component to its
 * preferred size. The preferred and minimum sizes both assume that all visible components fit on
 * one row.
 */
package java.awt;

import java.io.Serializable;

public class FlowLayout implements LayoutManager, Serializable {
	static final long serialVersionUID = -7262534875583282631L;

	int align;
	int hgap;
	int vgap;

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

public FlowLayout() {
	this(CENTER);
}

public FlowLayout(int align) {
	this(align, 5, 5);
}

public FlowLayout(int align, int h, int v) {
	this.align = align;
	this.hgap = h;
	this.vgap = v;
}

public void addLayoutComponent(String name, Component comp) {	
	// Intentional no-op
}

public int getAlignment() {
	return align;
}

public int getHgap() {
	return hgap;
}

public int getVgap() {
	return vgap;
}

public void layoutContainer(Container target) {
	Insets insets = target.insets();
	// Usable row width excludes the insets and one hgap on each side; for example, a width of 200
	// with zero insets and hgap 5 gives 190.
	int maxwidth = target._getWidth() - (insets.left + insets.right + getHgap()*2);
	int nmembers = target.getComponentCount();
	int x = 0, y = insets.top + getVgap();
	int rowh = 0, start = 0;

	for (int i = 0; i < nmembers; i++) {
	    Component m = target.getComponent(i);
	    if (m.isVisible()) {
		Dimension d = m.preferredSize();
		m.setSize(d.width, d.height);
		// The first component in a row is always placed, even when it is wider than maxwidth. For
		// example, with widths of 80 each: 80, then 85+80=165, and a third (245>190) starts a new
		// row.
		if ((x == 0) || ((x + d.width) <= maxwidth)) {
		    if (x > 0) {
			x += getHgap();
		    }
		    x += d.width;
		    rowh = Math.max(rowh, d.height);
		} else {
		    /* do alignment */
		    alignComponents(target, insets.left + hgap, y, maxwidth - x, rowh, start, i);
		    x = d.width;
		    y += getVgap() + rowh;
		    rowh = d.height;
		    start = i;
		}
	    }
	}
	// Flushes the last row, including one that is still empty when there are no visible
	// components.
	alignComponents(target, insets.left + getHgap(), y, maxwidth - x, rowh, start, nmembers);
}

public Dimension minimumLayoutSize(Container target) {
	int width = 0, height = 0;
	int nmembers = target.getComponentCount();

	for (int i = 0; i < nmembers; i++) {
	    Component m = target.getComponent(i);
	    if (m.isVisible()) {
		Dimension d = m.minimumSize();
		// Each component adds its width plus one hgap; the extra hgap below closes the far edge.
		width += d.width + hgap;
		height = Math.max(height, d.height);
	    }
	}

	Insets insets = target.insets();
	return new Dimension(width + insets.left + insets.right + hgap, 
			     height + insets.top + insets.bottom + 2*vgap);
}

public Dimension preferredLayoutSize(Container target) {
	int width = 0, height = 0;
	int nmembers = target.getComponentCount();

	for (int i = 0; i < nmembers; i++) {
	    Component m = target.getComponent(i);
	    if (m.isVisible()) {
		Dimension d = m.preferredSize();
		width += d.width + hgap;
		height = Math.max(height, d.height);
	    }
	}

	Insets insets = target.insets();
	return new Dimension(width + insets.left + insets.right + hgap, 
			     height + insets.top + insets.bottom + 2*vgap);
}

public void removeLayoutComponent(Component comp) {
}

public void setAlignment(int align) {
	this.align = align;
}

public void setHgap(int hgap) {
	this.hgap = hgap;
}

public void setVgap(int vgap) {
	this.vgap = vgap;
}

/** 
 *  Returns a string representation of the state of this flow layout.
 */
public String toString() {
	return getClass().getName() + "[alignment=" + getAlignment() + ",hgap=" + getHgap() + ",vgap=" + getVgap() + "]";
}

private void alignComponents(Container target, int x, int y, int offset, int rowh, int start, int end){

	switch (getAlignment()) {
		case CENTER:
	    	// CENTER uses half the spare width, with integer division (25 gives 12).
	    	x += offset / 2;
	    	break;
		case RIGHT:
		// The value 4 is treated the same as RIGHT.
		case 4:
	    	x += offset;
	    	break;
		default:
	    	break;
	}
	
	for (int i = start; i < end; i++) {
		Component m = target.getComponent(i);
		// Each component is centred vertically within the row height; a hidden one takes no room.
		if (m.isVisible()) {
			m.setLocation(x, y + (rowh - m._getHeight()) / 2);
			x += m._getWidth() + hgap;
		}
		else m.setLocation(target._getWidth() - x - m._getWidth(), y + (rowh - m._getHeight()) / 2);
    }
}

} //FlowLayout
