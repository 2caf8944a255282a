/*
 * Constants for the three transparency kinds, numbered 1 to 3, and the getter that reports which
 * kind applies.
 */
package java.awt;

public interface Transparency {

	int OPAQUE = 1;
	int BITMASK = 2;
	int TRANSLUCENT = 3;

	int getTransparency();
}
