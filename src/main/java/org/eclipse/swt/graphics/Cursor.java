package org.eclipse.swt.graphics;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.qt.OS;

/**
 * Wraps a native cursor handle. A handle of 0 means disposed.
 */
public final class Cursor {

	/**
	 * the handle to the OS cursor resource
	 */
	public int handle;

	/**
	 * the cursor shape
	 */
	int shape;

	Device device;

	/**
	 * Default Constructor
	 */
	Cursor() {
	}

	/**
	 * Constructs a new cursor given a device and a style constant describing the
	 * desired cursor appearance.
	 * <p>
	 * You must dispose the cursor when it is no longer required.
	 * </p>
	 * 
	 * @param device
	 *            the device on which to allocate the cursor
	 * @param style
	 *            the style of cursor to allocate
	 * 
	 * @exception IllegalArgumentException
	 *                <ul>
	 *                <li>ERROR_NULL_ARGUMENT - if device is null and there is
	 *                no current device</li>
	 *                <li>ERROR_INVALID_ARGUMENT - if the style is unknown</li>
	 *                </ul>
	 * 
	 * @see SWT
	 * @see #dispose
	 */
	public Cursor(Device device, int style) {
		if (device == null)
			device = Device.getDevice();
		if (device == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		this.device = device;
		// Qt cursor shape values
		int shape = 0;
		// Maps SWT styles onto native shape numbers. Styles without a direct counterpart reuse a
		// nearby shape: help shows the arrow, app-starting shows wait, and the diagonal all-way
		// sizes show size-all.
		switch (style) {
		case SWT.CURSOR_ARROW:
			shape = 0; // arrow
			break;
		case SWT.CURSOR_WAIT:
			shape = 3; // wait
			break;
		case SWT.CURSOR_CROSS:
			shape = 2; // cross
			break;
		case SWT.CURSOR_APPSTARTING:
			shape = 3; // wait
			break;
		case SWT.CURSOR_HELP:
			shape = 0; // arrow
			break;
		case SWT.CURSOR_SIZEALL:
			shape = 9; // size all
			break;
		case SWT.CURSOR_SIZENESW:
			shape = 9; // size all
			break;
		case SWT.CURSOR_SIZENS:
			shape = 5; // size vertical
			break;
		case SWT.CURSOR_SIZENWSE:
			shape = 9; // size all
			break;
		case SWT.CURSOR_SIZEWE:
			shape = 6; // size horizontal
			break;
		case SWT.CURSOR_SIZEN:
			shape = 5; // size vertical
			break;
		case SWT.CURSOR_SIZES:
			shape = 5; // size vertical
			break;
		case SWT.CURSOR_SIZEE:
			shape = 6; // size horizontal
			break;
		case SWT.CURSOR_SIZEW:
			shape = 6; // size horizontal
			break;
		case SWT.CURSOR_SIZENE:
			shape = 7; // size backward diagonal
			break;
		case SWT.CURSOR_SIZESE:
			shape = 8; // size forward diagonal
			break;
		case SWT.CURSOR_SIZESW:
			shape = 7; // size backward diagonal
			break;
		case SWT.CURSOR_SIZENW:
			shape = 8; // size forward diagonal
			break;
		case SWT.CURSOR_UPARROW:
			shape = 1; // up arrow
			break;
		case SWT.CURSOR_IBEAM:
			shape = 4; // i-beam
			break;
		case SWT.CURSOR_NO:
			shape = 14; // forbidden
			break;
		case SWT.CURSOR_HAND:
			shape = 13; // pointing hand
			break;
		// SWT.error throws here, so no native cursor is created for an unknown style.
		default:
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		}
		OS.QApplication_lock(Device.qApp);
		try {
			handle = OS.new_QCursor(shape);
		} finally {
			OS.QApplication_unlock(Device.qApp, true);
		}
	}

	/**
	 * Constructs a new cursor given a device, image and mask data describing
	 * the desired cursor appearance, and the x and y coordinates of the
	 * <em>hotspot</em> (that is, the point within the area covered by the
	 * cursor which is considered to be where the on-screen pointer is
	 * "pointing").
	 * <p>
	 * You must dispose the cursor when it is no longer required.
	 * </p>
	 * 
	 * @param device
	 *            the device on which to allocate the cursor
	 * @param source
	 *            the image data for the cursor
	 * @param mask
	 *            the mask data for the cursor (must be the same size as the
	 *            image)
	 * @param hotspotX
	 *            the x coordinate of the cursor's hotspot
	 * @param hotspotY
	 *            the y coordinate of the cursor's hotspot
	 * 
	 * @see #dispose
	 */

	public Cursor(Device device, ImageData source, ImageData mask,
			int hotspotX, int hotspotY) {
		// Unlike the style constructor, this one does not substitute the current device for a null
		// device.
		this.device = device;
		// A temporary image is built from source and mask and disposed once the native cursor has
		// been created from it.
		Image cursorImage = new Image(device,source,mask);
		OS.QApplication_lock(Device.qApp);
		try {
			// Hotspot coordinates are passed straight through with no range check here.
			handle = OS.new_QCursor(cursorImage.handle, hotspotX, hotspotY);
		} finally {
			OS.QApplication_unlock(Device.qApp, true);
		}
		cursorImage.dispose();	
	}

	/**
	 * Disposes of the operating system resources associated with the cursor.
	 * Applications must dispose of all cursors which they allocate.
	 */
	public void dispose() {
		if (handle == 0)
			return;
		// With a disposed device this returns without freeing anything and leaves the handle
		// nonzero, so isDisposed still reports false.
		if (device.isDisposed())
			return;
		OS.QApplication_lock(Device.qApp);
		try {
			OS.delete_QCursor(handle);
		} finally {
			OS.QApplication_unlock(Device.qApp, true);
		}
		// After these fields are cleared, a second dispose returns at the first check, and
		// hashCode gives 0.
		device = null;
		shape = 0;
		handle = 0;
	}

	/**
	 * Compares the argument to the receiver, and returns true if they
	 * represent the <em>same</em> object using a class specific comparison.
	 * 
	 * @param object
	 *            the object to compare with this object
	 * @return <code>true</code> if the object is the same as this object
	 *         and <code>false</code> otherwise
	 * 
	 * @see #hashCode
	 */
	public boolean equals(Object object) {
		if (object == this)
			return true;
		if (!(object instanceof Cursor))
			return false;
		Cursor cursor = (Cursor) object;
		// Compares device identity and native handle, so two cursors created with the same style
		// are not equal.
		if (device == cursor.device && handle == cursor.handle)
			return true;
		else
			return false;
	}

	/**
	 * Returns an integer hash code for the receiver. Any two objects that return
	 * <code>true</code> when passed to <code>equals</code> must return the
	 * same value for this method.
	 * 
	 * @return the receiver's hash
	 * 
	 * @see #equals
	 */
	public int hashCode() {
		return handle ^ shape;
	}

	/**
	 * Returns <code>true</code> if the cursor has been disposed, and
	 * <code>false</code> otherwise.
	 * <p>
	 * This method gets the dispose state for the cursor. When a cursor has been
	 * disposed, it is an error to invoke any other method using the cursor.
	 * 
	 * @return <code>true</code> when the cursor is disposed and
	 *         <code>false</code> otherwise
	 */
	public boolean isDisposed() {
		if (handle == 0)
			return true;
		else
			return false;
	}

}
