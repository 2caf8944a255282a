package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Enumeration;

/**
 * This implemnetation of AppletContext is used for beans created by
 * the Beans.instantiate method when they are Applets.
 *
 */
class BeanAppletContext implements AppletContext {
    private Applet applet;

    BeanAppletContext(Applet a) {
	applet = a;
    }

    /**
     * Only a null name yields the wrapped applet. Any named lookup returns null, because this
     * context holds just one applet.
     */
    public Applet getApplet(String name) {
	if (name == null)
	    return applet;
	else
	    return null;
    }

    /**
     * Each call returns a fresh single-use enumeration that yields the one applet once, or nothing
     * if it is null.
     */
    public Enumeration getApplets() {
	AppletEnumeration answer = new AppletEnumeration();
	answer.setApplet(applet);
	return answer;
    }

    /**
     * Every URL, including null, gets a new BeanAudioClip, and the URL is not read.
     */
    public AudioClip getAudioClip(URL url) {
	return (new BeanAudioClip());
    }

    public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
    }

    public void showDocument(URL url) {
	//NOOP
    }

    public void showDocument(URL url, String target) {
	//NOOP
    }

    public void showStatus(String status) {
	//NOOP
    }	
}
