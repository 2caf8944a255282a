/*
 * The applet's view of its environment: it loads images and sounds, finds other applets, and shows
 * documents and status text.
 */
package java.applet;

import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;

public interface AppletContext {
	public AudioClip getAudioClip(URL url);
	public Image getImage(URL url);
	public Applet getApplet(String name);
	public Enumeration getApplets();
	public void showDocument(URL url);
	public void showDocument(URL url, String target);
	public void showStatus(String status);
}
