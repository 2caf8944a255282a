/*
 * Checks Dialog and FileDialog on the display: dialogs appear as SWT shells whose state shell()
 * reads back as a string, and modal show() blocks a calling thread or, from a listener, keeps
 * dispatching events until the dialog is hidden. FileDialog must return the path picked in the
 * native chooser, driven through xdotool, and reject bad modes, empty names and a denied
 * permission. Threads started here stand in for the program's main thread, so a blocking show can
 * be watched and must return within the timeouts.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.io.FileOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class DialogTest extends DisplayTestCase {
	/**
	 * The state of the SWT shell with the given title: visible, resizable, the owner shell's title,
	 * the number of children and the bounds; null when there is no such shell.
	 */
	static String shell(final String title) throws Exception {
		// Flushed first so changes just made have reached the shell before it is read.
		flush();
		final String[] state = new String[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					Shell s = shells[i];
					// A later shell with the same title overwrites an earlier one's state; no
					// match leaves null.
					if (!title.equals(s.getText())) continue;
					org.eclipse.swt.graphics.Rectangle r = s.getBounds();
					// For example: visible resizable over test children 1 100,200,200,150.
					state[0] = (s.getVisible() ? "visible" : "hidden") + ((s.getStyle() & SWT.RESIZE) != 0 ? " resizable" : "")
						+ " over " + ((Shell) s.getParent()).getText() + " children " + s.getChildren().length
						+ " " + r.x + "," + r.y + "," + r.width + "," + r.height;
				}
			}
		});
		return state[0];
	}

	static void closeBox(final String title) {
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) {
					// no window manager runs, so the close request it would send is made here
					if (title.equals(shells[i].getText())) shells[i].close();
				}
			}
		});
	}

	static class Counter implements ActionListener {
		int count;

		public void actionPerformed(ActionEvent e) {
			count++;
		}
	}

	/**
	 * Shows the dialog on a new thread, which stands for the program's main thread.
	 */
	static Thread showOnAThread(final Dialog dialog) throws Exception {
		// Daemon, so a show that never returns cannot keep the JVM alive; the wait returns once
		// the dialog is showing while show may still be blocking.
		Thread thread = new Thread() {
			public void run() {
				dialog.show();
			}
		};
		thread.setDaemon(true);
		thread.start();
		waitFor(new Check() {
			public boolean ok() {
				return dialog.isShowing();
			}
		});
		return thread;
	}

	static void returns(Thread thread) throws Exception {
		// Allows five seconds for show() to return before failing.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void nonModalDialogShowsOverItsOwnerWithItsTitle() throws Exception {
		Counter ownerClicks = new Counter();
		Button ownerButton = new Button("owner");
		ownerButton.addActionListener(ownerClicks);
		Frame frame = show(new Component[] { ownerButton });
		Dialog dialog = new Dialog(frame, "Options");
		dialog.setLayout(new FlowLayout());
		dialog.add(new TextField(10));
		dialog.setBounds(100, 200, 200, 150);
		dialog.show();
		assertEquals("visible resizable over test children 1 100,200,200,150", shell("Options"));
		// A non-modal dialog leaves its owner usable, so the owner button's click counts.
		click(ownerButton);
		assertEquals(1, ownerClicks.count);
		// Only the resizable style changes; bounds, visibility and owner stay the same.
		dialog.setResizable(false);
		assertEquals("visible over test children 1 100,200,200,150", shell("Options"));
		dialog.setResizable(true);
		assertEquals("visible resizable over test children 1 100,200,200,150", shell("Options"));
		// hide keeps the shell, now hidden; only dispose removes it, after which shell() finds
		// none.
		dialog.hide();
		assertFalse(dialog.isShowing());
		assertEquals("hidden resizable over test children 1 100,200,200,150", shell("Options"));
		dialog.dispose();
		assertNull(shell("Options"));
	}

	@Test
	public void modalShowFromTheMainThreadReturnsWhenAButtonHidesIt() throws Exception {
		Counter ownerClicks = new Counter();
		Button ownerButton = new Button("owner");
		ownerButton.addActionListener(ownerClicks);
		Frame frame = show(new Component[] { ownerButton });
		final Dialog dialog = new Dialog(frame, "Modal", true);
		dialog.setLayout(new FlowLayout());
		Button close = new Button("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.hide();
			}
		});
		dialog.add(close);
		dialog.setBounds(100, 200, 200, 150);
		Thread main = showOnAThread(dialog);
		// While the modal dialog is up, clicks on its owner are blocked and the showing thread
		// stays inside show.
		click(ownerButton);
		assertEquals(0, ownerClicks.count);
		assertTrue(main.isAlive());
		click(close);
		returns(main);
		assertFalse(dialog.isShowing());
		// Once hidden, the owner takes clicks again.
		click(ownerButton);
		assertEquals(1, ownerClicks.count);
	}

	@Test
	public void modalShowFromAListenerKeepsDispatchingUntilHidden() throws Exception {
		Counter ownerClicks = new Counter();
		Button ownerButton = new Button("owner"), open = new Button("open");
		ownerButton.addActionListener(ownerClicks);
		Frame frame = show(new Component[] { ownerButton, open });
		final Dialog dialog = new Dialog(frame, "Nested", true);
		dialog.setLayout(new FlowLayout());
		final Button more = new Button("More"), close = new Button("Close");
		Counter moreClicks = new Counter();
		more.addActionListener(moreClicks);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.hide();
			}
		});
		dialog.add(more);
		dialog.add(close);
		dialog.setBounds(100, 200, 200, 150);
		final boolean[] returned = new boolean[1];
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Called on the event-dispatching thread, show blocks this listener while events
				// keep reaching the dialog's buttons.
				dialog.show();
				returned[0] = true;
			}
		});
		click(open);
		waitFor(new Check() {
			public boolean ok() {
				return dialog.isShowing();
			}
		});
		click(more);
		click(more);
		click(ownerButton);
		assertEquals(2, moreClicks.count);
		assertEquals(0, ownerClicks.count);
		// The listener is still inside show, so returned stays false until Close hides the dialog.
		assertFalse(returned[0]);
		click(close);
		waitFor(new Check() {
			public boolean ok() {
				return returned[0];
			}
		});
		assertFalse(dialog.isShowing());
	}

	@Test
	public void modalShowBlocksUntilHiddenFromAnotherThreadOrTheCloseBox() throws Exception {
		Frame frame = show(new Component[] { new Button("owner") });
		Dialog dialog = new Dialog(frame, "Blocking", true);
		dialog.setBounds(100, 200, 200, 150);
		Thread main = showOnAThread(dialog);
		flush();
		assertTrue(main.isAlive());
		// Hiding from the test thread, not from a listener, must also release the blocked show.
		dialog.hide();
		returns(main);
		main = showOnAThread(dialog);
		// A close request on the shell, as from its close box, must release the second show too.
		closeBox("Blocking");
		returns(main);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Shows the file dialog on a thread, types into the native dialog with xdotool (SWT's syncExec,
	 * which Display.post needs, does not run while GTK runs that dialog) and waits for show() to
	 * return.
	 */
	static void pick(final FileDialog dialog, String[] keys) throws Exception {
		Thread main = new Thread() {
			public void run() {
				dialog.show();
			}
		};
		main.setDaemon(true);
		main.start();
		// the dialog gets the keyboard and the pointer
		for (int i = 0; i < 100; i++) {
			// Finds the visible window titled exactly as the dialog, focuses it and moves the
			// pointer into it; exit status 0 means it was found, so up to 100 tries are made 100
			// ms apart.
			Process search = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^" + dialog.getTitle() + "$",
				"windowfocus", "--sync", "%1", "mousemove", "--window", "%1", "100", "60").start();
			if (search.waitFor() == 0) break;
			Thread.sleep(100);
		}
		// the chooser reads the folder after it maps
		Thread.sleep(500);
		for (int i = 0; i < keys.length; i++) {
			xdotool(keys[i]);
			Thread.sleep(200);
		}
		main.join(5000);
		// a dialog left open would block the display thread; a message box over it takes an Escape too
		for (int i = 0; i < 3 && main.isAlive(); i++) {
			xdotool("key Escape");
			main.join(2000);
		}
		returns(main);
	}

	static File folder() throws Exception {
		// A fixed folder in the temporary directory holding an empty second.txt, created or reused
		// on each run.
		File folder = new File(System.getProperty("java.io.tmpdir"), "filedialogtest");
		folder.mkdirs();
		new FileOutputStream(new File(folder, "second.txt")).close();
		return folder;
	}

	@Test
	public void fileDialogGivesThePathOfTheFileTyped() throws Exception {
		File folder = folder();
		Frame frame = show(new Component[] { new Button("owner") });
		FileDialog dialog = new FileDialog(frame, "Open file", FileDialog.LOAD);
		// Ctrl+L opens the chooser's location field
		pick(dialog, new String[] { "key ctrl+l", "type --delay 30 " + new File(folder, "second.txt").getPath(), "key Return" });
		// getDirectory ends with a separator, so joined with getFile it gives the full path.
		assertEquals(new File(folder, "second.txt").getPath(), dialog.getDirectory() + dialog.getFile());
	}

	@Test
	public void fileDialogStartsWithTheFileSetAndCancelClearsIt() throws Exception {
		File folder = folder();
		Frame frame = show(new Component[] { new Button("owner") });
		FileDialog dialog = new FileDialog(frame, "Save file", FileDialog.SAVE);
		// Folder and name are preset, so Return alone accepts new.txt there.
		dialog.setDirectory(folder.getPath());
		dialog.setFile("new.txt");
		pick(dialog, new String[] { "key Return" });
		assertEquals(new File(folder, "new.txt").getPath(), dialog.getDirectory() + dialog.getFile());
		// Cancelling clears the file but keeps the directory, ending in a separator.
		pick(dialog, new String[] { "key Escape" });
		assertNull(dialog.getFile());
		assertEquals(folder.getPath() + File.separator, dialog.getDirectory());
	}

	@Test
	public void fileDialogModeAndEmptyNames() {
		Frame frame = new Frame("owner");
		frames.addElement(frame);
		try {
			// Modes other than LOAD and SAVE are rejected by the constructor and by setMode, and a
			// rejected setMode keeps the old mode.
			new FileDialog(frame, "bad", 2);
			fail("mode 2 accepted");
		} catch (IllegalArgumentException e) {
		}
		FileDialog dialog = new FileDialog(frame, "names", FileDialog.SAVE);
		try {
			dialog.setMode(-1);
			fail("mode -1 accepted");
		} catch (IllegalArgumentException e) {
		}
		assertEquals(FileDialog.SAVE, dialog.getMode());
		// A security manager refusing only createFileDialog must make the constructor throw; it is
		// removed in finally so later tests run without one.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
				if ("createFileDialog".equals(p.getName())) throw new SecurityException(p.getName());
			}
		});
		try {
			new FileDialog(frame, "refused");
			fail("created without the permission");
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		// Empty strings are read back as null.
		dialog.setDirectory("");
		dialog.setFile("");
		assertNull(dialog.getDirectory());
		assertNull(dialog.getFile());
	}
}
