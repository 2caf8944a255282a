/*
 * Holds an ordered list of child MenuItems and mirrors it as an SWT drop-down menu opened from a
 * cascade item in the parent's SWT menu. Changes to the list take the AWT tree lock, and insert
 * and the remove methods send their work to the display thread through syncExec when called from
 * another thread. The underscore methods do the SWT work: _addNotify builds this menu and then
 * each child, and _removeNotify tears down the children before this widget and its cascade.
 * Serialization writes an empty key/value trailer and relinks the children on read.
 */
package java.awt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;

public class Menu extends MenuItem implements MenuContainer {
	static final long serialVersionUID = -8809584163345499784L;

	boolean isHelpMenu = false;
	/**
	 * Child items in display order; each one's parent is set to this menu while it is listed here.
	 */
	Vector items = new Vector();
	int menuSerializedDataVersion;
	boolean tearOff = false;
	/**
	 * Null until _addNotify runs and again after _removeNotify.
	 */
	transient org.eclipse.swt.widgets.MenuItem cascade;

public Menu() {
	this(""); //$NON-NLS-1$
}

public Menu(String label) {
	this(label, false);
}

public Menu(String label, boolean isTearOff) {
	this.label = label;
	this.tearOff = isTearOff;
}

/**
 * An item that already has a parent is detached first, so it never sits in two lists. SWT peers
 * are created for it only if this menu already has a widget.
 */
public MenuItem add(MenuItem item) {
	synchronized (getTreeLock()) {
		if (item.parent != null) {
			item.parent.remove(item);
			if (widget != null)
				item.removeNotify();
		}
		item.parent = this;
		items.addElement(item);
	}
	if (widget != null)
		item.addNotify();
	return item;
}

public void add(String label) {
	add(new MenuItem(label));
}
/**
 * Returns early when the widget already exists, so repeat calls do nothing. The parent's widget
 * must be an SWT Menu, or the cast fails. Children are realized only after the cascade is wired,
 * in list order.
 */
void _addNotify() {
	if (widget != null) return;
	
	org.eclipse.swt.widgets.Menu parentMenu = (org.eclipse.swt.widgets.Menu)((MenuComponent)parent).widget;
	widget = new org.eclipse.swt.widgets.Menu(parentMenu);
	cascade = new org.eclipse.swt.widgets.MenuItem(parentMenu, SWT.CASCADE);
	if (label != null)
		cascade.setText(label);
	cascade.setEnabled(enabled);
	cascade.setMenu((org.eclipse.swt.widgets.Menu)widget);
	widget.setData(this);
	addSWTListeners();
	
	for (int i = 0; i < items.size(); i++)
		((MenuItem)items.elementAt(i))._addNotify();
}

/**
 * Appends directly, without the parent check in add, because the separator item is always new.
 */
public void addSeparator() {
	
	synchronized (getTreeLock()) {
		MenuItem item = new MenuItem(MenuItem.separatorLabel());
		item.parent = this;
		items.addElement(item);
		if (widget != null)
			item.addNotify();
		
	}
}
String classNonlocalizedName() {
	return "menu"; //$NON-NLS-1$
}

public int countItems() {
	return getItemCount();
}
/**
 * Depth-first: this menu's own shortcut comes first, if it has one, followed by each child's
 * shortcuts in order.
 */
Enumeration getAllShortcuts() {
	
	Vector shortcuts = new Vector();
	if (getShortcut() != null)
		shortcuts.add(getShortcut());
	for (int i = 0; i < getItemCount(); i++) {
		Enumeration e = getItem(i).getAllShortcuts();
		
		while (e.hasMoreElements())
			shortcuts.addElement(e.nextElement());
		
	}
	return shortcuts.elements();
	
}

public MenuItem getItem(int index) {
	return (MenuItem) items.elementAt(index);
}

public int getItemCount() {
	return items.size();
}
/**
 * Checks this menu's own shortcut before its children and returns the first depth-first match, or
 * null.
 */
MenuItem getShortcutMenuItem(MenuShortcut s) {
	MenuItem item = super.getShortcutMenuItem(s);
	if (item != null) return item;
	for (int i = 0; i < getItemCount(); i++) {
		item = getItem(i).getShortcutMenuItem(s);
		if (item != null)
			return item;
	}
	return null;
}

/**
 * Negative indexes are rejected here, while indexes past the end are clamped in _insert. On any
 * other thread the work runs through syncExec, and this call then returns without inserting a
 * second time.
 */
public void insert(final MenuItem menuItem, final int index) {
	if (index<0) throw new IllegalArgumentException();
	synchronized (getTreeLock()) {
		if(!isDisplayThread()){
			syncExec(new Runnable(){
				public void run() {
					_insert(menuItem, index);
				}});
			return;
		}
		_insert(menuItem, index);
	}
}
void _insert(MenuItem menuItem, int index){
	// remove from parent if necessary
	if (menuItem.parent != null)
		removeFromParent(menuItem);
	menuItem.parent = this;
	// Clamping example: index 7 on a menu of 3 items inserts at 3, the end.
	int insertIndex = index;
	if (index < 0)
		insertIndex = 0;
	if (index > items.size())
		insertIndex = items.size();
	// The position is stored on the item only while _addNotify runs and is reset to -1 straight
	// after.
	menuItem.index = insertIndex;
	items.insertElementAt(menuItem, insertIndex);
	if (widget != null){
		menuItem._addNotify();
	}
	menuItem.index = -1;
	
}
void removeFromParent(MenuItem menuItem){
	// A Menu parent is called directly through _remove, which avoids another trip through
	// syncExec; other containers get their public remove.
	if (menuItem.parent instanceof Menu) {
		((Menu)menuItem.parent)._remove(menuItem);
	} else 
		menuItem.parent.remove(menuItem);
	// after removing the item, notify system to 
	// un-map the resources
	if (widget != null)
		menuItem.removeNotify();
}

public void insert(String label, int index) {
	insert(new MenuItem(label), index);
}

public void insertSeparator(int index) {
	insert(new MenuItem(MenuItem.separatorLabel()), index);
}

public boolean isTearOff() {
	return tearOff;
}
public String paramString() {
	return super.paramString() + " isHelpMenu=" + isHelpMenu + " tearOff=" + isTearOff(); //$NON-NLS-1$ //$NON-NLS-2$
}

public void remove(int index) {
	
	remove((MenuComponent) items.elementAt(index));
	
}

public void remove(final MenuComponent menuComponent) {
	synchronized (getTreeLock()) {
		if(!isDisplayThread()){
			syncExec(new Runnable(){
				public void run() {
					_remove(menuComponent);
				}});
		}
		_remove(menuComponent);
	}
}
/**
 * Disposes the child's SWT resources before dropping it from the list; its parent link is left as
 * it is.
 */
void _remove(MenuComponent menuComponent){
	menuComponent._removeNotify();
	items.remove(menuComponent);
}

public void removeAll() {

	synchronized (getTreeLock()) {
		if(!isDisplayThread()){
			syncExec(new Runnable(){
				public void run() {
					_removeAll();
				}});
		}
		_removeAll();
	}
}
/**
 * Tears down each child's widgets, then empties the list in one step.
 */
void _removeAll(){
	for (int i = 0; i<items.size(); i++){
		((MenuItem)items.elementAt(i))._removeNotify();
	}
	items.removeAllElements();
}
/**
 * Disposes the children first, then this menu's widget, then the cascade item in the parent menu.
 */
void _removeNotify() {
	if (widget == null) return;
	
	for (int i = 0; i < items.size(); i++){
		((MenuItem)items.elementAt(i))._removeNotify();
	}
	widget.setData(null);
	widget.dispose();
	widget = null;
	if (cascade != null) {
		cascade.dispose();
		cascade = null;
	}
}
/**
 * The label of a menu is shown by its cascade item; a popup menu has none.
 */
void setText() {
	if (cascade != null) cascade.setText(label);
}
/**
 * The enabled flag is stored even without a widget, so a later _addNotify applies it to the
 * cascade. When a cascade exists it is toggled; otherwise the SWT menu itself is.
 */
void _setEnabled (boolean e) {
	enabled = e;
	if (widget == null) return;
	if (cascade != null) {
		cascade.setEnabled(e);
	} else {
		((org.eclipse.swt.widgets.Menu)widget).setEnabled(e);
	}
}

private void writeObject (ObjectOutputStream s) throws IOException {
	s.defaultWriteObject ();
	// This null ends the key/value trailer that readObject skips.
	s.writeObject (null);
}

private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject ();
	// skip key/value pairs up to the null terminator
	while (null != ((String) s.readObject ())) {
		s.readObject ();
	}
	// The parent link is transient, so each item is given this menu again.
	for (int i = 0; i < items.size(); i++)
		((MenuItem)items.elementAt(i)).parent = this;
}
}
