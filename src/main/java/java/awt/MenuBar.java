/*
 * Keeps the ordered list of menus for a frame's menu bar and builds the matching SWT bar menu on
 * the frame's shell. Adding a menu first detaches it from any earlier container. Realizing the bar
 * realizes each menu in order; tearing it down disposes the menus before the bar and clears the
 * shell's menu bar. Shortcut lookups and deletions search the menus in order under the tree lock.
 */
package java.awt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;

public class MenuBar extends MenuComponent implements MenuContainer {
	static final long serialVersionUID = -4930327919388951260L;

	/**
	 * This menu is also held in menus; it is cleared when that menu is removed.
	 */
	Menu helpMenu;
	int menuBarSerializedDataVersion;
	Vector menus = new Vector();

public MenuBar() {
}

/**
 * Realizes the menu right away only if the bar already has a widget, and returns the menu it was
 * given.
 */
public Menu add(Menu m) {
	synchronized (getTreeLock()) {
		if (m.parent != null)
			m.parent.remove(m);
		m.parent = this;
		menus.addElement(m);
	}
	if (widget != null)
		m.addNotify();
	return m;
}

/**
 * On any thread other than the display thread, the work is passed to syncExec and this call
 * returns.
 */
public void addNotify() {
	synchronized (getTreeLock()) {
		if(!isDisplayThread()){
			syncExec(new AddNotifyRunnable());
			return;
		}
		_addNotify();
	}
}

void _addNotify(){
	if (widget != null) return;

	// The parent must be a Frame whose widget is an SWT Decorations, because the bar is created on
	// that shell.
	Decorations parentShell = (org.eclipse.swt.widgets.Decorations)((Frame)parent).widget;
	widget = new org.eclipse.swt.widgets.Menu(parentShell, SWT.BAR);
	widget.setData(this);
	
	for(int i = 0; i<menus.size(); i++)
		((Menu)menus.elementAt(i))._addNotify();
}
String classNonlocalizedName() {
	return "menubar"; //$NON-NLS-1$
}

public int countMenus() {
	return getMenuCount();
}

/**
 * Looks the shortcut up again after each deletion, so every item that carries it loses it, not
 * just the first.
 */
public void deleteShortcut(MenuShortcut s) {
	synchronized (getTreeLock()) {
		MenuItem i = getShortcutMenuItem(s);
		while (i != null) {
			i.deleteShortcut();
			i = getShortcutMenuItem(s);
		}
	}
}

public Menu getHelpMenu() {
	return helpMenu;
}

public Menu getMenu(int i) {
	return (Menu) (menus.elementAt(i));
}

public int getMenuCount() {
	return menus.size();
}

/**
 * A null shortcut throws; otherwise the first match in bar order is returned.
 */
public MenuItem getShortcutMenuItem(MenuShortcut s) {
	if (s == null) throw new NullPointerException();
	synchronized (getTreeLock()) {
		for (int i = 0; i < menus.size(); i++) {
			MenuItem mi = ((MenuItem)(menus.elementAt(i))).getShortcutMenuItem(s);
			if (mi != null) return mi;
		}
	}
	return null;
}

public void remove(int index) {
	remove((MenuComponent) menus.elementAt(index));
}

/**
 * SWT widgets are released before the menu leaves the list, and its parent link is cleared last.
 */
public void remove(MenuComponent m) {
	m.removeNotify();
	menus.remove(m);
	// A removed menu leaves the bar, as its help menu too.
	if (m == helpMenu) helpMenu = null;
	m.parent = null;
}
void _removeNotify(){

	// The owning frame forgets this bar even when no widget exists. With a widget, the menus are
	// disposed first, then the shell's menu bar is cleared, then the bar widget itself.
	if(getParent()!=null){
		((Frame)getParent()).menuBar = null;
	}
	if (widget == null) return;
	for (int i = 0; i < menus.size(); i++)
		((MenuComponent)menus.elementAt(i))._removeNotify();
	((org.eclipse.swt.widgets.Menu)widget).getParent().setMenuBar(null);
	super._removeNotify();
}

/**
 * Passing null only drops the current help menu.
 */
public void setHelpMenu(Menu menu) {
	synchronized (getTreeLock()) {
		if (helpMenu != null)
			remove(helpMenu);
		if (menu != null) {
			add(menu);
		}
		// Set after add, which first takes a menu already on this bar off it.
		helpMenu = menu;
	}
}

/**
 * Gathers shortcuts menu by menu, each menu's in its own depth-first order.
 */
public synchronized Enumeration shortcuts() {
	Vector shortcuts = new Vector();
	for (int i = 0; i < menus.size(); i++) {
		MenuItem mi = (MenuItem)(menus.elementAt(i));
		Enumeration e = mi.getAllShortcuts();
		while (e.hasMoreElements())
			shortcuts.addElement(e.nextElement());
	}

	return shortcuts.elements();
}

private void writeObject (ObjectOutputStream s) throws IOException {
	s.defaultWriteObject ();
	s.writeObject (null);
}

private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject ();
	// skip key/value pairs up to the null terminator
	while (null != ((String) s.readObject ())) {
		s.readObject ();
	}
	// The parent link is transient, so each menu is given this bar again.
	for (int i = 0; i < menus.size(); i++)
		((Menu)menus.elementAt(i)).parent = this;
}
}
