/*
 * Checks that each AWT Frame is backed by an SWT Shell whose state follows the frame's. shellOf
 * finds the shell whose data is the frame, onShell reads one named property of it on the display
 * thread, and the tests compare those values with what the frame reports across showing,
 * retitling, state changes, resizing, icon, menu, cursor, hiding, disposing, showing again,
 * packing and closing.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.MemoryImageSource;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class FrameTest extends DisplayTestCase {
	/**
	 * The shell of a frame, or null when it has none; run on the display thread.
	 */
	static Shell shellOf(final Frame frame) {
		// One-element array carries the result out of the runnable.
		final Shell[] result = new Shell[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					// Matched by identity of the shell's data; with no match the result stays
					// null, with several the last one wins.
					if (shells[i].getData() == frame) result[0] = shells[i];
				}
			}
		});
		return result[0];
	}

	/**
	 * Reads the property chosen by key; an unknown key gives null, and a frame without a shell
	 * fails with a NullPointerException.
	 */
	static Object onShell(final Frame frame, final String what) {
		final Object[] result = new Object[1];
		display().syncExec(new Runnable() {
			public void run() {
				// Already on the display thread, where SWT runs a syncExec at once, so the nested
				// call in shellOf does not deadlock.
				Shell shell = shellOf(frame);
				if (what.equals("text")) result[0] = shell.getText();
				else if (what.equals("bounds")) result[0] = shell.getBounds();
				else if (what.equals("visible")) result[0] = Boolean.valueOf(shell.getVisible());
				else if (what.equals("image")) result[0] = shell.getImage();
				else if (what.equals("cursor")) result[0] = shell.getCursor();
				else if (what.equals("menu")) result[0] = shell.getMenuBar();
				else if (what.equals("resizable")) result[0] = Boolean.valueOf((shell.getStyle() & org.eclipse.swt.SWT.RESIZE) != 0);
			}
		});
		return result[0];
	}

	@Test
	public void toolkitStartsTheDisplayAndReadsTheScreenSize() {
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		final org.eclipse.swt.graphics.Rectangle[] bounds = new org.eclipse.swt.graphics.Rectangle[1];
		display().syncExec(new Runnable() {
			public void run() {
				bounds[0] = display().getBounds();
			}
		});
		// The screen size must equal SWT's display bounds.
		assertEquals(new Dimension(bounds[0].width, bounds[0].height), size);
		assertEquals(1280, size.width);
	}

	@Test
	public void frameOpensChangesAndCloses() throws Exception {
		Frame frame = show(new Component[] { new Button("OK") });
		// These are the bounds show() gives every frame, carried unchanged to the shell.
		assertEquals(new org.eclipse.swt.graphics.Rectangle(50, 50, 400, 300), onShell(frame, "bounds"));
		assertEquals("test", onShell(frame, "text"));
		Insets insets = frame.getInsets();
		assertTrue(insets.top > 0 && insets.left >= 0);
		Component button = frame.getComponent(0);
		Point frameOnScreen = frame.getLocationOnScreen();
		// A child's screen position is the frame's plus the child's offset inside the frame.
		assertEquals(new Point(frameOnScreen.x + button.getX(), frameOnScreen.y + button.getY()), button.getLocationOnScreen());

		frame.setTitle("renamed");
		assertEquals("renamed", onShell(frame, "text"));
		frame.setState(Frame.ICONIFIED);
		assertEquals(Frame.ICONIFIED, frame.getState());
		frame.setState(Frame.NORMAL);
		assertEquals(Frame.NORMAL, frame.getState());

		frame.setResizable(false);
		// Title and bounds are checked again because turning off resizing must keep them.
		assertEquals(Boolean.FALSE, onShell(frame, "resizable"));
		assertEquals("renamed", onShell(frame, "text"));
		assertEquals(new org.eclipse.swt.graphics.Rectangle(50, 50, 400, 300), onShell(frame, "bounds"));

		// The pixel values do not matter; only that the shell receives an image.
		int[] pixels = new int[16 * 16];
		frame.setIconImage(frame.getToolkit().createImage(new MemoryImageSource(16, 16, pixels, 0, 16)));
		assertNotNull(onShell(frame, "image"));
		frame.setMenuBar(new MenuBar());
		assertNotNull(onShell(frame, "menu"));
		frame.setCursor(Frame.HAND_CURSOR);
		assertEquals(Frame.HAND_CURSOR, frame.getCursorType());
		assertNotNull(onShell(frame, "cursor"));

		frame.hide();
		assertEquals(Boolean.FALSE, onShell(frame, "visible"));
		assertFalse(frame.isShowing());
		frame.dispose();
		// Disposing removes the shell, so the search finds none.
		assertNull(shellOf(frame));
	}

	@Test
	public void packGivesThePreferredSize() throws Exception {
		Frame frame = show(new Component[] { new Button("A long button label"), new Checkbox("box") });
		frame.pack();
		Dimension preferred = frame.getPreferredSize();
		assertEquals(preferred, frame.getSize());
		// Packing keeps the position from show() and changes only the size.
		assertEquals(new org.eclipse.swt.graphics.Rectangle(50, 50, preferred.width, preferred.height), onShell(frame, "bounds"));
		Component button = frame.getComponent(0);
		assertEquals(button.getPreferredSize(), button.getSize());
		// Never shown, yet pack must lay it out: a 400 by 220 canvas makes the frame 400 plus the
		// side insets wide and 220 plus the top and bottom insets high.
		Frame sized = new Frame("canvas");
		frames.addElement(sized);
		Canvas canvas = new Canvas();
		canvas.setSize(400, 220);
		sized.add(canvas);
		sized.pack();
		assertEquals(new Dimension(400, 220), canvas.getSize());
		Insets in = sized.getInsets();
		assertEquals(new Dimension(400 + in.left + in.right, 220 + in.top + in.bottom), sized.getSize());
	}

	@Test
	public void menuBarSetBeforeTheFirstShowIsInTheInsets() throws Exception {
		// A frame without a menu bar, shown only to compare top insets.
		Frame plain = show(new Component[0]);
		Frame frame = new Frame("menu");
		frames.addElement(frame);
		MenuBar bar = new MenuBar();
		bar.add(new Menu("File"));
		frame.setMenuBar(bar);
		Canvas canvas = new Canvas();
		frame.add(canvas);
		frame.setBounds(100, 100, 300, 200);
		frame.show();
		flush();
		// A menu bar set before the first show must enlarge the top inset, and the canvas must
		// start just below it.
		assertTrue(frame.getInsets().top > plain.getInsets().top);
		assertEquals(frame.getInsets().top, canvas.getY());
	}

	@Test
	public void disposedFrameCanBeShownAgain() throws Exception {
		Frame frame = show(new Component[] { new Button("OK") });
		frame.dispose();
		assertNull(shellOf(frame));
		assertFalse(frame.isShowing());
		// Showing a disposed frame must make a new shell at the old bounds and make its children
		// displayable again.
		frame.show();
		assertNotNull(shellOf(frame));
		assertEquals(Boolean.TRUE, onShell(frame, "visible"));
		assertEquals(new org.eclipse.swt.graphics.Rectangle(50, 50, 400, 300), onShell(frame, "bounds"));
		assertTrue(frame.getComponent(0).isDisplayable());
	}

	@Test
	public void closeBoxHidesTheFrameAndWindowsCannotBeAdded() throws Exception {
		final Frame frame = show(new Component[0]);
		display().syncExec(new Runnable() {
			public void run() {
				// Closes the shell as its close box would; the frame must then turn invisible.
				shellOf(frame).close();
			}
		});
		waitFor(new Check() {
			public boolean ok() {
				return !frame.isVisible();
			}
		});
		try {
			// A Frame is a top-level window, so adding it to a container must throw
			// IllegalArgumentException.
			new Panel().add(new Frame());
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
