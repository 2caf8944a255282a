package java.beans;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This implemnetation of Enumeration is used to generate the required
 * enumeration for the getApplets method in the BeanAppletContext class
 *
 */

class AppletEnumeration implements Enumeration {
    private Applet applet;

    void setApplet(Applet applet) { this.applet = applet; }

    public boolean hasMoreElements() {
	if(applet != null)
	    return true;
	else
	    return false;
    }

    /**
     * Yields the applet once, then clears the field so that later calls throw
     * NoSuchElementException.
     */
    public Object nextElement() {
	if (applet == null)
	    throw new NoSuchElementException();

	Object answer = applet;
	applet = null;
	return answer;
    }
}
