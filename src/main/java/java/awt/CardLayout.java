/*
 * Lays out a container as a stack of cards. Every child gets the same bounds: the parent's area
 * inside its insets and gaps. Normally only one child is shown. Children registered by name go
 * into tab, which show(parent, name) uses to pick a card, while first, last, next and previous
 * walk the parent's child order instead. Each switch hides the other children and passes the
 * chosen one to the package-level show helper, which sizes it and optionally validates it.
 */
package java.awt;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class CardLayout  implements LayoutManager2, Serializable {

static final long serialVersionUID = -4328196481005934313L;  
  int hgap;
int vgap;
/**
 * Maps each constraint string to its component; filled by addLayoutComponent and read by
 * show(parent, name) and removeLayoutComponent.
 */
Hashtable tab;

public CardLayout() {
	this(0, 0);
}

public CardLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
	tab = new Hashtable();
	

	
}

public void addLayoutComponent(String name, Component comp) {
	addLayoutComponent(comp, name);
}

/**
 * Only String constraints are accepted, and anything else, null included, throws
 * IllegalArgumentException. A new card starts hidden, and reusing a name replaces the earlier
 * mapping.
 */
public void addLayoutComponent(Component comp, Object constraints) {

	if (!(constraints instanceof String))
		throw new IllegalArgumentException();

	comp.hide();
	tab.put(constraints, comp);
	
}

public void first(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	for (int i = 1; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		comp.hide();
	}
	show(parent, parent.getComponent(0), true);
}

public int getHgap() {
	return hgap;
}

public float getLayoutAlignmentX(Container target) {
	return 0.5f;
}

public float getLayoutAlignmentY(Container target) {
	return 0.5f;
}

public int getVgap() {
	return vgap;
}

public void last(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	for (int i = 0; i < ncomponents - 1; i++) {
		Component comp = parent.getComponent(i);
		comp.hide();
	}
	show(parent, parent.getComponent(ncomponents - 1), true);
}

public void invalidateLayout(Container target) {
}

/**
 * Keeps the first visible child as the card and resizes it without validating; if no child is
 * visible, child 0 becomes the card.
 */
public void layoutContainer(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		if (comp.isVisible()) {
			show(parent, comp, false);
			return;
		}
	}
	show(parent, parent.getComponent(0), false);
}

public Dimension maximumLayoutSize(Container target) {
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
}

/**
 * Takes the largest child minimum in each dimension plus insets and both gaps; e.g. children of
 * 100x50 and 80x70, insets 5 all round, hgap 3 and vgap 0 give 100+5+5+6 = 116 by 70+5+5+0 = 80.
 */
public Dimension minimumLayoutSize(Container parent) {
	int width = 0;
	int height = 0;
	int ncomponents = parent.getComponentCount();

	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		Dimension d = comp.minimumSize();
		width = Math.max(width, d.width);
		height = Math.max(height, d.height);
	}
	Insets insets = parent.insets();
	return new Dimension(width + insets.left + insets.right + 2 * hgap,
	height + insets.top + insets.bottom + 2 * vgap);
}

/**
 * Hides every visible child and shows the one after the first visible child, wrapping from the
 * last back to child 0. The extra i++ skips the card just shown so the loop does not hide it
 * again. If nothing is visible, nothing is shown.
 */
public void next(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	boolean found = false;
	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		if (comp.isVisible()) {
			comp.hide();
			if (found == false) {
				found = true;
				show(parent, parent.getComponent(i == ncomponents - 1 ? 0 : i + 1), true);
				i++;
			}
		}
	}
}

public Dimension preferredLayoutSize(Container parent) {
	int width = 0;
	int height = 0;
	int ncomponents = parent.getComponentCount();

	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		Dimension d = comp.preferredSize();
		width = Math.max(width, d.width);
		height = Math.max(height, d.height);
	}
	Insets insets = parent.insets();
	return new Dimension(width + insets.left + insets.right + 2 * hgap,
	height + insets.top + insets.bottom + 2 * vgap);
}

/**
 * Mirror of next: walks backwards, shows the child before the first visible one, wraps from child
 * 0 to the last, and uses i-- to skip the new card.
 */
public void previous(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	boolean found = false;
	for (int i = ncomponents - 1; i >= 0; i--) {
		Component comp = parent.getComponent(i);
		if (comp.isVisible()) {
			comp.hide();
			if (found == false) {
				found = true;
				show(parent, parent.getComponent(i == 0 ? ncomponents - 1 : i - 1),
				true);
				i--;
			}
		}
	}
}

/**
 * Removes only the first name found that maps to this exact instance; an unnamed component leaves
 * tab unchanged.
 */
public void removeLayoutComponent(Component comp) {
	Enumeration lst = tab.keys();
	while (lst.hasMoreElements()) {
		Object key = lst.nextElement();
		if (tab.get(key) == comp) {
         tab.remove(key);
         break;
		}
	}
}

public void setHgap(int hgap) {
	this.hgap = hgap;
}

public void setVgap(int vgap) {
	this.vgap = vgap;
}

/**
 * A 200x100 parent with zero insets, hgap 10 and vgap 5 gives bounds (10, 5, 180, 90).
 */
void show(Container parent, Component comp, boolean validate) {
	Dimension d = parent.size();
	Insets insets = parent.insets();

	comp.show();
	comp.setBounds(insets.left + hgap, insets.top + vgap, d.width - insets.left
			- insets.right - 2 * hgap, d.height - insets.top - insets.bottom
			- 2 * vgap);
			if(validate)
			  comp.validate();
}

/**
 * An empty parent or an unknown name leaves the current card as it is.
 */
public void show(Container parent, String name) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0)
		return;
	Object comp = tab.get(name);
	if (comp == null)
		return;
	for (int i = 0; i < ncomponents; i++) {
		Component c = parent.getComponent(i);
		if (c != comp) {
			c.hide();
		}
	}
	show(parent, (Component) comp, true);
}

public String toString() {
	return getClass().getName() + "[hgap=" + getHgap() + ",vgap=" + getVgap() + "]";
}

}
