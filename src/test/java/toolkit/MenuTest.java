/*
 * Drives AWT menus through their SWT counterparts and checks both what SWT shows and which events
 * reach the AWT side. Tests build a MenuBar, Menu, MenuItem or PopupMenu, attach it to a frame,
 * and then either read the SWT menu bar back as text through swtMenuBar and text, or send keys and
 * clicks and read the vector got. Each listener here appends one line to got, and waitForGot waits
 * for those lines and then checks their exact count. Keyboard tests need showWithCanvas first,
 * because its click on the canvas gives the frame the focus that F10, arrow keys and shortcuts act
 * on.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class MenuTest extends DisplayTestCase {
	/** The commands of the ActionEvents and the items of the ItemEvents, in order. */
	final Vector got = new Vector();

	/**
	 * Appends the action command, plus "+ctrl" or "+shift" for each of those modifier bits on the
	 * event; for example, a Ctrl+Shift shortcut on an item labelled Save records
	 * "Save+ctrl+shift".
	 */
	final ActionListener recorder = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			got.addElement(e.getActionCommand() + ((e.getModifiers() & InputEvent.CTRL_MASK) != 0 ? "+ctrl" : "")
					+ ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0 ? "+shift" : ""));
		}
	};

	/** A shown frame holding a canvas that takes the keyboard focus on a click. */
	Canvas canvas;

	/**
	 * Adds the canvas to the frame, registers the frame in frames and shows it. It then waits
	 * until the canvas is showing and has been placed (x above 0) before clicking it, so that
	 * later keys go to this frame.
	 */
	Frame showWithCanvas(Frame frame) throws Exception {
		canvas = new Canvas();
		canvas.setSize(150, 100);
		frame.add(canvas);
		frames.addElement(frame);
		frame.setLayout(new FlowLayout());
		frame.setBounds(50, 50, 400, 300);
		frame.show();
		waitFor(new Check() {
			public boolean ok() {
				return canvas.isShowing() && canvas.getX() > 0;
			}
		});
		flush();
		click(canvas);
		return frame;
	}

	MenuItem item(String label, MenuShortcut shortcut) {
		MenuItem item = new MenuItem(label, shortcut);
		item.addActionListener(recorder);
		return item;
	}

	/**
	 * Waits until at least count lines have arrived, flushes, then requires exactly count, so a
	 * stray extra event posted late also fails the test.
	 */
	void waitForGot(final int count) throws Exception {
		waitFor(new Check() {
			public boolean ok() {
				return got.size() >= count;
			}
		});
		flush();
		assertEquals(count, got.size());
	}

	/** F10 opens the first menu of the bar; then the arrow keys and Enter choose an item. */
	static void choose(int right, int down) throws Exception {
		// With F10 the first menu is open but none of its items is selected, so choose(0, 1) lands
		// on the first item of the first menu.
		key(SWT.F10, '\0');
		for (int i = 0; i < right; i++) key(SWT.ARROW_RIGHT, '\0');
		for (int i = 0; i < down; i++) key(SWT.ARROW_DOWN, '\0');
		key(SWT.CR, '\r');
	}

	/**
	 * Posts one key press and release of c while withModifier holds Ctrl down; with shift, a Shift
	 * press and release wrap it so the shortcut arrives as Ctrl+Shift.
	 */
	static void ctrl(final boolean shift, final char c) throws Exception {
		withModifier(SWT.CTRL, new Runnable() {
			public void run() {
				if (shift) post(SWT.KeyDown, 0, SWT.SHIFT, '\0', 0, 0);
				post(SWT.KeyDown, 0, c, c, 0, 0);
				post(SWT.KeyUp, 0, c, c, 0, 0);
				if (shift) post(SWT.KeyUp, 0, SWT.SHIFT, '\0', 0, 0);
			}
		});
	}

	/** The frame's SWT menu bar written out, e.g. "File[Open	Ctrl+O, -, Sub[Deep], Bold(x)]". */
	static String swtMenuBar(final Frame frame) {
		// Written from the SWT display thread inside syncExec and read after it returns; it stays
		// null when no shell belongs to the frame or that shell has no menu bar.
		final String[] result = new String[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++)
					if (shells[i].getData() == frame) result[0] = text(shells[i].getMenuBar());
			}
		});
		return result[0];
	}

	/**
	 * Writes one menu level recursively: a separator is "-", a disabled item gets "(off)", a check
	 * item gets "(x)" or "( )", and a cascade appends its submenu in brackets. Spaces before the
	 * tab that leads the accelerator text are removed, so "Open  \tCtrl+O" becomes "Open\tCtrl+O".
	 */
	static String text(org.eclipse.swt.widgets.Menu menu) {
		if (menu == null) return null;
		StringBuffer b = new StringBuffer();
		org.eclipse.swt.widgets.MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) b.append(", ");
			b.append((items[i].getStyle() & SWT.SEPARATOR) != 0 ? "-" : items[i].getText().replaceAll(" *\t", "\t"));
			if (!items[i].getEnabled()) b.append("(off)");
			if ((items[i].getStyle() & SWT.CHECK) != 0) b.append(items[i].getSelection() ? "(x)" : "( )");
			if (items[i].getMenu() != null) b.append("[" + text(items[i].getMenu()) + "]");
		}
		return b.toString();
	}

	@Test
	public void menuBarOnAShownFrameFollowsItsChanges() throws Exception {
		final Frame frame = show(new Component[0]);
		frame.setLayout(new BorderLayout());
		Button south = new Button("South");
		frame.add(south, BorderLayout.SOUTH);
		frame.validate();
		Insets bare = frame.getInsets();
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		file.add(item("Open", null));
		file.add("Close");
		bar.add(file);
		frame.setMenuBar(bar);
		assertEquals("File[Open, Close]", swtMenuBar(frame));
		// the bar takes its height from the client area: the insets and the layout follow
		Insets withBar = frame.getInsets();
		// Only the top inset grows for the bar; the bottom stays put, so the South button must
		// still end exactly at the client area's bottom, in frame coordinates and on screen.
		assertTrue(withBar.top > bare.top);
		assertEquals(frame.getHeight() - withBar.bottom, south.getY() + south.getHeight());
		assertEquals(south.getLocationOnScreen().y + south.getHeight(), clientBottomOnScreen(frame));

		// Step by step the menu becomes [First, Open, Close], then gains a separator and Sub, and
		// remove(2) takes out Close, which leaves [First, Open, -, Sub]; index 1 is then Open,
		// which is relabelled and disabled.
		file.insert("First", 0);
		file.addSeparator();
		Menu sub = new Menu("Sub");
		sub.add("Deep");
		file.add(sub);
		file.remove(2);
		file.getItem(1).setLabel("Opened");
		file.getItem(1).setEnabled(false);
		file.setLabel("Datei");
		bar.add(new Menu("Edit"));
		assertEquals("Datei[First, Opened(off), -, Sub[Deep]], Edit[]", swtMenuBar(frame));

		frame.setMenuBar(null);
		assertNull(swtMenuBar(frame));
		assertEquals(bare, frame.getInsets());

		// a new shell gets the same bar
		frame.setMenuBar(bar);
		// dispose drops the native shell while the frame keeps its MenuBar; show builds a new
		// shell, which must be given the same bar with all the earlier changes.
		frame.dispose();
		frame.show();
		waitFor(new Check() {
			public boolean ok() {
				return swtMenuBar(frame) != null;
			}
		});
		assertSame(bar, frame.getMenuBar());
		assertEquals("Datei[First, Opened(off), -, Sub[Deep]], Edit[]", swtMenuBar(frame));
	}

	@Test
	public void deserializedMenuBarIsRealizedWithItsMenus() throws Exception {
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		file.add("Open");
		bar.add(file);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
		out.writeObject(bar);
		out.close();
		Frame frame = new Frame("copy");
		// The bar is attached before addNotify, so the menus must be realized from the
		// deserialized objects when the frame's native side is created.
		frame.setMenuBar((MenuBar) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject());
		frame.addNotify();
		frames.addElement(frame);
		assertEquals("File[Open]", swtMenuBar(frame));
	}

	/**
	 * Returns the screen y of the bottom edge of the shell's client area, converted on the SWT
	 * display thread; it is 0 if no shell holds the frame.
	 */
	static int clientBottomOnScreen(final Frame frame) {
		final int[] result = new int[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++)
					if (shells[i].getData() == frame) result[0] = shells[i].toDisplay(0, shells[i].getClientArea().height).y;
			}
		});
		return result[0];
	}

	@Test
	public void choosingAnItemPostsItsActionCommand() throws Exception {
		Frame frame = showWithCanvas(new Frame("menu"));
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		MenuItem open = item("Open", null);
		open.setActionCommand("open-command");
		file.add(open);
		bar.add(file);
		frame.setMenuBar(bar);
		choose(0, 1);
		waitForGot(1);
		assertEquals("open-command", got.elementAt(0));
	}

	@Test
	public void shortcutChoosesItsItem() throws Exception {
		Frame frame = showWithCanvas(new Frame("shortcut"));
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		file.add(item("Open", new MenuShortcut('o')));
		file.add(item("Save", new MenuShortcut('s', true)));
		bar.add(file);
		frame.setMenuBar(bar);
		// MenuShortcut('s', true) takes Shift as well, so its text names both modifiers and the S
		// comes out upper case.
		assertEquals("Ctrl+Shift+S", file.getItem(1).getShortcut().toString());
		assertEquals("File[Open\tCtrl+O, Save\tCtrl+Shift+S]", swtMenuBar(frame));
		ctrl(true, 's');
		waitForGot(1);
		ctrl(false, 'o');
		waitForGot(2);
		assertEquals("Save+ctrl+shift", got.elementAt(0));
		assertEquals("Open+ctrl", got.elementAt(1));
	}

	@Test
	public void checkboxMenuItemFlipsAndPostsItemEvents() throws Exception {
		Frame frame = showWithCanvas(new Frame("check"));
		MenuBar bar = new MenuBar();
		Menu view = new Menu("View");
		final CheckboxMenuItem bold = new CheckboxMenuItem("Bold");
		bold.setShortcut(new MenuShortcut('B'));
		bold.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				got.addElement(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? " on" : " off") + " " + bold.getState());
			}
		});
		view.add(bold);
		bar.add(view);
		frame.setMenuBar(bar);
		// Choosing the item flips its state to true before the listener runs, so the first line is
		// "Bold on true"; the Ctrl+B that follows flips it back off.
		choose(0, 1);
		waitForGot(1);
		assertEquals("View[Bold\tCtrl+B(x)]", swtMenuBar(frame));
		ctrl(false, 'b');
		waitForGot(2);
		assertEquals("Bold on true", got.elementAt(0));
		assertEquals("Bold off false", got.elementAt(1));
		// A state set from code posts no ItemEvent here: got is not checked again, only the SWT
		// check mark.
		bold.setState(true);
		assertEquals("View[Bold\tCtrl+B(x)]", swtMenuBar(frame));
	}

	@Test
	public void popupMenuItemPostsItsEvent() throws Exception {
		showWithCanvas(new Frame("popup"));
		final PopupMenu popup = new PopupMenu();
		popup.add(item("Cut", null));
		popup.add(item("Copy", null));
		canvas.add(popup);
		canvas.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) popup.show(canvas, e.getX(), e.getY());
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
		});
		// Button 3 is pressed at (20, 20); the listener treats the release as the popup trigger,
		// and two Down presses then move past Cut to Copy.
		click(canvas, 20, 20, 3);
		key(SWT.ARROW_DOWN, '\0');
		key(SWT.ARROW_DOWN, '\0');
		key(SWT.CR, '\r');
		waitForGot(1);
		assertEquals("Copy", got.elementAt(0));
		// shown away from the pointer, the menu opens at the given point of the canvas
		moveTo(1200, 1000);
		popup.show(canvas, 30, 20);
		flush();
		// The click at (50, 32) lies inside the menu, which opens at canvas point (30, 20), and
		// hits its first item, so Cut is recorded as the second line.
		xdo(at(canvas, 50, 32) + " click 1");
		waitForGot(2);
		assertEquals("Cut", got.elementAt(1));
	}

	@Test
	public void itemWithoutListenerReachesTheFramesAction() throws Exception {
		// An item added with add(String) has no listener, so its action must reach this old-style
		// action method; arg is the item's label, which is why the line reads "Quit from Quit".
		Frame frame = showWithCanvas(new Frame("1.0") {
			public boolean action(Event e, Object arg) {
				got.addElement(arg + " from " + ((MenuItem) e.target).getLabel());
				return true;
			}
		});
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		file.add("Quit");
		bar.add(file);
		frame.setMenuBar(bar);
		choose(0, 1);
		waitForGot(1);
		assertEquals("Quit from Quit", got.elementAt(0));
	}

	@Test
	public void menuBarFindsAndDropsShortcuts() throws Exception {
		Frame frame = showWithCanvas(new Frame("shortcuts"));
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		MenuItem open = item("Open", new MenuShortcut('O'));
		file.add(open);
		Menu sub = new Menu("Sub");
		MenuItem deep = item("Deep", new MenuShortcut('D', true));
		sub.add(deep);
		file.add(sub);
		Menu edit = new Menu("Edit");
		edit.add(item("Cut", new MenuShortcut('X')));
		bar.add(file);
		bar.add(edit);
		frame.setMenuBar(bar);
		// The lookup ignores the letter's case but not the Shift flag: ('d', true) finds Deep
		// inside the submenu, while a plain 'D' finds nothing.
		assertSame(deep, bar.getShortcutMenuItem(new MenuShortcut('d', true)));
		assertNull(bar.getShortcutMenuItem(new MenuShortcut('D')));
		assertEquals("[Ctrl+O, Ctrl+Shift+D, Ctrl+X]", list(bar.shortcuts()));

		// removing a menu takes its items' shortcuts with it
		bar.remove(edit);
		assertNull(bar.getShortcutMenuItem(new MenuShortcut('X')));
		assertEquals("[Ctrl+O, Ctrl+Shift+D]", list(bar.shortcuts()));
		// Neither this Ctrl+X nor the Ctrl+O after the deletion may post anything; waitForGot(1)
		// then fails if they did, because only Deep's line is allowed.
		ctrl(false, 'x');
		bar.deleteShortcut(new MenuShortcut('O'));
		assertNull(open.getShortcut());
		ctrl(false, 'o');
		ctrl(true, 'd');
		waitForGot(1);
		assertEquals("Deep+ctrl+shift", got.elementAt(0));

		Menu help = new Menu("Help");
		bar.setHelpMenu(help);
		// A second help menu replaces the first rather than adding to it; after File is removed,
		// Info is the only menu left, as the count of 1 confirms.
		bar.setHelpMenu(new Menu("Info"));
		bar.remove(0);
		assertEquals("Info[]", swtMenuBar(frame));
		assertEquals(1, bar.getMenuCount());
	}

	/**
	 * Turns each element into its string and formats the list in the Vector's bracketed,
	 * comma-separated form, for example "[Ctrl+O, Ctrl+X]".
	 */
	static String list(Enumeration e) {
		Vector v = new Vector();
		while (e.hasMoreElements()) v.addElement(e.nextElement().toString());
		return v.toString();
	}

	@Test
	public void separatorsAndDisabledItemsPostNothing() throws Exception {
		Frame frame = showWithCanvas(new Frame("rules"));
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		file.add(item("A", null));
		MenuItem off = item("Off", new MenuShortcut('F'));
		off.setEnabled(false);
		file.add(off);
		file.addSeparator();
		file.add(item("B", null));
		bar.add(file);
		frame.setMenuBar(bar);
		ctrl(false, 'f');
		// Down passes over the disabled item and the separator
		choose(0, 2);
		waitForGot(1);
		assertEquals("B", got.elementAt(0));
	}
}
