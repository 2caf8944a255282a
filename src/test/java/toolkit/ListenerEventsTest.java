/*
 * Feeds real input to shown components, through xdo commands and posted SWT events. What the AWT
 * side delivers is recorded as strings in a Log or a Vector, and the assertions search those
 * strings. Input arrives asynchronously, so each step waits for one expected entry before checking
 * the others. Where other entries may come in between, the checks use contains instead of
 * comparing the full list. The last test checks that 1.0-style handlers on a component consume
 * their events, while action events still climb to the enclosing panel.
 */
package toolkit;

import static org.junit.Assert.*;
import static toolkit.ComponentEventsTest.at;
import static toolkit.ComponentEventsTest.has;
import static toolkit.ComponentEventsTest.xdo;

import java.awt.*;
import java.awt.event.*;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.junit.Test;

/**
 * Mouse, key, focus, component and container listeners, focus traversal and the 1.0 event model.
 */
public class ListenerEventsTest extends DisplayTestCase {
	/** Logs each event it gets as one line. */
	static class Log extends Vector implements MouseListener, MouseMotionListener, KeyListener, FocusListener,
			ComponentListener, ContainerListener {
		/**
		 * Format is "what x,y clickCount", plus " b1" when button 1 is in the modifiers; for
		 * example, "clicked 12,11 2 b1" is the second click of a double click.
		 */
		void mouse(String what, MouseEvent e) {
			addElement(what + " " + e.getX() + "," + e.getY() + " " + e.getClickCount()
					+ ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ? " b1" : ""));
		}

		public void mouseClicked(MouseEvent e) {
			mouse("clicked", e);
		}

		public void mousePressed(MouseEvent e) {
			mouse("pressed", e);
		}

		public void mouseReleased(MouseEvent e) {
			mouse("released", e);
		}

		public void mouseEntered(MouseEvent e) {
			mouse("entered", e);
		}

		public void mouseExited(MouseEvent e) {
			// Exits are logged with no position, so tests match the bare word "exited".
			addElement("exited");
		}

		public void mouseDragged(MouseEvent e) {
			mouse("dragged", e);
		}

		public void mouseMoved(MouseEvent e) {
			mouse("moved", e);
		}

		void key(String what, KeyEvent e) {
			// Format is "what keyCode char", plus " shift". For example, typing a gives pressed 65
			// 97, typed 0 97, released 65 97, because a typed event has no key code.
			addElement(what + " " + e.getKeyCode() + " " + (int) e.getKeyChar() + (e.isShiftDown() ? " shift" : ""));
		}

		public void keyPressed(KeyEvent e) {
			key("pressed", e);
		}

		public void keyTyped(KeyEvent e) {
			key("typed", e);
		}

		public void keyReleased(KeyEvent e) {
			key("released", e);
		}

		public void focusGained(FocusEvent e) {
			// Focus entries use the component's name, so tests must call setName first.
			addElement("gained " + ((Component) e.getSource()).getName());
		}

		public void focusLost(FocusEvent e) {
			addElement("lost " + ((Component) e.getSource()).getName());
		}

		public void componentResized(ComponentEvent e) {
			// A resize logs the new width and a move logs the new x.
			addElement("resized " + e.getComponent().getWidth());
		}

		public void componentMoved(ComponentEvent e) {
			addElement("moved " + e.getComponent().getX());
		}

		public void componentShown(ComponentEvent e) {
			addElement("shown");
		}

		public void componentHidden(ComponentEvent e) {
			addElement("hidden");
		}

		public void componentAdded(ContainerEvent e) {
			addElement("added " + e.getChild().getName());
		}

		public void componentRemoved(ContainerEvent e) {
			addElement("removed " + e.getChild().getName());
		}
	}

	@Test
	public void mouseListenersGetPressReleaseClickEnterExitMoveAndDrag() throws Exception {
		Canvas canvas = new Canvas();
		canvas.setSize(100, 80);
		Log log = new Log();
		canvas.addMouseListener(log);
		canvas.addMouseMotionListener(log);
		show(new Component[] { canvas });
		// Starting outside the canvas makes the next move an enter.
		xdo(at(canvas, -5, -5));
		xdo(at(canvas, 10, 10));
		waitFor(has(log, "entered 10,10 0"));
		xdo(at(canvas, 12, 11));
		waitFor(has(log, "moved 12,11 0"));
		xdo(at(canvas, 150, 10));
		waitFor(has(log, "exited"));
		xdo(at(canvas, 12, 11));
		// Two clicks 80 ms apart form a double click: the second click event carries count 2, and
		// the first press, release and click carry count 1.
		xdo("click --repeat 2 --delay 80 1");
		waitFor(has(log, "clicked 12,11 2 b1"));
		assertTrue(log.contains("pressed 12,11 1 b1"));
		assertTrue(log.contains("released 12,11 1 b1"));
		assertTrue(log.contains("clicked 12,11 1 b1"));
		log.removeAllElements();
		// Pressing, moving and releasing is a drag. Motion while held arrives as dragged, the
		// release reports click count 0, and no click may be logged.
		xdo("mousedown 1 sleep 0.1 " + at(canvas, 30, 20) + " sleep 0.1 mouseup 1");
		waitFor(has(log, "released 30,20 0 b1"));
		assertTrue(log.contains("dragged 30,20 0 b1"));
		assertFalse(log.toString().indexOf("clicked") >= 0);
		log.removeAllElements();
		// The same drag with Shift held must still drag and not click.
		xdo("keydown shift mousedown 1 sleep 0.1 " + at(canvas, 40, 25) + " sleep 0.1 mouseup 1 keyup shift");
		waitFor(has(log, "released 40,25 0 b1"));
		assertTrue(log.contains("dragged 40,25 0 b1"));
		assertFalse(log.toString().indexOf("clicked") >= 0);
	}

	@Test
	public void keyListenerGetsCodeCharAndModifiers() throws Exception {
		Canvas canvas = new Canvas();
		canvas.setSize(100, 80);
		Log log = new Log();
		canvas.addKeyListener(log);
		show(new Component[] { canvas });
		click(canvas);
		type("a");
		waitFor(has(log, "released 65 97"));
		assertEquals("[pressed 65 97, typed 0 97, released 65 97]", log.toString());
		log.removeAllElements();
		// With Shift down, posting b must give key code 66 and char 66 in both pressed and typed.
		withModifier(SWT.SHIFT, new Runnable() {
			public void run() {
				post(SWT.KeyDown, 0, 0, 'b', 0, 0);
				post(SWT.KeyUp, 0, 0, 'b', 0, 0);
			}
		});
		waitFor(has(log, "typed 0 66 shift"));
		assertTrue(log.contains("pressed 66 66 shift"));
		type("'");
		waitFor(has(log, "pressed " + KeyEvent.VK_QUOTE + " 39"));
		// Return must map to VK_ENTER with char 10.
		key(SWT.CR, '\0');
		waitFor(has(log, "pressed " + KeyEvent.VK_ENTER + " 10"));
		log.removeAllElements();
		// F1 has no character, so only pressed and released arrive, with char 0 and no typed
		// event.
		key(SWT.F1, '\0');
		waitFor(has(log, "released " + KeyEvent.VK_F1 + " 0"));
		assertEquals("[pressed 112 0, released 112 0]", log.toString());
	}

	static Check focused(final Component c) {
		return new Check() {
			public boolean ok() {
				return c.hasFocus();
			}
		};
	}

	@Test
	public void tabAndShiftTabMoveTheFocus() throws Exception {
		TextField first = new TextField(8);
		Button button = new Button("B");
		TextArea area = new TextArea(2, 8);
		Component[] all = { first, button, area };
		Log log = new Log();
		for (int i = 0; i < all.length; i++) {
			all[i].setName("c" + i);
			all[i].addFocusListener(log);
		}
		show(all);
		click(first);
		waitFor(has(log, "gained c0"));
		// Tab moves focus from the text field to the button, logging lost c0 and gained c1.
		key(SWT.TAB, '\0');
		waitFor(focused(button));
		assertTrue(log.contains("lost c0"));
		assertTrue(log.contains("gained c1"));
		withModifier(SWT.SHIFT, new Runnable() {
			public void run() {
				post(SWT.KeyDown, 0, SWT.TAB, '\0', 0, 0);
				post(SWT.KeyUp, 0, SWT.TAB, '\0', 0, 0);
			}
		});
		waitFor(focused(first));
		key(SWT.TAB, '\0');
		// From the text field, two tabs pass the button and reach the area.
		key(SWT.TAB, '\0');
		waitFor(focused(area));
		// Inside the TextArea a plain Tab is inserted as text and focus stays. Ctrl+Tab then
		// leaves the area and wraps from the last component to the first.
		key(SWT.TAB, '\0');
		assertEquals("\t", area.getText());
		assertTrue(area.hasFocus());
		withModifier(SWT.CTRL, new Runnable() {
			public void run() {
				post(SWT.KeyDown, 0, SWT.TAB, '\0', 0, 0);
				post(SWT.KeyUp, 0, SWT.TAB, '\0', 0, 0);
			}
		});
		waitFor(focused(first));
	}

	@Test
	public void componentAndContainerListeners() throws Exception {
		Canvas canvas = new Canvas();
		canvas.setSize(40, 40);
		Panel panel = new Panel(null);
		panel.add(canvas);
		show(new Component[] { panel });
		Log log = new Log();
		// Listeners are added after show, so only the four calls below are logged, in call order.
		canvas.addComponentListener(log);
		panel.addContainerListener(log);
		canvas.setSize(60, 40);
		canvas.setLocation(7, 0);
		canvas.setVisible(false);
		canvas.setVisible(true);
		waitFor(has(log, "shown"));
		assertEquals("[resized 60, moved 7, hidden, shown]", log.toString());
		Button button = new Button("B");
		button.setName("b");
		panel.add(button);
		panel.remove(button);
		waitFor(has(log, "removed b"));
		assertTrue(log.contains("added b"));
		// The panel now holds only the canvas, so index 1 must throw IllegalArgumentException.
		try {
			panel.remove(1);
			fail();
		} catch (IllegalArgumentException e) {
		}
		panel.add(button);
		// Re-adding the canvas, already a child, at index 2 must leave it at index 1 after the
		// button, still under the panel.
		panel.add(canvas, 2);
		assertSame(canvas, panel.getComponent(1));
		assertSame(panel, canvas.getParent());
	}

	@Test
	public void ctrlShiftF1ListsTheWindowTree() throws Exception {
		Button button = new Button("listed");
		show(new Component[] { button });
		click(button);
		// System.out is swapped for a buffer while the keys are posted and restored in finally,
		// even when waiting fails.
		PrintStream out = System.out;
		final ByteArrayOutputStream listing = new ByteArrayOutputStream();
		System.setOut(new PrintStream(listing, true));
		try {
			withModifier(SWT.CTRL, new Runnable() {
				public void run() {
					// withModifier holds Ctrl while Shift and F1 are pressed and released inside
					// it.
					post(SWT.KeyDown, 0, SWT.SHIFT, '\0', 0, 0);
					post(SWT.KeyDown, 0, SWT.F1, '\0', 0, 0);
					post(SWT.KeyUp, 0, SWT.F1, '\0', 0, 0);
					post(SWT.KeyUp, 0, SWT.SHIFT, '\0', 0, 0);
				}
			});
			waitFor(new Check() {
				public boolean ok() {
					return listing.toString().indexOf("label=listed") >= 0;
				}
			});
		} finally {
			System.setOut(out);
		}
		// The listing must show the frame, and the button on a new line indented two spaces.
		assertTrue(listing.toString().indexOf("java.awt.Frame[") >= 0);
		assertTrue(listing.toString().indexOf("\n  java.awt.Button[") >= 0);
	}

	/** A 1.0 canvas: its mouse, key and focus methods log the event and handle it. */
	static class OldCanvas extends Canvas {
		/**
		 * Holds "id what" strings that the test searches with has.
		 */
		Vector log = new Vector();

		/**
		 * Ids 501 to 506 are the java.awt.Event mouse ids; all except MOUSE_EXIT also get "x,y"
		 * appended. Returning true marks the event handled, so it does not go on to the parent.
		 */
		boolean log(Event e, Object what) {
			// the pointer position of an exit is left out: GTK gives the last one inside
			log.addElement(e.id + " " + what + (e.id > 500 && e.id < 507 && e.id != Event.MOUSE_EXIT ? " " + e.x + "," + e.y : ""));
			return true;
		}

		public boolean mouseDown(Event e, int x, int y) {
			return log(e, "down");
		}

		public boolean mouseUp(Event e, int x, int y) {
			return log(e, "up");
		}

		public boolean mouseMove(Event e, int x, int y) {
			return log(e, "move");
		}

		public boolean mouseDrag(Event e, int x, int y) {
			return log(e, "drag");
		}

		public boolean mouseEnter(Event e, int x, int y) {
			return log(e, "enter");
		}

		public boolean mouseExit(Event e, int x, int y) {
			return log(e, "exit");
		}

		public boolean keyDown(Event e, int key) {
			return log(e, "down " + key);
		}

		public boolean keyUp(Event e, int key) {
			return log(e, "up " + key);
		}

		public boolean gotFocus(Event e, Object what) {
			return log(e, "got");
		}

		public boolean lostFocus(Event e, Object what) {
			return log(e, "lost");
		}
	}

	@Test
	public void oldEventModelReachesTheComponentAndThenItsParent() throws Exception {
		final OldCanvas canvas = new OldCanvas();
		canvas.setSize(60, 40);
		final Vector actions = new Vector();
		final Vector unhandled = new Vector();
		// The panel records the id of any event targeted at the canvas that reaches its
		// handleEvent, which would mean the canvas left it unhandled. It also collects the
		// argument of every action that reaches it.
		Panel panel = new Panel() {
			public boolean handleEvent(Event e) {
				if (e.target == canvas)
					unhandled.addElement("" + e.id);
				return super.handleEvent(e);
			}

			public boolean action(Event e, Object arg) {
				actions.addElement(arg);
				return true;
			}
		};
		Button button = new Button("B");
		Checkbox box = new Checkbox("C");
		TextField field = new TextField("text", 10);
		Choice choice = new Choice();
		choice.add("c1");
		choice.add("c2");
		Component[] all = { canvas, button, box, field, choice };
		for (int i = 0; i < all.length; i++) panel.add(all[i]);
		show(new Component[] { panel });

		// The pointer goes outside, then in at 5,5 (an enter), to 10,10 (a move), and then below
		// the 40-pixel height (an exit).
		xdo(at(canvas, -5, -5));
		xdo(at(canvas, 5, 5));
		xdo(at(canvas, 10, 10));
		xdo(at(canvas, 5, 44));
		waitFor(has(canvas.log, Event.MOUSE_EXIT + " exit"));
		xdo(at(canvas, 10, 10));
		xdo("click 1");
		xdo("mousedown 1 sleep 0.1 " + at(canvas, 20, 20) + " sleep 0.1 mouseup 1");
		// k and the quote arrive as KEY_PRESS with chars 107 and 39; F2 has no char, so it arrives
		// as KEY_ACTION with Event.F2.
		type("k'");
		key(SWT.F2, '\0');
		waitFor(has(canvas.log, Event.KEY_ACTION_RELEASE + " up " + Event.F2));
		String[] expected = { Event.MOUSE_ENTER + " enter 5,5", Event.MOUSE_MOVE + " move 10,10",
				Event.MOUSE_DOWN + " down 10,10", Event.MOUSE_UP + " up 10,10", Event.GOT_FOCUS + " got",
				Event.MOUSE_DRAG + " drag 20,20", Event.MOUSE_UP + " up 20,20", Event.KEY_PRESS + " down 107",
				Event.KEY_RELEASE + " up 107", Event.KEY_PRESS + " down 39", Event.KEY_ACTION + " down " + Event.F2,
				Event.KEY_ACTION_RELEASE + " up " + Event.F2 };
		for (int i = 0; i < expected.length; i++)
			assertTrue(expected[i] + " in " + canvas.log, canvas.log.contains(expected[i]));
		assertTrue(unhandled.isEmpty());

		// Clicking the button takes focus away, so the canvas logs LOST_FOCUS.
		click(button);
		waitFor(has(canvas.log, Event.LOST_FOCUS + " lost"));
		click(box);
		click(field);
		// Enter in the text field fires an action. In the choice, arrow down and Enter select c2.
		key(SWT.CR, '\0');
		click(choice);
		key(SWT.ARROW_DOWN, '\0');
		key(SWT.CR, '\0');
		waitFor(has(actions, "c2"));
		// The action arguments are the button's label, the checkbox's new state, the field's text
		// and the chosen item, in click order.
		assertEquals("[B, true, text, c2]", actions.toString());
	}
}
