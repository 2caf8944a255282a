package java.applet;

import java.awt.Panel;
import java.net.URL;

public class Applet extends Panel {
	static final long serialVersionUID = -5836846270535785031L;

	// The stub is given by the environment after construction, so it is not serialized.
	private transient AppletStub stub;

public final void setStub(AppletStub stub) {
	this.stub = stub;
}

/**
 * Empty here, for subclasses to override.
 */
public void init() {
}

public AppletContext getAppletContext() {
	// The stub is null until setStub is called, so these getters throw NullPointerException before
	// that.
	return stub.getAppletContext();
}

public URL getCodeBase() {
	return stub.getCodeBase();
}

public URL getDocumentBase() {
	return stub.getDocumentBase();
}

public boolean isActive() {
	return stub.isActive();
}
}
