/*
 * A sound that can be played once, looped or stopped.
 */
package java.applet;

public interface AudioClip {
	public void play();
	public void loop();
	public void stop();
}
