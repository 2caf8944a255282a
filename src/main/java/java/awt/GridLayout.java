package java.awt;

import java.io.Serializable;

/**
 * Lays the components out left to right, top to bottom in a grid of equal cells. When rows is
 * nonzero it fixes the row count and cols is ignored; otherwise cols fixes the column count. The
 * other count is whatever the number of components needs.
 */
public class GridLayout implements LayoutManager, Serializable {
	static final long serialVersionUID = -7411804673224730901L;

	int rows;
	int cols;
	int hgap;
	int vgap;

/**
 * One row by default, so every component sits in that row, in its own column.
 */
public GridLayout() {
	this(1, 0, 0, 0);
}

public GridLayout(int rows, int cols) {
	this(rows, cols, 0, 0);
}

public GridLayout(int rows, int cols, int hgap, int vgap) {
	// one of the two counts must be given, or the grid has no shape
	if (rows == 0 && cols == 0) throw new IllegalArgumentException("rows and cols cannot both be zero");
	this.rows = rows;
	this.cols = cols;
	this.hgap = hgap;
	this.vgap = vgap;
}

public void addLayoutComponent(String name, Component comp) {
	// Intentional no-op: the grid position is the component's index in the container
}

/**
 * Nothing to remove: the grid keeps no state per component.
 */
public void removeLayoutComponent(Component comp) {
}

/**
 * Every cell gets the size of the widest and of the tallest child; the grid adds the gaps between
 * cells and the insets. Example: 5 children with rows 2, largest 40x20, gaps 5: 3 columns, so 130x45
 * plus insets.
 */
public Dimension preferredLayoutSize(Container parent) {
	return layoutSize(parent, true);
}

/**
 * Same arithmetic as preferredLayoutSize(), but with minimum sizes.
 */
public Dimension minimumLayoutSize(Container parent) {
	return layoutSize(parent, false);
}

public void layoutContainer(Container parent) {
	int ncomponents = parent.getComponentCount();
	// Returning here also avoids a divide by zero, since with rows set the column count comes out
	// 0 for no components.
	if (ncomponents == 0) return;
	int nrows = gridRows(ncomponents);
	int ncols = gridCols(ncomponents);
	Insets insets = parent.insets();
	Dimension size = parent.size();
	// Cells share the inner size less the gaps; the remainder of the division is left unused at
	// the right and bottom.
	int w = (size.width - (insets.left + insets.right) - (ncols - 1) * hgap) / ncols;
	int h = (size.height - (insets.top + insets.bottom) - (nrows - 1) * vgap) / nrows;
	for (int i = 0; i < ncomponents; i++) {
		// Cells fill row by row: with 3 columns, component 4 lands in row 1, column 1.
		int row = i / ncols;
		int col = i % ncols;
		// Every child gets exactly w x h, so it is stretched or shrunk to the cell whatever its
		// own size.
		parent.getComponent(i).setBounds(insets.left + col * (w + hgap), insets.top + row * (h + vgap), w, h);
	}
}

/**
 * The number of rows needed for ncomponents; rows wins when both counts are given.
 */
private int gridRows(int ncomponents) {
	if (rows > 0) return rows;
	// Ceiling division: 5 components in 3 columns need (5 + 2) / 3 = 2 rows.
	return (ncomponents + cols - 1) / cols;
}

private int gridCols(int ncomponents) {
	// Ceiling division: 5 components in 2 rows need (5 + 1) / 2 = 3 columns.
	if (rows > 0) return (ncomponents + rows - 1) / rows;
	return cols;
}

private Dimension layoutSize(Container parent, boolean preferred) {
	int ncomponents = parent.getComponentCount();
	int width = 0, height = 0;
	for (int i = 0; i < ncomponents; i++) {
		Component c = parent.getComponent(i);
		// Width and height are maximised separately, so a cell can be wider and taller than any
		// one child.
		Dimension d = preferred ? c.preferredSize() : c.minimumSize();
		width = Math.max(width, d.width);
		height = Math.max(height, d.height);
	}
	int nrows = gridRows(ncomponents);
	int ncols = gridCols(ncomponents);
	Insets insets = parent.insets();
	// With no components the count that is not fixed is 0, and no gap is counted along it.
	return new Dimension(insets.left + insets.right + ncols * width + Math.max(0, ncols - 1) * hgap,
			insets.top + insets.bottom + nrows * height + Math.max(0, nrows - 1) * vgap);
}
}
