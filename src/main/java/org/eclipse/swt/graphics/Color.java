package org.eclipse.swt.graphics;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.qt.OS;

/**
 * Wraps a native color handle. A handle of 0 means disposed or never allocated, and each native
 * call runs under the application lock.
 */
public final class Color {
	
	/**
	 * the handle to the OS color resource
	 */
	public int handle;

	Color() {
	}

	/**
	 * Constructs a new instance of this class given a device and the desired
	 * red, green and blue values expressed as ints in the range 0 to 255 (where
	 * 0 is black and 255 is full brightness). On limited color devices, the
	 * color instance created by this call may not have the same RGB values as
	 * the ones specified by the arguments. The RGB values on the returned
	 * instance will be the color values of the operating system color.
	 * <p>
	 * You must dispose the color when it is no longer required.
	 * </p>
	 * 
	 * @param device
	 *            the device on which to allocate the color
	 * @param red
	 *            the amount of red in the color
	 * @param green
	 *            the amount of green in the color
	 * @param blue
	 *            the amount of blue in the color
	 * 
	 * @exception IllegalArgumentException
	 *                <ul>
	 *                <li>ERROR_NULL_ARGUMENT - if device is null and there is
	 *                no current device</li>
	 *                <li>ERROR_INVALID_ARGUMENT - if the red, green or blue
	 *                argument is not between 0 and 255</li>
	 *                </ul>
	 * 
	 * @see #dispose
	 */
	public Color(Device device, int red, int green, int blue) {
		// A null device falls back to the current device. If there is none either, SWT.error
		// throws.
		if (device == null)
			device = Device.getDevice();
		if (device == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		init(device, red, green, blue);
	}

	/**
	 * Constructs a new instance of this class given a device and an
	 * <code>RGB</code> describing the desired red, green and blue values. On
	 * limited color devices, the color instance created by this call may not
	 * have the same RGB values as the ones specified by the argument. The RGB
	 * values on the returned instance will be the color values of the operating
	 * system color.
	 * <p>
	 * You must dispose the color when it is no longer required.
	 * </p>
	 * 
	 * @param device
	 *            the device on which to allocate the color
	 * @param rgb
	 *            the RGB values of the desired color
	 * 
	 * @exception IllegalArgumentException
	 *                <ul>
	 *                <li>ERROR_NULL_ARGUMENT - if device is null and there is
	 *                no current device</li>
	 *                <li>ERROR_INVALID_ARGUMENT - if the red, green or blue
	 *                components of the argument are not between 0 and 255</li>
	 *                </ul>
	 * 
	 * @see #dispose
	 */
	public Color(Device device, RGB rgb) {
		if (device == null)
			device = Device.getDevice();
		if (device == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		// rgb is dereferenced without a check, so a null RGB throws NullPointerException.
		init(device, rgb.red, rgb.green, rgb.blue);
	}

	/**
	 * Disposes of the operating system resources associated with the color.
	 * Applications must dispose of all colors which they allocate.
	 */
	public void dispose() {
		if (handle == 0)
			return;
		// The lock is released in finally even if the native delete throws.
		OS.QApplication_lock (Device.qApp);
		try {
			OS.delete_QColor(handle);
		} finally {
		OS.QApplication_unlock(Device.qApp, true);
		}
		// A zero handle makes a second dispose a no-op and makes the getters report a disposed
		// color.
		handle = 0;
		device = null;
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
		if (!(object instanceof Color))
			return false;
		Color color = (Color) object;
		int handle = color.handle;
	    // Compares device identity and component values read from the native colors, not the
	    // handles. Two separately allocated 10,20,30 colors on one device are equal. A disposed
	    // operand makes this throw.
	    if (device == color.device && 
	    	getRed() == color.getRed() &&
	    	getGreen() == color.getGreen() &&
	    	getBlue() == color.getBlue())
	    	return true;
	    else
	    	return false;	
	}

	/**
	 * Returns the amount of blue in the color, from 0 to 255.
	 * 
	 * @return the blue component of the color
	 * 
	 * @exception SWTException
	 *                <ul>
	 *                <li>ERROR_GRAPHIC_DISPOSED - if the receiver has been
	 *                disposed</li>
	 *                </ul>
	 */
	public int getBlue() {
		// A disposed color fails here, before the native handle is touched.
		if (handle == 0)
			SWT.error(SWT.ERROR_GRAPHIC_DISPOSED);
		int retValue = 0;
		OS.QApplication_lock(Device.qApp);
    	try{
    		retValue = OS.QColor_blue(handle);    	
    	}finally{
    	OS.QApplication_unlock(Device.qApp, true);
    	}
		return retValue;
	}

	/**
	 * Returns the amount of green in the color, from 0 to 255.
	 * 
	 * @return the green component of the color
	 * 
	 * @exception SWTException
	 *                <ul>
	 *                <li>ERROR_GRAPHIC_DISPOSED - if the receiver has been
	 *                disposed</li>
	 *                </ul>
	 */
	public int getGreen() {
		if (handle == 0)
			SWT.error(SWT.ERROR_GRAPHIC_DISPOSED);
		int retValue = 0;
		OS.QApplication_lock(Device.qApp);
    	try{
    		retValue = OS.QColor_green(handle);    	
    	}finally{
    	OS.QApplication_unlock(Device.qApp, true);
    	}
		return retValue;
	}

	/**
	 * Returns the amount of red in the color, from 0 to 255.
	 * 
	 * @return the red component of the color
	 * 
	 * @exception SWTException
	 *                <ul>
	 *                <li>ERROR_GRAPHIC_DISPOSED - if the receiver has been
	 *                disposed</li>
	 *                </ul>
	 */
	public int getRed() {
		if (handle == 0)
			SWT.error(SWT.ERROR_GRAPHIC_DISPOSED);
		int retValue = 0;
		OS.QApplication_lock(Device.qApp);
    	try{
    		retValue = OS.QColor_red(handle);    	
    	}finally{
    	OS.QApplication_unlock(Device.qApp, true);
    	}
		return retValue;
	}

	/**
	 * Returns an <code>RGB</code> representing the receiver.
	 * RGB is explained in Device.
	 * 
	 * @return the RGB for the color
	 * 
	 * @exception SWTException
	 *                <ul>
	 *                <li>ERROR_GRAPHIC_DISPOSED - if the receiver has been
	 *                disposed</li>
	 *                </ul>
	 */
	public RGB getRGB() {
		if (handle == 0)
			SWT.error(SWT.ERROR_GRAPHIC_DISPOSED);
		RGB retValue = null;
		OS.QApplication_lock(Device.qApp);
    	try{
    		// All three components are read within one lock hold.
    		retValue = new RGB(OS.QColor_red(handle),OS.QColor_green(handle),OS.QColor_blue(handle));    	
    	}finally{
    	OS.QApplication_unlock(Device.qApp, true);
    	}
		return retValue;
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
		// A disposed color hashes to 0 rather than throwing.
		if (handle == 0)
			return 0;
		int retValue = 0;
		OS.QApplication_lock(Device.qApp);
    	try{
    		// Built only from the components, so colors equal under equals() hash alike. For
    		// example, 10,20,30 gives 10^20=30, then 30^30=0.
    		retValue = OS.QColor_red(handle) ^  OS.QColor_green(handle) ^ OS.QColor_blue(handle);    	
    	}finally{
    	OS.QApplication_unlock(Device.qApp, true);
    	}
    	
		
		
		return retValue;
	}

	void init(Device device, int red, int green, int blue) {

		// Each component must be within 0..255 inclusive. For example, 256 or -1 raises
		// ERROR_INVALID_ARGUMENT before any native allocation.
		if (red > 255 || red < 0 || green > 255 || green < 0 || blue > 255
				|| blue < 0)
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		this.device = device;
		OS.QApplication_lock(Device.qApp);
		try{
			handle = OS.new_QColor(red, green, blue);	
		} finally{
			OS.QApplication_unlock(Device.qApp, true);
		}
	}

	/**
	 * Wraps an existing native handle without validation. dispose() on the result deletes that
	 * handle.
	 */
	public static Color qt_new(Device device, int handle) {
		Color color = new Color();
		color.device = device;
		color.handle = handle;
		return color;
	}

	Device device;

	/**
	 * Returns <code>true</code> if the color has been disposed, and
	 * <code>false</code> otherwise.
	 * <p>
	 * This method gets the dispose state for the color. When a color has been
	 * disposed, it is an error to invoke any other method using the color.
	 * 
	 * @return <code>true</code> when the color is disposed and
	 *         <code>false</code> otherwise
	 */
	public boolean isDisposed() {
		if (handle == 0)
		return true;
		else
		return false;
	}

	/**
	 * Returns a string containing a concise, human-readable description of the
	 * receiver.
	 * 
	 * @return a string representation of the receiver
	 */
	public String toString() {
		// Checked first because the component getters throw on a disposed color.
		if (isDisposed())
			return "Color {*DISPOSED*}";
		return new StringBuffer("Color {").append(getRed()).append(", ").append(
				getGreen()).append(", ").append(getBlue()).append("}")
				.toString();
	}
}
