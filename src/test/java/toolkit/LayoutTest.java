/*
 * Checks the AWT layout managers as they run over SWT widgets. Each test lays out Buttons or
 * Panels in a frame and compares two things: the AWT bounds, and the bounds of the SWT control
 * whose data field is that component. Expected positions are built from the frame's insets, the
 * manager's gaps and the components' preferred or laid-out sizes, rather than from fixed pixel
 * values. After a layout setting changes, the tests revalidate and call flush before asserting.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class LayoutTest extends DisplayTestCase {
	/**
	 * Builds one Button per label, in order, so buttons[i] carries labels[i].
	 */
	static Button[] buttons(String[] labels) {
		Button[] buttons = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) buttons[i] = new Button(labels[i]);
		return buttons;
	}

	/**
	 * Without invalidate, validate would skip a container still marked valid. A change made only
	 * to the layout object, such as its alignment, would then never be laid out.
	 */
	static void relayout(Container c) throws Exception {
		c.invalidate();
		c.validate();
		flush();
	}

	/**
	 * Checks the component's bounds and that its SWT widget sits there, inside its parent's insets.
	 */
	static void assertPlaced(Component c, int x, int y, int width, int height) {
		assertEquals(new Rectangle(x, y, width, height), c.getBounds());
		// The SWT control sits inside the parent's client area, which starts after the insets, so
		// its origin is the AWT origin minus insets.left and insets.top. For example, x=15 with a
		// left inset of 5 gives an SWT x of 10.
		Insets insets = c.getParent().getInsets();
		assertEquals(new org.eclipse.swt.graphics.Rectangle(x - insets.left, y - insets.top, width, height), swtBounds(c));
	}

	/**
	 * Searches every shell of the display on the SWT thread through syncExec. Returns the bounds
	 * of the control whose data is c, or null when none matches; if several match, the last one
	 * visited wins.
	 */
	static org.eclipse.swt.graphics.Rectangle swtBounds(final Component c) {
		// A one-element array lets the anonymous Runnable store a value that this method reads
		// back after syncExec returns.
		final org.eclipse.swt.graphics.Rectangle[] result = new org.eclipse.swt.graphics.Rectangle[1];
		display().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = display().getShells();
				for (int i = 0; i < shells.length; i++) find(shells[i]);
			}

			// Depth-first walk: checks the control itself, then recurses into each child when it
			// is a Composite.
			void find(Control control) {
				if (control.getData() == c) result[0] = control.getBounds();
				if (control instanceof org.eclipse.swt.widgets.Composite) {
					Control[] children = ((org.eclipse.swt.widgets.Composite) control).getChildren();
					for (int i = 0; i < children.length; i++) find(children[i]);
				}
			}
		});
		return result[0];
	}

	@Test
	public void flowLayoutAlignsARowWithItsGaps() throws Exception {
		Button[] b = buttons(new String[] { "One", "Two", "Three" });
		FlowLayout flow = new FlowLayout(FlowLayout.LEFT, 10, 7);
		Frame frame = show("flow", flow, b, 400, 200);
		Insets in = frame.getInsets();
		Dimension d0 = b[0].getPreferredSize(), d1 = b[1].getPreferredSize(), d2 = b[2].getPreferredSize();
		// row is the three widths plus the two 10-pixel gaps between them. y skips the top inset
		// and the 7-pixel vertical gap.
		int row = d0.width + d1.width + d2.width + 20, y = in.top + 7;
		// LEFT starts one hgap in from the left inset, and each later button starts one gap after
		// the previous one ends, giving offsets 10, 20+d0 and 30+d0+d1.
		assertPlaced(b[0], in.left + 10, y, d0.width, d0.height);
		assertPlaced(b[1], in.left + 20 + d0.width, y, d1.width, d1.height);
		assertPlaced(b[2], in.left + 30 + d0.width + d1.width, y, d2.width, d2.height);
		// free is the width left over: the inner width, minus one 10-pixel gap at each end, minus
		// row. For example, 400 wide with insets of 0 and a row of 180 gives 400-20-180=200.
		int free = 400 - in.left - in.right - 20 - row;
		flow.setAlignment(FlowLayout.RIGHT);
		relayout(frame);
		// RIGHT shifts the whole row by free, so the last button ends one gap before the right
		// inset.
		assertPlaced(b[0], in.left + 10 + free, y, d0.width, d0.height);
		assertPlaced(b[2], 400 - in.right - 10 - d2.width, y, d2.width, d2.height);
		flow.setAlignment(FlowLayout.CENTER);
		relayout(frame);
		// CENTER shifts by half of free, rounded down by integer division.
		assertPlaced(b[0], in.left + 10 + free / 2, y, d0.width, d0.height);
		// One row, with a vgap above and below button 0's height, plus an hgap at each end.
		// Minimum and preferred are expected to match.
		Dimension size = new Dimension(row + 20 + in.left + in.right, d0.height + 14 + in.top + in.bottom);
		assertEquals(size, frame.getPreferredSize());
		assertEquals(size, frame.getMinimumSize());
	}

	@Test
	public void flowLayoutWrapsWhenNarrowAndSkipsHiddenComponents() throws Exception {
		Button[] b = buttons(new String[] { "Alpha", "Beta", "C" });
		Frame frame = show("wrap", new FlowLayout(FlowLayout.LEFT), b, 400, 300);
		Insets in = frame.getInsets();
		// The default FlowLayout gaps are 5, which is where the offsets 5, 10 and 15 come from.
		// Sizes are read after layout with getSize.
		Dimension d0 = b[0].getSize(), d1 = b[1].getSize();
		int y = in.top + 5;
		assertPlaced(b[2], in.left + 15 + d0.width + d1.width, y, b[2].getWidth(), b[2].getHeight());
		// room for two in a row: the third goes down to the next one
		frame.setSize(in.left + in.right + 15 + d0.width + d1.width + 5, 300);
		frame.validate();
		flush();
		// The new width is exactly two buttons plus three gaps, so Alpha and Beta stay on the
		// first row.
		assertPlaced(b[1], in.left + 10 + d0.width, y, d1.width, d1.height);
		// The wrapped row starts one 5-pixel vgap below the first row, whose height is taken from
		// Alpha.
		assertPlaced(b[2], in.left + 5, y + d0.height + 5, b[2].getWidth(), b[2].getHeight());
		// A hidden component takes no room in the flow, so C moves up into Beta's place after
		// Alpha.
		b[1].hide();
		frame.validate();
		flush();
		assertPlaced(b[2], in.left + 10 + d0.width, y, b[2].getWidth(), b[2].getHeight());
	}

	@Test
	public void borderLayoutFillsItsRegions() throws Exception {
		Button north = new Button("North"), south = new Button("South"), east = new Button("East"), west = new Button("West"),
				center = new Button("Center");
		// The frame starts empty. Regions are added afterwards using both the add(component,
		// constraint) form and the older add(name, component) form; "South" as the name selects
		// the south region.
		Frame frame = show("border", new BorderLayout(4, 6), new Component[0], 400, 300);
		frame.add(north, BorderLayout.NORTH);
		frame.add("South", south);
		frame.add(east, BorderLayout.EAST);
		frame.add(west, BorderLayout.WEST);
		frame.add(center, BorderLayout.CENTER);
		frame.validate();
		flush();
		Insets in = frame.getInsets();
		int nh = north.getPreferredSize().height, sh = south.getPreferredSize().height;
		int ew = east.getPreferredSize().width, ww = west.getPreferredSize().width;
		// top and bottom bound the middle band: north's height plus the 6-pixel vgap below it, and
		// south's height plus the vgap above it.
		int top = in.top + nh + 6, bottom = 300 - in.bottom - sh - 6;
		// North and south span the full inner width at their preferred heights.
		assertPlaced(north, in.left, in.top, 400 - in.left - in.right, nh);
		assertPlaced(south, in.left, 300 - in.bottom - sh, 400 - in.left - in.right, sh);
		assertPlaced(west, in.left, top, ww, bottom - top);
		assertPlaced(east, 400 - in.right - ew, top, ew, bottom - top);
		// Center takes what is left between west and east, minus the 4-pixel hgap on each side,
		// hence the 8.
		assertPlaced(center, in.left + ww + 4, top, 400 - in.left - in.right - ww - ew - 8, bottom - top);
		Dimension c = center.getPreferredSize();
		// Preferred width is the larger of the middle row (west, east, center and two hgaps) and
		// north. Preferred height is the tallest of the middle row plus north, south and two
		// vgaps.
		assertEquals(new Dimension(Math.max(ww + ew + 8 + c.width, north.getPreferredSize().width) + in.left + in.right,
				Math.max(c.height, Math.max(east.getPreferredSize().height, west.getPreferredSize().height)) + nh + sh + 12 + in.top + in.bottom),
				frame.getPreferredSize());
	}

	@Test
	public void secondComponentInARegionReplacesTheFirst() throws Exception {
		Button first = new Button("First"), second = new Button("Second");
		Frame frame = show("replace", new BorderLayout(), new Component[] { first }, 300, 200);
		Rectangle centerBounds = first.getBounds();
		Insets in = frame.getInsets();
		assertEquals(new Rectangle(in.left, in.top, 300 - in.left - in.right, 200 - in.top - in.bottom), centerBounds);
		// second takes the center region, and first is no longer laid out. Resizing to 320 then
		// moves only second, and first keeps its old bounds.
		frame.add(second, BorderLayout.CENTER);
		frame.setSize(320, 200);
		frame.validate();
		flush();
		assertPlaced(second, in.left, in.top, 320 - in.left - in.right, 200 - in.top - in.bottom);
		assertEquals(centerBounds, first.getBounds());
	}

	@Test
	public void cardLayoutShowsOneCardAtATime() throws Exception {
		// hgap 3 and vgap 4 inset every card that much on each side, hence the -6 and -8 in the
		// expected size.
		CardLayout cards = new CardLayout(3, 4);
		Frame frame = show("cards", cards, new Component[0], 300, 200);
		Button[] b = buttons(new String[] { "A", "B", "C" });
		for (int i = 0; i < b.length; i++) frame.add(b[i], "card" + i);
		frame.validate();
		flush();
		Insets in = frame.getInsets();
		assertShown(b, 0);
		assertPlaced(b[0], in.left + 3, in.top + 4, 300 - in.left - in.right - 6, 200 - in.top - in.bottom - 8);
		cards.next(frame);
		assertShown(b, 1);
		cards.last(frame);
		assertShown(b, 2);
		cards.previous(frame);
		assertShown(b, 1);
		cards.first(frame);
		assertShown(b, 0);
		cards.show(frame, "card2");
		assertShown(b, 2);
		// An unknown card name leaves the current card shown.
		cards.show(frame, "none");
		assertShown(b, 2);
		// A card shown only later gets the same bounds as the first card.
		assertEquals(new Rectangle(in.left + 3, in.top + 4, 300 - in.left - in.right - 6, 200 - in.top - in.bottom - 8), b[2].getBounds());
	}

	/**
	 * Only the card at index shown may be both visible and showing; every other card must be
	 * neither. The card index goes into the failure message.
	 */
	static void assertShown(Component[] cards, int shown) throws Exception {
		flush();
		for (int i = 0; i < cards.length; i++) {
			assertEquals("card " + i, i == shown, cards[i].isVisible());
			assertEquals("card " + i, i == shown, cards[i].isShowing());
		}
	}

	@Test
	public void cardOrderWrapsAround() throws Exception {
		CardLayout cards = new CardLayout();
		Button[] b = buttons(new String[] { "A", "B", "C" });
		Frame frame = show("wrap-cards", cards, new Component[0], 300, 200);
		for (int i = 0; i < b.length; i++) frame.add(b[i], "card" + i);
		frame.validate();
		// next from the last card wraps to the first, and previous from the first wraps back to
		// the last.
		cards.last(frame);
		cards.next(frame);
		assertShown(b, 0);
		cards.previous(frame);
		assertShown(b, 2);
	}

	@Test
	public void gridLayoutMakesEqualCells() throws Exception {
		Button[] b = buttons(new String[] { "1", "2", "3", "4", "5", "6" });
		Frame frame = show("grid", new GridLayout(2, 3, 5, 7), b, 400, 300);
		Insets in = frame.getInsets();
		// The inner width, minus two 5-pixel hgaps, is split into three; the inner height, minus
		// one 7-pixel vgap, is split into two; both round down. For example, an inner 390x280
		// gives w=126 and h=136.
		int w = (400 - in.left - in.right - 10) / 3, h = (300 - in.top - in.bottom - 7) / 2;
		// Cells fill row by row: i%3 is the column and i/3 the row, and each step adds one cell
		// plus its gap.
		for (int i = 0; i < b.length; i++)
			assertPlaced(b[i], in.left + (i % 3) * (w + 5), in.top + (i / 3) * (h + 7), w, h);
		int widest = 0;
		for (int i = 0; i < b.length; i++) widest = Math.max(widest, b[i].getPreferredSize().width);
		// Every column uses the widest button's width and every row uses button 1's height.
		assertEquals(new Dimension(3 * widest + 10 + in.left + in.right, 2 * b[0].getPreferredSize().height + 7 + in.top + in.bottom),
				frame.getPreferredSize());
	}

	@Test
	public void gridLayoutWithZeroRowsOrColumnsTakesWhatItNeeds() throws Exception {
		Button[] b = buttons(new String[] { "1", "2", "3", "4", "5", "6", "7" });
		// With zero rows and 3 columns, the row count comes from the component count: 7 buttons
		// need 3 rows, so index 6 sits alone in the third row.
		GridLayout columns = new GridLayout(0, 3);
		Frame frame = show("grid0", columns, b, 300, 300);
		Insets in = frame.getInsets();
		int w = (300 - in.left - in.right) / 3, h = (300 - in.top - in.bottom) / 3;
		assertPlaced(b[6], in.left, in.top + 2 * h, w, h);
		// With 2 rows and zero columns, 7 buttons need 4 columns. Index 3 ends the first row, and
		// index 6 is the third cell of the second row.
		frame.setLayout(new GridLayout(2, 0));
		relayout(frame);
		w = (300 - in.left - in.right) / 4;
		h = (300 - in.top - in.bottom) / 2;
		assertPlaced(b[3], in.left + 3 * w, in.top, w, h);
		assertPlaced(b[6], in.left + 2 * w, in.top + h, w, h);
	}

	@Test
	public void packAndUserResizeLayOutNestedPanels() throws Exception {
		// The flow has no gaps, so the top panel's preferred size is exactly button A's.
		Panel top = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		Button a = new Button("A");
		top.add(a);
		Panel grid = new Panel(new GridLayout(1, 0));
		Button[] cells = buttons(new String[] { "Left", "Right" });
		grid.add(cells[0]);
		grid.add(cells[1]);
		final Frame frame = new Frame("nested-resize");
		frames.addElement(frame);
		frame.setLayout(new BorderLayout());
		frame.add(top, BorderLayout.NORTH);
		frame.add(grid, BorderLayout.CENTER);
		frame.setLocation(50, 50);
		// pack sizes the frame to its preferred size before it is shown.
		frame.pack();
		frame.show();
		waitFor(new Check() {
			public boolean ok() {
				return frame.isShowing();
			}
		});
		flush();
		Insets in = frame.getInsets();
		Dimension cell = cells[1].getPreferredSize();
		// The 1x0 grid has two equal cells as wide as the wider button, so the center needs twice
		// that. The frame takes the larger of that and the north row.
		int width = Math.max(2 * Math.max(cell.width, cells[0].getPreferredSize().width), a.getPreferredSize().width);
		assertEquals(new Dimension(width + in.left + in.right, a.getHeight() + cell.height + in.top + in.bottom), frame.getSize());
		assertPlaced(grid, in.left, in.top + a.getHeight(), width, cell.height);
		// Bounds are relative to the grid panel, so the right cell starts at half its width.
		assertPlaced(cells[1], width / 2, 0, width / 2, cell.height);

		// the user makes the window 400x300 inside
		Process p = Runtime.getRuntime().exec(new String[] { "sh", "-c",
				"xdotool windowsize $(xdotool search --name '^nested-resize') 400 300" });
		// The shell command has xdotool find the window by its title and resize it from outside; a
		// nonzero exit status fails the test.
		assertEquals(0, p.waitFor());
		// The resize arrives asynchronously, so the test waits until the grid has split the
		// 400-pixel inner width into two 200-pixel cells.
		waitFor(new Check() {
			public boolean ok() {
				return cells[1].getWidth() == 200;
			}
		});
		// The frame's size is the requested 400x300 inner area plus its insets.
		assertEquals(new Dimension(400 + in.left + in.right, 300 + in.top + in.bottom), frame.getSize());
		assertPlaced(top, in.left, in.top, 400, a.getHeight());
		assertPlaced(grid, in.left, in.top + a.getHeight(), 400, 300 - a.getHeight());
		assertPlaced(cells[1], 200, 0, 200, 300 - a.getHeight());
	}

	@Test
	public void componentAtFindsTheChildAfterLayout() throws Exception {
		Panel left = new Panel(new CardLayout()), right = new Panel(new BorderLayout());
		Button hidden = new Button("Hidden"), shown = new Button("Shown"), inRight = new Button("Right");
		left.add(hidden, "hidden");
		left.add(shown, "shown");
		right.add(inRight);
		// Two panels side by side. In the left one, the CardLayout is told to show "shown", so
		// "Hidden" must be skipped below.
		Frame frame = show("at", new GridLayout(1, 2), new Component[] { left, right }, 300, 200);
		((CardLayout) left.getLayout()).show(left, "shown");
		flush();
		int x = left.getX() + 10, y = left.getY() + 10;
		// getComponentAt and locate stop at the frame's direct child, while findComponentAt goes
		// down to the deepest visible component.
		assertSame(left, frame.getComponentAt(x, y));
		assertSame(left, frame.getComponentAt(new Point(x, y)));
		assertSame(right, frame.locate(right.getX() + 10, y));
		assertSame(shown, frame.findComponentAt(x, y));
		assertSame(inRight, frame.findComponentAt(right.getX() + 10, y));
		// A point inside the frame but in no child returns the frame itself; a point outside the
		// frame returns null.
		assertSame(frame, frame.findComponentAt(1, 1));
		assertNull(frame.getComponentAt(-1, 5));
	}
}
