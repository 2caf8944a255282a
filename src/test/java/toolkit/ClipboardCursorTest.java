/*
 * Drives real keyboard and pointer input to check that text copied in a TextField reaches the
 * system clipboard and that clipboard text pastes into one, and compares DataFlavor equality. It
 * also checks that each AWT cursor maps onto the SWT system cursor shown under the pointer, for a
 * frame, a heavyweight button and a lightweight child. Cursor reads go through syncExec because
 * SWT widgets may only be queried on the display thread.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.event.*;

import org.eclipse.swt.SWT;
import org.junit.Test;

public class ClipboardCursorTest extends DisplayTestCase {
	/**
	 * Sends c as a key down then key up inside withModifier with SWT.CTRL, the shortcut form used
	 * for select-all, copy and paste.
	 */
	static void ctrl(final char c) throws Exception {
		withModifier(SWT.CTRL, new Runnable() {
			public void run() {
				post(SWT.KeyDown, 0, 0, c, 0, 0);
				post(SWT.KeyUp, 0, 0, c, 0, 0);
			}
		});
	}

	/**
	 * Reads the cursor of the control under the pointer; the one-element array carries the result
	 * out of the Runnable, which syncExec runs on the display thread before returning.
	 */
	static org.eclipse.swt.graphics.Cursor cursorUnderPointer() {
		final org.eclipse.swt.graphics.Cursor[] cursor = new org.eclipse.swt.graphics.Cursor[1];
		display().syncExec(new Runnable() {
			public void run() {
				cursor[0] = display().getCursorControl().getCursor();
			}
		});
		return cursor[0];
	}

	static org.eclipse.swt.graphics.Cursor systemCursor(final int id) {
		final org.eclipse.swt.graphics.Cursor[] cursor = new org.eclipse.swt.graphics.Cursor[1];
		display().syncExec(new Runnable() {
			public void run() {
				cursor[0] = display().getSystemCursor(id);
			}
		});
		return cursor[0];
	}

	@Test
	public void textCopiedInATextFieldIsReadFromTheSystemClipboard() throws Exception {
		TextField field = new TextField(12);
		show(new Component[] { field });
		click(field);
		type("copied text");
		ctrl('a');
		ctrl('c');
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The toolkit must hand back the same clipboard object on every call.
		assertSame(clipboard, Toolkit.getDefaultToolkit().getSystemClipboard());
		Transferable contents = clipboard.getContents(this);
		assertEquals("copied text", contents.getTransferData(DataFlavor.stringFlavor));
		try {
			// A flavor the contents do not offer must throw UnsupportedFlavorException.
			contents.getTransferData(new DataFlavor(Integer.class, "Integer"));
			fail("unsupported flavor read");
		} catch (UnsupportedFlavorException e) {
		}
	}

	@Test
	public void textSetOnTheClipboardIsPastedIntoATextField() throws Exception {
		TextField field = new TextField(12);
		show(new Component[] { field });
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("from the program"), null);
		click(field);
		ctrl('v');
		assertEquals("from the program", field.getText());
	}

	@Test
	public void dataFlavorEqualityFollowsMimeTypeAndClass() {
		DataFlavor text = new DataFlavor("text/plain; charset=unicode", "other name");
		// Same MIME type with a different human-readable name still gives an equal flavor with an
		// equal hash code.
		assertEquals(DataFlavor.plainTextFlavor, text);
		assertEquals(DataFlavor.plainTextFlavor.hashCode(), text.hashCode());
		assertEquals(DataFlavor.stringFlavor, new DataFlavor(String.class, "other name"));
		// Both are serialized-object flavors, so their MIME types match while the different
		// representation classes make them unequal.
		assertTrue(DataFlavor.stringFlavor.isMimeTypeEqual(new DataFlavor(Integer.class, "Integer")));
		assertFalse(DataFlavor.stringFlavor.equals(new DataFlavor(Integer.class, "Integer")));
		assertFalse(DataFlavor.stringFlavor.equals(DataFlavor.plainTextFlavor));
		assertFalse(DataFlavor.plainTextFlavor.equals((Object) "text/plain; charset=unicode"));
	}

	@Test
	public void everyPredefinedCursorIsSetOnTheWidget() throws Exception {
		// Indexed by AWT cursor type: entry i is the SWT cursor expected for type i, from
		// DEFAULT_CURSOR (0) to MOVE_CURSOR (13).
		int[] swtCursors = { SWT.CURSOR_ARROW, SWT.CURSOR_CROSS, SWT.CURSOR_IBEAM, SWT.CURSOR_WAIT, SWT.CURSOR_SIZESW,
			SWT.CURSOR_SIZESE, SWT.CURSOR_SIZENW, SWT.CURSOR_SIZENE, SWT.CURSOR_SIZEN, SWT.CURSOR_SIZES, SWT.CURSOR_SIZEW,
			SWT.CURSOR_SIZEE, SWT.CURSOR_HAND, SWT.CURSOR_SIZEALL };
		Button button = new Button("button");
		Frame frame = show(new Component[] { button });
		Point p = frame.getLocationOnScreen();
		// The pointer is parked at a fixed offset from the frame's corner so the cursor under it
		// can be read after each setCursor.
		moveTo(p.x + 200, p.y + 250);
		for (int type = Frame.DEFAULT_CURSOR; type <= Frame.MOVE_CURSOR; type++) {
			frame.setCursor(type);
			assertEquals(type, frame.getCursorType());
			assertSame(systemCursor(swtCursors[type]), cursorUnderPointer());
		}
		// A cursor set on the button itself must show while the pointer is over the button.
		button.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		p = button.getLocationOnScreen();
		moveTo(p.x + 5, p.y + 5);
		assertSame(systemCursor(SWT.CURSOR_WAIT), cursorUnderPointer());
	}

	@Test
	public void aLightweightChildsCursorIsAppliedWhenThePointerEntersIt() throws Exception {
		Component child = new Component() {
			public Dimension getPreferredSize() {
				return new Dimension(60, 40);
			}
		};
		child.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		child.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		Frame frame = show(new Component[] { child });
		frame.setCursor(Frame.CROSSHAIR_CURSOR);
		Point f = frame.getLocationOnScreen(), c = child.getLocationOnScreen();
		moveTo(f.x + 200, f.y + 250);
		assertSame(systemCursor(SWT.CURSOR_CROSS), cursorUnderPointer());
		// After the pointer enters the child its hand cursor must replace the frame's crosshair,
		// and leaving must restore the crosshair.
		moveTo(c.x + 5, c.y + 5);
		moveTo(c.x + 10, c.y + 10);
		assertSame(systemCursor(SWT.CURSOR_HAND), cursorUnderPointer());
		moveTo(f.x + 200, f.y + 250);
		assertSame(systemCursor(SWT.CURSOR_CROSS), cursorUnderPointer());
	}
}
