package toolkit;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.After;

/**
 * Real input on the X display through SWT's Display.post, and waiting for what it leads to.
 */
public abstract class DisplayTestCase {
	/**
	 * Every frame from show() is kept here so disposeFrames closes it after each test. Tests that
	 * build frames themselves add them too.
	 */
	Vector frames = new Vector();

	interface Check {
		boolean ok() throws Exception;
	}

	static Display display() {
		Toolkit.getDefaultToolkit();
		return Display.getDefault();
	}

	@After
	public void disposeFrames() {
		for (int i = 0; i < frames.size(); i++) ((Frame) frames.elementAt(i)).dispose();
	}

	/**
	 * A shown frame with a flow layout holding the components.
	 */
	Frame show(Component[] components) throws Exception {
		return show("test", new FlowLayout(), components, 400, 300);
	}

	Frame show(String title, LayoutManager layout, Component[] components, int width, int height) throws Exception {
		final Frame frame = new Frame(title);
		frames.addElement(frame);
		frame.setLayout(layout);
		for (int i = 0; i < components.length; i++) frame.add(components[i]);
		frame.setBounds(50, 50, width, height);
		frame.show();
		// show() returns before the shell is up, so this waits until the frame reports showing.
		// The flush after lets layout and paint settle.
		waitFor(new Check() {
			public boolean ok() {
				return frame.isShowing();
			}
		});
		flush();
		return frame;
	}

	/**
	 * Lets the display thread and the event queue handle all that is pending.
	 */
	static void flush() throws Exception {
		// Three rounds, because handling on one side can post work to the other. Each round drains
		// SWT's queue, then AWT's queue up to this point, then sleeps so X events can arrive.
		for (int i = 0; i < 3; i++) {
			display().syncExec(new Runnable() {
				public void run() {
					while (display().readAndDispatch());
				}
			});
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			Thread.sleep(30);
		}
	}

	static void waitFor(Check check) throws Exception {
		// Up to 100 flushes of at least 90 ms each gives a check roughly 9 seconds before the test
		// fails.
		for (int i = 0; i < 100; i++) {
			flush();
			if (check.ok()) return;
		}
		fail("timed out");
	}

	static void post(final int type, final int button, final int keyCode, final char character, final int x, final int y) {
		display().syncExec(new Runnable() {
			public void run() {
				Event e = new Event();
				e.type = type;
				e.button = button;
				e.keyCode = keyCode;
				e.character = character;
				e.x = x;
				e.y = y;
				display().post(e);
			}
		});
	}

	static void moveTo(int x, int y) throws Exception {
		post(SWT.MouseMove, 0, 0, '\0', x, y);
		flush();
	}

	/**
	 * Real pointer input through xdotool, e.g. "mousemove 10 20 click 1": SWT's posted button
	 * events carry no pointer position and reach neither drags nor popup menus.
	 */
	static void xdo(String args) throws Exception {
		xdotool(args);
		flush();
	}

	/** The same without waiting for the display, which a native dialog may be holding. */
	static void xdotool(String args) throws Exception {
		// Arguments are split on single spaces, so no argument may itself contain one.
		new ProcessBuilder(("xdotool " + args).split(" ")).start().waitFor();
	}

	static String at(Component c, int x, int y) {
		Point p = c.getLocationOnScreen();
		return "mousemove " + (p.x + x) + " " + (p.y + y);
	}

	static void click(Component c, int x, int y, int button) throws Exception {
		Point p = c.getLocationOnScreen();
		// The pointer is moved first because the posted button events below carry no position.
		moveTo(p.x + x, p.y + y);
		post(SWT.MouseDown, button, 0, '\0', 0, 0);
		post(SWT.MouseUp, button, 0, '\0', 0, 0);
		flush();
	}

	static void click(Component c) throws Exception {
		click(c, c.getWidth() / 2, c.getHeight() / 2, 1);
	}

	/**
	 * Presses and releases a key: an SWT key code, or 0 with a character.
	 */
	static void key(int keyCode, char character) throws Exception {
		post(SWT.KeyDown, 0, keyCode, character, 0, 0);
		post(SWT.KeyUp, 0, keyCode, character, 0, 0);
		flush();
	}

	static void type(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) key(0, text.charAt(i));
	}

	/**
	 * Holds a modifier key (SWT.SHIFT, SWT.CTRL) down while the runnable's keys are pressed.
	 */
	static void withModifier(int modifier, Runnable keys) throws Exception {
		// key() flushes after each key, so the runnable's keys are handled while the modifier is
		// held.
		post(SWT.KeyDown, 0, modifier, '\0', 0, 0);
		keys.run();
		post(SWT.KeyUp, 0, modifier, '\0', 0, 0);
		flush();
	}
}
