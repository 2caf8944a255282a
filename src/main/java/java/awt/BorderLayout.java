package java.awt;

import java.io.Serializable;

/**
 * Lay out a <code>Container</code>'s <code>Component</code>s 
 * in five regions: north, south, east, west and center.
 * Each of the five positions has its own slot, which can be 
 * empty if no component was put into it.
 * 
 * 
 * @see Container
 * @see GridLayout
 * @see GridBagLayout
 */
public class BorderLayout implements LayoutManager2, Serializable {

	/**
	 * Fixed so serialized layouts stay readable.
	 */
	static final long serialVersionUID = -8658291919501921765L;

	/**
	 * Component in the center
	 * 
	 * @see #addLayoutComponent(String, Component)
	 */
	Component center;

	/**
	 * Component on the east side
	 * 
	 * @see #addLayoutComponent(String, Component)
	 */
	Component east;

	/**
	 * Component on the north side
	 * 
	 * @see #addLayoutComponent(String, Component)
	 */
	Component north;

	/**
	 * Component on the south side
	 * 
	 * @see #addLayoutComponent(String, Component)
	 */
	Component south;

	/**
	 * Component on the west side
	 * 
	 * @see #addLayoutComponent(String, Component)
	 */
	Component west;

	/**
	 * Gap between horizontally adjacent components.
	 * 
	 * @see #getHgap()
	 * @see #setHgap(int)
	 */
	int hgap;

	/**
	 * Gap between vertically adjacent components.
	 * 
	 * @see #getVgap()
	 * @see #setVgap(int)
	 */
	int vgap;

	/**
	 * Constant for the center component.
	 * 
	 * @see #addLayoutComponent(Component, Object)
	 */
	public final static String CENTER = "Center";

	/**
	 * Constant for the east component.
	 * 
	 * @see #addLayoutComponent(Component, Object)
	 */
	public final static String EAST = "East";

	/**
	 * Constant for the north component.
	 * 
	 * @see #addLayoutComponent(Component, Object)
	 */
	public final static String NORTH = "North";

	/**
	 * Constant for the south component.
	 * 
	 * @see #addLayoutComponent(Component, Object)
	 */
	public final static String SOUTH = "South";

	/**
	 * Constant for the west component.
	 * 
	 * @see #addLayoutComponent(Component, Object)
	 */
	public final static String WEST = "West";

/**
 * Create a new <code>BorderLayout</code> with no gaps between
 * the components.
 */
public BorderLayout() {
	this(0, 0);
}

/**
 * Create a new <code>BorderLayout</code> with the given gaps between
 * the components.
 * 
 * @param hgap
 *            gap between horizontally adjacent components
 * @param vgap
 *            gap between vertically adjacent components
 */
public BorderLayout(int hgap, int vgap) {
	super();
	this.hgap = hgap;
	this.vgap = vgap;
}

/**
 * Add a component to the layout at the location given by <code>name</code>.
 * A null name puts the component in the center position.
 * 
 * @param name
 *            location constant for the component
 * @param component
 *            the component to add
 */
public void addLayoutComponent(String name, Component component) {
	// Same as the (Component, Object) form with the arguments swapped.
	addLayoutComponent(component, name);
}

/**
 * Add the component to the layout at the location corresponding
 * to the <code>location</code> parameter.
 * 
 * @param component
 *            the <code>Component</code> to add
 * @param location
 *            location constant for the component
 * @exception IllegalArgumentException
 *                The location must be one of <code>CENTER</code>, <code>EAST</code>, <code>NORTH</code>,
 *                <code>SOUTH</code>, or <code>WEST</code>.
 * @see #CENTER
 * @see #EAST
 * @see #NORTH
 * @see #SOUTH
 * @see #WEST
 */
public void addLayoutComponent(Component component, Object location) {
	// A null location means center. Names are matched with equals() and are case-sensitive, and
	// any other value throws. Adding to an occupied slot replaces the old component in this layout
	// only; it is not removed from the container.
	if (location == null || location.equals(CENTER))
		center = component;
	else if (location.equals(EAST))
		east = component;
	else if (location.equals(NORTH))
		north = component;
	else if (location.equals(SOUTH))
		south = component;
	else if (location.equals(WEST))
		west = component;
	else
		throw new IllegalArgumentException();
}

/**
 * Answer the horizontal gap
 * 
 * @return the horizontal gap between components
 */
public int getHgap() {
	return hgap;
}

/**
 * Answer the vertical gap
 * 
 * @return the vertical gap between components
 */
public int getVgap() {
	return vgap;
}

/**
 * Answer the alignment of the container along the X axis.
 * 
 * @return always 0.5, centered
 * @param container
 *            the <code>Container</code> that is using this layout
 * @see Container#getAlignmentX()
 */
public float getLayoutAlignmentX(Container container) {
	return 0.5f;
}

/**
 * Answer the alignment of the container along the Y axis.
 * 
 * @return always 0.5, centered
 * @param container
 *            the <code>Container</code> that is using this layout
 * @see Container#getAlignmentY()
 */
public float getLayoutAlignmentY(Container container) {
	return 0.5f;
}

/**
 * Invalidates the layout manager. This layout keeps no cached information, so nothing is done.
 * 
 * @param container
 *            the container that needs to be laid out again.
 */
public void invalidateLayout(Container container) {
}

/**
 * Lay out the components within the specified <code>Container</code>.
 * 
 * @param container
 *            the <code>Container</code> to lay out
 * @see Container#doLayout()
 * @see #invalidateLayout(Container)
 */
public void layoutContainer(Container container) {
	// North and south are placed first across the full inner width. West and east then fill the
	// band between them, and center gets what is left. For a 200x100 container with no insets,
	// gaps of 5, a north height of 20, a south height of 10, a west width of 30 and no east: west
	// is (0,25,30,60) and center is (35,25,165,60).
	Dimension size = container.size();
	Insets insets = container.insets();
	int top = insets.top;
	int bottom = size.height - insets.bottom;
	int left = insets.left;
	int right = size.width - insets.right;

	// Each gap is taken only after a visible component. Nothing clamps the result, so preferred
	// sizes larger than the container give center, west and east a negative width or height.
	if (north != null && north.isVisible()) {
		Dimension componentSize = north.preferredSize();
		top += componentSize.height + vgap;
		// right - left is still the full inner width here, because west and east have not yet been
		// subtracted.
		north.setBounds(insets.left, insets.top, right - left, componentSize.height);
	}
	if (south != null && south.isVisible()) {
		Dimension componentSize = south.preferredSize();
		bottom -= componentSize.height + vgap;
		south.setBounds(insets.left, size.height - insets.bottom - componentSize.height, right - left, componentSize.height);
	}
	if (west != null && west.isVisible()) {
		Dimension componentSize = west.preferredSize();
		left += componentSize.width + hgap;
		west.setBounds(insets.left, top, componentSize.width, bottom - top);
	}
	if (east != null && east.isVisible()) {
		Dimension componentSize = east.preferredSize();
		right -= componentSize.width + hgap;
		east.setBounds(size.width - insets.right - componentSize.width, top, componentSize.width, bottom - top);
	}
	// Center skips the visibility test the other regions make, and its bounds are set even when it
	// is hidden.
	if (center != null)
		center.setBounds(left, top, right - left, bottom - top);
}

/**
 * Answer the maximum dimensions for the specified <code>Container</code> given the components it contains.
 * 
 * @return the maximum dimension for the <code>Container</code>
 * @param container
 *            the <code>Container</code> that needs to be laid out
 * @see Container#getMaximumSize()
 * @see #preferredLayoutSize(Container)
 * @see #minimumLayoutSize(Container)
 */
public Dimension maximumLayoutSize(Container container) {
	// No upper bound.
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
}

/**
 * Answer the minimum dimensions for the specified <code>Container</code> given the components it contains.
 * 
 * @return the minimum dimension for the <code>Container</code>
 * @param container
 *            the <code>Container</code> that needs to be laid out
 * @see Container#getMinimumSize()
 * @see #preferredLayoutSize(Container)
 * @see #maximumLayoutSize(Container)
 */
public Dimension minimumLayoutSize(Container container) {
	// West, center and east add across and take the tallest height. North and south then stack on
	// top, widening to their own width if larger. For a west of 30x50, a center of 100x80, a north
	// of 150x20 and gaps of 5: width is max(35+100, 150) = 150 and height is 80+20+5 = 105, plus
	// insets.
	int width = 0;
	int height = 0;
	if (west != null && west.isVisible()) {
		Dimension componentSize = west.minimumSize();
		width = componentSize.width + hgap;
		height = componentSize.height;
	}
	if (east != null && east.isVisible()) {
		Dimension componentSize = east.minimumSize();
		// The hgap after east is counted even when there is no center.
		width += componentSize.width + hgap;
		height = Math.max(height, componentSize.height);
	}
	if (center != null && center.isVisible()) {
		Dimension componentSize = center.minimumSize();
		width += componentSize.width;
		height = Math.max(height, componentSize.height);
	}
	if (north != null && north.isVisible()) {
		Dimension componentSize = north.minimumSize();
		width = Math.max(width, componentSize.width);
		height += componentSize.height + vgap;
	}
	if (south != null && south.isVisible()) {
		Dimension componentSize = south.minimumSize();
		width = Math.max(width, componentSize.width);
		height += componentSize.height + vgap;
	}

	Insets insets = container.insets();
	return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
}

/**
 * Answer the preferred dimensions for the specified <code>Container</code> given the components it contains.
 * 
 * @return preferred dimension of the <code>Container</code>
 * @param container
 *            the <code>Container</code> that needs to be laid out
 * @see Container#getPreferredSize()
 * @see #minimumLayoutSize(Container)
 * @see #maximumLayoutSize(Container)
 */
public Dimension preferredLayoutSize(Container container) {
	// Same arithmetic as minimumLayoutSize(), but with preferred sizes.
	int width = 0;
	int height = 0;
	if (west != null && west.isVisible()) {
		Dimension componentSize = west.preferredSize();
		width = componentSize.width + hgap;
		height = componentSize.height;
	}
	if (east != null && east.isVisible()) {
		Dimension componentSize = east.preferredSize();
		width += componentSize.width + hgap;
		height = Math.max(height, componentSize.height);
	}
	if (center != null && center.isVisible()) {
		Dimension componentSize = center.preferredSize();
		width += componentSize.width;
		height = Math.max(height, componentSize.height);
	}
	if (north != null && north.isVisible()) {
		Dimension componentSize = north.preferredSize();
		width = Math.max(width, componentSize.width);
		height += componentSize.height + vgap;
	}
	if (south != null && south.isVisible()) {
		Dimension componentSize = south.preferredSize();
		width = Math.max(width, componentSize.width);
		height += componentSize.height + vgap;
	}

	Insets insets = container.insets();
	return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
}

/**
 * Remove the specified component from this layout.
 * 
 * @param component
 *            the <code>Component</code> to remove
 * @see Container#remove(Component)
 */
public void removeLayoutComponent(Component component) {
	// Matches by identity and clears only the first slot holding the component. A component that
	// is not in the layout is ignored.
	if (component == center)
		center = null;
	else if (component == east)
		east = null;
	else if (component == north)
		north = null;
	else if (component == south)
		south = null;
	else if (component == west)
		west = null;
}

/**
 * Set the horizontal gap between components.
 * 
 * @param hgap
 *            the horizontal gap between components
 */
public void setHgap(int hgap) {
	this.hgap = hgap;
}

/**
 * Set the vertical gap between components.
 * 
 * @param vgap
 *            the vertical gap between components
 */
public void setVgap(int vgap) {
	this.vgap = vgap;
}

/**
 * Answer a printable representation of the receiver.
 * 
 * @return the receiver's string representation
 */
public String toString() {
	return getClass().getName() + "[hgap=" + getHgap() + ",vgap=" + getVgap() + "]";
}
}
