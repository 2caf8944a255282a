/*
 * An abstract base with no members; its protected constructor lets only subclasses create
 * instances.
 */
package java.awt;

public abstract class GraphicsConfiguration {

	protected GraphicsConfiguration() {
	}
}
