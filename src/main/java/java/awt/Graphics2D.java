/*
 * An abstract drawing context on top of Graphics. It adds drawing of attributed text, getting and
 * setting the composite, and access to the device configuration, and subclasses supply all four.
 */
package java.awt;

import java.text.AttributedCharacterIterator;

public abstract class Graphics2D extends Graphics {

	protected Graphics2D() {
		super();
	}

	public abstract void drawString(AttributedCharacterIterator iterator, int x, int y);

	public abstract Composite getComposite();

	public abstract void setComposite(Composite comp);

	public abstract GraphicsConfiguration getDeviceConfiguration();
}
