/*
 * Shared base for menu bars, menus and items: it holds the SWT widget, the link to the parent
 * container, the name and the font, and it routes work and events. Widgets must be created and
 * released on the display thread, so calls from other threads pass the matching runnable to
 * syncExec. An event goes to the nearest component up the parent chain that accepts it. If none
 * does, it falls back to the 1.0 event path through the parents.
 */
package java.awt;

import java.awt.event.InputEvent;
import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Widget;

public abstract class MenuComponent implements Serializable
{
	static final long serialVersionUID = -4536902356223894379L;
	
Font font;
String name;
boolean nameExplicitlySet = false;
boolean newEventsOnly;
transient MenuContainer parent;
/**
 * SWT peer: null until realized and again after _removeNotify; while it exists, its data points
 * back to this component.
 */
transient Widget widget;
transient long eventMask;

/**
 * Static, so every menu class draws generated names from one shared sequence.
 */
static int nameCounter = 0;

class AddNotifyRunnable implements Runnable{
	public void run() {
		_addNotify();
	}
}
class RemoveNotifyRunnable implements Runnable{
	public void run() {
		_removeNotify();
	}
}
boolean isDisplayThread(){
	return ((BBToolkit)getToolkit()).isDisplayThread();
}
void syncExec(Runnable runnable){
	BBToolkit.syncExec(runnable);
}
Toolkit getToolkit(){
	return Toolkit.getDefaultToolkit();
}


abstract void _addNotify();
String classNonlocalizedName(){
	return "menucomponent"; //$NON-NLS-1$
}

/**
 * The chosen component becomes the event source before processEvent runs. If no component takes
 * the event, it is converted to a 1.0 Event and passed up through postEvent; a null conversion
 * drops it.
 */
public final void dispatchEvent(AWTEvent e) {
	MenuComponent eventMenuComponent = findMenuComponentForEvent(this, e);
	if (eventMenuComponent != null) {
		e.modifyEventSource (eventMenuComponent);
		eventMenuComponent.processEvent(e);
	} else {
		Event e10 = e.convertTo10();
		if (e10 != null) postEvent(e10);
	}
}
/**
 * Starts at c itself and climbs through parents while they are MenuComponents. The base
 * isEventEnabled returns false, so only a subclass that overrides it can match.
 */
private MenuComponent findMenuComponentForEvent(MenuComponent c, AWTEvent e) {
	
	do {
		if (c.newEventsOnly && c.isEventEnabled (e))
			return c;
		MenuContainer parent = c.getParent ();
		if (parent instanceof MenuComponent)
			c = (MenuComponent) parent;
		else
			c = null;
	} while (c != null);
	return null;
}

/**
 * Falls back to the parent's font, then to null, without storing the result.
 */
public Font getFont() {
	if (font != null) return font;
	if (parent != null) return parent.getFont();
	return null;
}

/**
 * Generates a name only once, on the first call, and only if no name was set. Example: with the
 * counter at 0, an unnamed Menu gets menu0 and the next unnamed MenuBar gets menubar1.
 */
public String getName() {
	if ((!nameExplicitlySet) && this.name == null){
		name = classNonlocalizedName() + nameCounter++;
	}
	return name;
}

public MenuContainer getParent() {
	return parent;
}
protected final Object getTreeLock() {
	return Component.TREE_LOCK;
}
boolean isEventEnabled (AWTEvent evt) {
	return false;
}
/**
 * Maps SWT modifier and button bits to AWT masks and ignores bits with no mapping. Example: ALT
 * plus SHIFT gives ALT_MASK | SHIFT_MASK.
 */
int modifiersFrom(org.eclipse.swt.widgets.Event e) {
	int stateMask = e.stateMask;
	if (stateMask == 0) return 0;
	int modifiers = 0;
	if ((stateMask & SWT.ALT) != 0) modifiers |= Event.ALT_MASK;
	if ((stateMask & SWT.CONTROL) != 0) modifiers |= Event.CTRL_MASK;
	if ((stateMask & SWT.SHIFT) != 0) modifiers |= Event.SHIFT_MASK;
	if ((stateMask & SWT.BUTTON1) != 0) modifiers |= InputEvent.BUTTON1_MASK;
	if ((stateMask & SWT.BUTTON2) != 0) modifiers |= InputEvent.BUTTON2_MASK;
	if ((stateMask & SWT.BUTTON3) != 0) modifiers |= InputEvent.BUTTON3_MASK;
	return modifiers;
}
protected String paramString() {
	return getName ();
}
/*
 * Forward a 1.0 event to the parent container; without a parent
 * the event is not handled.
 */
public boolean postEvent(Event e) {
	if (parent != null) return parent.postEvent(e);
	else return false;
}
/**
 * Puts a new-style event on the toolkit's system queue, unlike postEvent(Event), which passes the
 * event up through the parents.
 */
void postEvent (AWTEvent e) {
	getToolkit ().getSystemEventQueue ().postEvent (e);
}

protected void processEvent(AWTEvent e) {
}

/**
 * On any thread other than the display thread, this hands the work to syncExec and returns.
 */
public void removeNotify() {
	
	synchronized (getTreeLock()) {
		if(!isDisplayThread()){
			syncExec(new RemoveNotifyRunnable());
			return;
		}
		_removeNotify();
	}
}
void _removeNotify(){
	if (widget != null){
		
		widget.setData(null);
		widget.dispose();
		widget= null;
	}
}

public void setFont(Font f) {
	this.font = f;
}

/**
 * Marks the name as set, so even a null name stops getName from generating one.
 */
public void setName(String name) {
	this.nameExplicitlySet = true;
	this.name = name;
}

public String toString() {
	return this.getClass().getName() + "[" + paramString() + "]";   //$NON-NLS-1$ //$NON-NLS-2$
}
}
