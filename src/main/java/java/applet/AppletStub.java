/*
 * The host's link to an applet: its activity, base URLs and context.
 */
package java.applet;

import java.net.URL;

public interface AppletStub {
	public boolean isActive();
	public URL getDocumentBase();
	public URL getCodeBase();
	public AppletContext getAppletContext();
}
