package java.awt;

/**
 * The contract a container uses to place its children: registering a named component, computing
 * the preferred and minimum sizes, and setting the children's bounds.
 */
public interface LayoutManager {

	void addLayoutComponent(String name, Component comp);

	void removeLayoutComponent(Component comp);

	Dimension preferredLayoutSize(Container parent);

	Dimension minimumLayoutSize(Container parent);

	void layoutContainer(Container parent);
}
