package java.awt;

/**
 * Extends the layout contract with constraint objects on add, a maximum size, an alignment for
 * each axis, and invalidation of the layout for a container.
 */
public interface LayoutManager2 extends LayoutManager {

	void addLayoutComponent(Component comp, Object constraints);

	Dimension maximumLayoutSize(Container target);

	float getLayoutAlignmentX(Container target);

	float getLayoutAlignmentY(Container target);

	void invalidateLayout(Container target);
}
