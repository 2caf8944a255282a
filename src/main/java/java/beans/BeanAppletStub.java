package java.beans;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * The stub Beans.instantiate gives to an applet bean: it holds the
 * applet's context and bases, and becomes active after instantiation.
 */
class BeanAppletStub implements AppletStub {
    private AppletContext context;
    private URL codeBase;
    private URL documentBase;
    /**
     * Stays false until activate is called.
     */
    private boolean active;

    BeanAppletStub(AppletContext context, URL codeBase, URL documentBase) {
	this.context = context;
	this.codeBase = codeBase;
	this.documentBase = documentBase;
    }

    /**
     * Nothing in this class sets active back to false once this runs.
     */
    void activate() {
	active = true;
    }

    public boolean isActive() {
	return active;
    }

    public URL getDocumentBase() {
	return documentBase;
    }

    public URL getCodeBase() {
	return codeBase;
    }

    public AppletContext getAppletContext() {
	return context;
    }
}
