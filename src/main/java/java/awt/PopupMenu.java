package java.awt;

/**
 * The PopupMenu class implements menu which can be dynamically popped up at a given location within a component.
 * It inherits from Menu, and differs from it because it can exits without an explicit parent (the component origin is used instead).
 * It is specially useful to implement context menu as it can be created and popped up each time on a right mouse click at a specific location in a component.
 */
public class PopupMenu extends Menu {
	static final long serialVersionUID = -4620452533522760060L;

public PopupMenu() {
	this("");
}

public PopupMenu(String label) {
	this.label = label;
}

void _addNotify () {
	// Without a parent nothing is created; _show sets the parent before it realizes the menu.
	if (parent != null) {
		Component hwParent = (Component) parent;
		// An SWT menu needs a native control, so a lightweight parent is replaced by its nearest
		// native ancestor.
		if (hwParent.isLightweight ()) {
			hwParent = hwParent.getNativeParent ();
		}
		widget = new org.eclipse.swt.widgets.Menu (hwParent.widget);
		addSWTListeners();
		widget.setData (this);
		// Items are realized after the menu widget exists, since each creates its SWT item inside
		// it.
		for (int i = 0; i < items.size (); i++) {
			((MenuItem)items.elementAt (i))._addNotify ();
		}
	}
}

String classNonlocalizedName() {
	return "popupmenu"; // NON-NLS-1$
}

public void show (final Component origin, final int x, final int y) {
	if (!isDisplayThread ()) {
		syncExec (new Runnable () {
			public void run () {
				_show (origin, x, y);
			}	
		});
	} else {
		_show (origin, x, y);
	}
}

void _show (Component origin, int x, int y) {
	// The first show uses the origin as the parent; later shows reuse the existing widget. Every
	// show places the menu at x, y of the origin.
	if (widget == null) {
		parent = origin;
		addNotify ();
	}
	org.eclipse.swt.widgets.Menu nmenu = (org.eclipse.swt.widgets.Menu) widget;
	Point at = origin._getLocationOnScreen ();
	nmenu.setLocation (at.x + x, at.y + y);
	nmenu.setVisible (true);
}

} // end of class PopupMenu
