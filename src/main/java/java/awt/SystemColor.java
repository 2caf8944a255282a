/*
 * Two constants, control and controlText, wrap the SWT widget background and foreground colours,
 * each looked up on the display thread and passed to the Color constructor.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import org.eclipse.swt.SWT;

/**
 * The desktop's colours, read from the SWT display.
 */
public final class SystemColor extends Color {
	static final long serialVersionUID = 4503142729533789064L;

	public static final SystemColor control = new SystemColor(SWT.COLOR_WIDGET_BACKGROUND);

	public static final SystemColor controlText = new SystemColor(SWT.COLOR_WIDGET_FOREGROUND);

private SystemColor(int swtColorId) {
	super(systemColor(swtColorId));
}

/**
 * The runnable stores the display's colour in the one-element array, because an anonymous class
 * can only capture final variables and so cannot assign a local. The array is read once syncExec
 * returns.
 */
static org.eclipse.swt.graphics.Color systemColor(final int swtColorId) {
	final org.eclipse.swt.graphics.Color[] result = new org.eclipse.swt.graphics.Color[1];
	BBToolkit.syncExec(new Runnable() {
		public void run() {
			result[0] = Util.getDisplay().getSystemColor(swtColorId);
		}
	});
	return result[0];
}
}
