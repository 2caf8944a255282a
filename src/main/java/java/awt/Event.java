/*
 * Holds one event of the older field-based model: public fields for the target, time, id,
 * position, key, modifiers and a free argument. Integer constants name the ids, key codes and
 * modifier bits. Both constructors only copy their arguments into fields, and translate is the
 * only other operation.
 */
package java.awt;

import java.io.Serializable;

/*
 * The 1.0 event, given to Component.handleEvent when a component uses no
 * listener.
 */
public class Event implements Serializable {

	static final long serialVersionUID = 5488922509400504703L;

	/**
	 * Modifier bits are distinct powers of two, so they combine with OR: Shift plus Ctrl gives
	 * modifiers 3.
	 */
	public static final int SHIFT_MASK = 1;
	public static final int CTRL_MASK = 2;
	public static final int META_MASK = 4;
	public static final int ALT_MASK = 8;

	/**
	 * Codes for keys that have no character, compared against the key field.
	 */
	public static final int HOME = 1000;
	public static final int END = 1001;
	public static final int PGUP = 1002;
	public static final int PGDN = 1003;
	public static final int UP = 1004;
	public static final int DOWN = 1005;
	public static final int LEFT = 1006;
	public static final int RIGHT = 1007;
	public static final int F1 = 1008;
	public static final int F2 = 1009;
	public static final int F3 = 1010;
	public static final int F4 = 1011;
	public static final int F5 = 1012;
	public static final int F6 = 1013;
	public static final int F7 = 1014;
	public static final int F8 = 1015;
	public static final int F9 = 1016;
	public static final int F10 = 1017;
	public static final int F11 = 1018;
	public static final int F12 = 1019;
	public static final int INSERT = 1025;

	/**
	 * Event ids for the id field. ACTION_EVENT, GOT_FOCUS and LOST_FOCUS share numbers with END,
	 * UP and DOWN, but those are key values, so they are checked against a different field.
	 */
	public static final int KEY_PRESS = 401;
	public static final int KEY_RELEASE = 402;
	public static final int KEY_ACTION = 403;
	public static final int KEY_ACTION_RELEASE = 404;
	public static final int MOUSE_DOWN = 501;
	public static final int MOUSE_UP = 502;
	public static final int MOUSE_MOVE = 503;
	public static final int MOUSE_ENTER = 504;
	public static final int MOUSE_EXIT = 505;
	public static final int MOUSE_DRAG = 506;
	public static final int ACTION_EVENT = 1001;
	public static final int GOT_FOCUS = 1004;
	public static final int LOST_FOCUS = 1005;

	public Object target;
	public long when;
	public int id;
	public int x;
	public int y;
	public int key;
	public int modifiers;
	public int clickCount;
	public Object arg;

	public Event(Object target, long when, int id, int x, int y, int key,
			int modifiers) {
		this.target = target;
		this.when = when;
		this.id = id;
		this.x = x;
		this.y = y;
		this.key = key;
		this.modifiers = modifiers;
	}

	/**
	 * Leaves when, x, y, key, modifiers and clickCount at zero; only target, id and arg are set.
	 */
	public Event(Object target, int id, Object arg) {
		this.target = target;
		this.id = id;
		this.arg = arg;
	}

	/**
	 * Shifts the stored position by the offsets: an event at (10,5) translated by (-3,2) ends at
	 * (7,7).
	 */
	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
