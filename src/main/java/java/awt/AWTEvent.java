package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

public abstract class AWTEvent extends EventObject {

	static final long serialVersionUID = -1825314779160409405L;

	/**
	 * Each mask is a single bit, so masks combine with |.
	 */
	public static final long COMPONENT_EVENT_MASK = 0x01;
	public static final long CONTAINER_EVENT_MASK = 0x02;
	public static final long FOCUS_EVENT_MASK = 0x04;
	public static final long KEY_EVENT_MASK = 0x08;
	public static final long MOUSE_EVENT_MASK = 0x10;
	public static final long MOUSE_MOTION_EVENT_MASK = 0x20;
	public static final long ACTION_EVENT_MASK = 0x80;
	public static final long ADJUSTMENT_EVENT_MASK = 0x100;
	public static final long ITEM_EVENT_MASK = 0x200;
	public static final long TEXT_EVENT_MASK = 0x400;

	protected int id;
	/**
	 * Set by consume and never cleared.
	 */
	protected boolean consumed;

	public AWTEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	protected void consume() {
		consumed = true;
	}

	public int getID() {
		return id;
	}

	protected boolean isConsumed() {
		return consumed;
	}

	public String paramString() {
		return "";
	}

	/*
	 * Used when a menu event is handed to the enclosing menu component that
	 * processes it.
	 */
	void modifyEventSource(Object newSource) {
		// source is the protected field of EventObject.
		source = newSource;
	}

	/*
	 * Answers the 1.0 event for a component that uses no listener, or null
	 * when the 1.0 model has no such event (mouse clicks, typed keys,
	 * component, container, paint, adjustment and text events).
	 */
	Event convertTo10() {
		Object target = getSource();
		if (this instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) this;
			int id10;
			switch (id) {
				case MouseEvent.MOUSE_PRESSED:
					id10 = Event.MOUSE_DOWN;
					break;
				case MouseEvent.MOUSE_RELEASED:
					id10 = Event.MOUSE_UP;
					break;
				case MouseEvent.MOUSE_MOVED:
					id10 = Event.MOUSE_MOVE;
					break;
				case MouseEvent.MOUSE_DRAGGED:
					id10 = Event.MOUSE_DRAG;
					break;
				case MouseEvent.MOUSE_ENTERED:
					id10 = Event.MOUSE_ENTER;
					break;
				case MouseEvent.MOUSE_EXITED:
					id10 = Event.MOUSE_EXIT;
					break;
				default:
					// Clicks and any other mouse ids have no 1.0 event.
					return null;
			}
			Event event = new Event(target, e.getWhen(), id10, e.getX(), e.getY(),
					0, modifiers10(e));
			// The 1.0 event keeps the click count, so a press can be seen as a double click.
			event.clickCount = e.getClickCount();
			return event;
		}
		if (this instanceof KeyEvent) {
			KeyEvent e = (KeyEvent) this;
			// A typed key is already covered by the press that carries its character.
			if (id == KeyEvent.KEY_TYPED)
				return null;
			// Every id other than KEY_PRESSED maps to a release.
			boolean press = id == KeyEvent.KEY_PRESSED;
			int id10;
			// Action keys are tried first, so arrows and F keys give KEY_ACTION even when they
			// carry a character.
			int key = actionKey10(e.getKeyCode());
			if (key != 0) {
				id10 = press ? Event.KEY_ACTION : Event.KEY_ACTION_RELEASE;
			} else {
				// a key without a character (Shift, Ctrl, Alt alone) has no 1.0 event
				key = e.getKeyChar();
				if (key == 0)
					return null;
				id10 = press ? Event.KEY_PRESS : Event.KEY_RELEASE;
			}
			return new Event(target, e.getWhen(), id10, 0, 0, key, modifiers10(e));
		}
		if (this instanceof FocusEvent) {
			// Every id other than FOCUS_GAINED maps to LOST_FOCUS.
			return new Event(target, id == FocusEvent.FOCUS_GAINED ? Event.GOT_FOCUS
					: Event.LOST_FOCUS, null);
		}
		if (this instanceof ActionEvent) {
			// buttons and menu items pass their label, a text field its text
			Object arg;
			if (target instanceof Button)
				arg = ((Button) target).getLabel();
			else if (target instanceof MenuItem)
				arg = ((MenuItem) target).getLabel();
			else
				arg = ((ActionEvent) this).getActionCommand();
			return new Event(target, Event.ACTION_EVENT, arg);
		}
		if (this instanceof ItemEvent) {
			// check boxes pass their new state, a choice the selected item
			ItemEvent e = (ItemEvent) this;
			Object arg;
			if (target instanceof Checkbox || target instanceof CheckboxMenuItem)
				arg = Boolean.valueOf(e.getStateChange() == ItemEvent.SELECTED);
			else
				arg = e.getItem();
			return new Event(target, Event.ACTION_EVENT, arg);
		}
		return null;
	}

	// 1.0 knows only the Shift, Ctrl, Meta and Alt bits; buttons 2 and 3 share Alt and Meta
	private static int modifiers10(InputEvent e) {
		// Every other modifier bit is dropped.
		return e.getModifiers()
				& (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK
						| InputEvent.META_MASK | InputEvent.ALT_MASK);
	}

	// the 1.0 key constant of an action key, 0 for other keys
	private static int actionKey10(int keyCode) {
		if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12)
			return Event.F1 + keyCode - KeyEvent.VK_F1;
		switch (keyCode) {
			case KeyEvent.VK_UP:
				return Event.UP;
			case KeyEvent.VK_DOWN:
				return Event.DOWN;
			case KeyEvent.VK_LEFT:
				return Event.LEFT;
			case KeyEvent.VK_RIGHT:
				return Event.RIGHT;
			case KeyEvent.VK_HOME:
				return Event.HOME;
			case KeyEvent.VK_END:
				return Event.END;
			case KeyEvent.VK_PAGE_UP:
				return Event.PGUP;
			case KeyEvent.VK_PAGE_DOWN:
				return Event.PGDN;
			case KeyEvent.VK_INSERT:
				return Event.INSERT;
			default:
				// Keys left out here, Delete among them, go down the character path.
				return 0;
		}
	}
}
