/*
 * An event that performs its own delivery when dispatch is called.
 */
package java.awt;

public interface ActiveEvent {
	public void dispatch();
}
