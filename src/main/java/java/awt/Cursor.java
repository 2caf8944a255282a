package java.awt;

import java.io.Serializable;

import org.eclipse.swt.SWT;

/**
 * A mouse cursor of one of the predefined types, shown through the matching SWT system cursor.
 */
public class Cursor implements Serializable {
	static final long serialVersionUID = 8028237497568985504L;

	public static final int DEFAULT_CURSOR = 0;
	public static final int CROSSHAIR_CURSOR = 1;
	public static final int TEXT_CURSOR = 2;
	public static final int WAIT_CURSOR = 3;
	public static final int SW_RESIZE_CURSOR = 4;
	public static final int SE_RESIZE_CURSOR = 5;
	public static final int NW_RESIZE_CURSOR = 6;
	public static final int NE_RESIZE_CURSOR = 7;
	public static final int N_RESIZE_CURSOR = 8;
	public static final int S_RESIZE_CURSOR = 9;
	public static final int W_RESIZE_CURSOR = 10;
	public static final int E_RESIZE_CURSOR = 11;
	public static final int HAND_CURSOR = 12;
	public static final int MOVE_CURSOR = 13;

	/**
	 * The SWT cursor for each type, indexed by type.
	 */
	static final int[] swtCursors = { SWT.CURSOR_ARROW, SWT.CURSOR_CROSS, SWT.CURSOR_IBEAM, SWT.CURSOR_WAIT,
		SWT.CURSOR_SIZESW, SWT.CURSOR_SIZESE, SWT.CURSOR_SIZENW, SWT.CURSOR_SIZENE, SWT.CURSOR_SIZEN,
		SWT.CURSOR_SIZES, SWT.CURSOR_SIZEW, SWT.CURSOR_SIZEE, SWT.CURSOR_HAND, SWT.CURSOR_SIZEALL };

	/**
	 * One slot per type, filled on first request under the class lock.
	 */
	static Cursor[] predefined = new Cursor[swtCursors.length];

	int type;

public Cursor(int type) {
	// Valid types run from 0 to 13, one less than the table length.
	if (type < 0 || type >= swtCursors.length) throw new IllegalArgumentException();
	this.type = type;
}

public static Cursor getDefaultCursor() {
	return getPredefinedCursor(DEFAULT_CURSOR);
}

public static synchronized Cursor getPredefinedCursor(int type) {
	if (type < 0 || type >= swtCursors.length) throw new IllegalArgumentException();
	// After the first call, every call for that type answers the same instance.
	if (predefined[type] == null) predefined[type] = new Cursor(type);
	return predefined[type];
}

public int getType() {
	return type;
}

/**
 * Must run on the display thread. System cursors belong to the display and are not disposed.
 */
org.eclipse.swt.graphics.Cursor getSWTCursor() {
	// Any Cursor built by the constructor has a type in range for this index.
	return BBToolkit.getSwtDisplay().getSystemCursor(swtCursors[type]);
}
}
