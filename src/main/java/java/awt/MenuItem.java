/*
 * Wraps an SWT menu item as an AWT menu item. The label, enabled flag and shortcut live in fields,
 * and once addNotify has created the SWT widget under the parent menu's widget, each setter also
 * pushes its change to that widget. Public mutators that are called off the display thread hand
 * the work to the underscore methods through syncExec. A shared static listener maps an SWT
 * selection back to its MenuItem and posts an ActionEvent, which processEvent delivers to the
 * multicast ActionListener chain. Serialization writes the listeners as key/listener pairs ended
 * by null.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;

public class MenuItem extends MenuComponent {
	static final long serialVersionUID = -21757335363267194L;
	/**
	 * @serial
	 */

	String actionCommand;
	/**
	 * @serial
	 */
	boolean enabled;

	/**
	 * Bits set by enableEvents; isEventEnabled combines them with actionListener to decide whether
	 * ActionEvents are wanted.
	 */
	transient long eventMask = 0;
	/**
	 * @serial
	 */
	String label;	
	/**
	 * @serial
	 */
	int menuItemSerializedDataVersion;
	/**
	 * @serial
	 */
	MenuShortcut shortcut;

	transient ActionListener actionListener;
	/**
	 * Position of the SWT item in its parent menu, or -1 to append it.
	 */
	transient int index;
	/**
	 * One listener instance serves every item, because each widget carries its own MenuItem as
	 * data.
	 */
	static SWTListener swtListener = new SWTListener ();
	static class SWTListener implements Listener {
		public void handleEvent (org.eclipse.swt.widgets.Event e) {
			MenuItem item = (MenuItem) e.widget.getData ();
			item.generateAWTEvent (e);
		}
	}
	
public MenuItem() {
	this("");
}

public MenuItem(String label) {
	this(label, null);
}

public MenuItem(String label, MenuShortcut s) {
	this.label = label;
	shortcut = s;
	enabled = true;
	// An index of -1 makes addNotify append the SWT item instead of inserting it at a position.
	index = -1;
}

static String separatorLabel() {
	return "-";
}

public synchronized void addActionListener(ActionListener l) {
	addEventListener (l);
	actionListener = AWTEventMulticaster.add(actionListener, l);	
}

void addEventListener (EventListener listener) {
	newEventsOnly = true;
}

void addNotify (int style) {
	// Does nothing once a widget exists, so repeated calls never create a second SWT item.
	if (widget == null) {
		org.eclipse.swt.widgets.Menu swtParent = (org.eclipse.swt.widgets.Menu) ((MenuComponent) parent).widget;
		org.eclipse.swt.widgets.MenuItem mi;
		if  (index != -1) { 
			mi = new org.eclipse.swt.widgets.MenuItem(swtParent, style, index); 
	    } else {
	    	mi = new org.eclipse.swt.widgets.MenuItem(swtParent, style);
	    }
		widget = mi;
		// Only push and check items get text, so a separator stays blank.
		if ((style == SWT.PUSH || style == SWT.CHECK) && label != null) setText();
		mi.setEnabled(enabled);
		if (shortcut != null) setAccelerator();
		mi.setData(this);
		addSWTListeners();
	}
}

public void addNotify() {
	synchronized (getTreeLock()) {
		if (!isDisplayThread ()) {
			// Runs _addNotify on the display thread while the tree lock is held; syncExec waits
			// for it to finish.
			syncExec (new AddNotifyRunnable ());
		} else {
			_addNotify ();
		}
	}
}

void _addNotify () {
	if (widget == null) {
		int style;
		// A label of "-" becomes a separator and anything else a push item; a null label throws
		// here.
		if (label.equals(MenuItem.separatorLabel()))
			style = SWT.SEPARATOR;
		else
			style = SWT.PUSH;
		addNotify(style);
	}
}

void addSWTListeners () {
	widget.addListener (SWT.Selection, swtListener);
}

String classNonlocalizedName() {
	return "menuitem"; // NON-NLS-1$
}

public void deleteShortcut() {
	if (!isDisplayThread ()) {
		syncExec (new Runnable () {
			public void run () {
				_deleteShortcut ();
			}	
		});
	} else {
		_deleteShortcut ();
	}
}

void _deleteShortcut () {
	// Clearing the shortcut also rewrites the text without its suffix and resets the accelerator
	// to 0.
	shortcut = null;
	if (widget != null) {
		setText ();
		setAccelerator ();
	}
}

public synchronized void disable() {
	setEnabled(false);
}

protected final void disableEvents(long eventsToDisable) {
	eventMask &= ~eventsToDisable;
}

public synchronized void enable() {
	setEnabled(true);
}

public void enable(boolean cond) {
	setEnabled (cond);
}

protected final void enableEvents(long eventsToEnable) {
	newEventsOnly = true;
	eventMask |= eventsToEnable;
}

void generateAWTEvent (org.eclipse.swt.widgets.Event e) {
	switch (e.type) {
		case SWT.Selection:
			// The event's command falls back to the label, so an item labelled "Open" with no
			// action command reports "Open".
			postEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, getActionCommand(), modifiersFrom(e)));
			break;
	}
}

public String getActionCommand() {
	if (actionCommand != null) return actionCommand;
	return getLabel();
}

public String getLabel() {
	return label;
}

MenuItem getShortcutMenuItem(MenuShortcut s) {
	// A null argument throws, since equals is called on it.
	return s.equals(getShortcut()) ? this : null;
}

public MenuShortcut getShortcut() {
	return shortcut;
}

// unlike all other methods of this class, this method is used internally
Enumeration getAllShortcuts() {
	Vector shortcuts = new Vector();
	if (getShortcut() != null) {
		shortcuts.add(getShortcut());
	}
	return shortcuts.elements();
}

public boolean isEnabled() {
	return enabled;
}

boolean isEventEnabled(AWTEvent ev) {
	if (ev instanceof ActionEvent) {
		// ActionEvents get through when either the action mask bit is enabled or any listener is
		// registered.
		if ((eventMask & AWTEvent.ACTION_EVENT_MASK) == 0 && actionListener == null) {
			return false;
		}
		return true;
	}
	return super.isEventEnabled(ev);
}

public String paramString() {
	String str = super.paramString()+",label="+getLabel();
	if (shortcut != null) str += ",shortcut="+shortcut.paramString();
	return str;
}

protected void processActionEvent(ActionEvent e) {
	if (actionListener == null) return;
	switch (e.getID()) {
		case ActionEvent.ACTION_PERFORMED:
			actionListener.actionPerformed(e);
			break;
		default:
	}
}

protected void processEvent(AWTEvent e) {
	if (e instanceof ActionEvent) {
		processActionEvent ((ActionEvent)e);
	} else {
		super.processEvent(e);
	}
}

public synchronized void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
}

void setAccelerator () {
	if (widget == null) return;
	org.eclipse.swt.widgets.MenuItem mi = (org.eclipse.swt.widgets.MenuItem) widget;
	if (shortcut != null) {
		// Every accelerator includes CTRL. For new MenuShortcut('o', true), the key is stored as
		// 'O', so accel becomes CTRL|SHIFT|'O'.
		int accel = SWT.CTRL;
		if (shortcut.usesShiftModifier ()) accel |= SWT.SHIFT;
		// The char cast keeps only the low 16 bits of the key code before they are ORed in.
		accel |= (char)shortcut.getKey ();
		mi.setAccelerator (accel);
	} else {
		mi.setAccelerator (0);
	}		
}

public void setActionCommand (String command) {
	actionCommand = command;
}

public synchronized void setEnabled(final boolean enabled) {
	if (!isDisplayThread ()) {
		syncExec (new Runnable () {
			public void run () {
				_setEnabled (enabled);
			}	
		});
	} else {
		_setEnabled (enabled);
	}
}

void _setEnabled (boolean enabled) {
	this.enabled = enabled;
	if (widget != null) {
		((org.eclipse.swt.widgets.MenuItem) widget).setEnabled(enabled);
	}
}

public synchronized void setLabel(final String label) {
	if (!isDisplayThread ()) {
		syncExec (new Runnable () {
			public void run () {
				_setLabel (label);
			}	
		});
	} else {
		_setLabel (label);
	}
}

void _setLabel (String label) {
	this.label = label;
	// Before the widget exists, setText does nothing, and addNotify applies the stored label
	// later.
	setText ();
}

public void setShortcut(final MenuShortcut s) {
	if (!isDisplayThread ()) {
		syncExec (new Runnable () {
			public void run () {
				_setShortcut (s);
			}	
		});
	} else {
		_setShortcut (s);
	}
}

void _setShortcut (MenuShortcut s) {
	shortcut = s;
	setText ();
	setAccelerator ();
}

void setText () {
	if (widget != null) {
		String text;
		if (shortcut != null) {
			// The text is the label, six spaces, a tab, then the shortcut's paramString text.
			text = label + "      \t" + shortcut.paramString();
		} else {
			text = label;
		}
		((org.eclipse.swt.widgets.MenuItem) widget).setText(text);
	}
}

private void writeObject(ObjectOutputStream s)
  throws IOException
{
  s.defaultWriteObject();
  
  // Writes an "actionL" key with the listener chain, then a null that ends the list for
  // readObject.
  AWTEventMulticaster.save(s, "actionL", actionListener);
  s.writeObject(null);
}

private void readObject(ObjectInputStream s)
  throws IOException, ClassNotFoundException
{
  s.defaultReadObject();
  // No constructor runs, so the transient index is set back to append the item.
  index = -1;
 
  String key = null;
  // Reads key/listener pairs until a null key. Only "actionL" listeners are re-added, and the
  // others are read and dropped.
  while(null != (key = (String) s.readObject())) {
    Object listener = s.readObject();
    if(key.equals("actionL"))
      addActionListener((ActionListener)(listener));
  }
}

}
