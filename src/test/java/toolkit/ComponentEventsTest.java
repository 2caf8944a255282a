/*
 * Shows each AWT component in a frame, drives it with real clicks and keystrokes, and checks the
 * lines its listeners log and the state its getters report. Log turns action, item, adjustment and
 * text events into strings, and has and waitForAdjustment wrap those strings into Check conditions
 * for waitFor, since events arrive asynchronously. Choice and Scrollbar rules are also checked
 * directly, with and without a native widget, and a shown component tree is serialized and read
 * back.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.junit.Test;

import com.ibm.oti.awt.Util;

/**
 * Each component class, from real input on the display to its listener.
 */
public class ComponentEventsTest extends DisplayTestCase {
	/**
	 * Holds once the log contains the entry, compared with equals.
	 */
	static Check has(final Vector log, final Object entry) {
		return new Check() {
			public boolean ok() {
				return log.contains(entry);
			}
		};
	}

	/**
	 * Null for an empty log, so checks can compare against it before any event has arrived.
	 */
	static Object last(Vector log) {
		return log.isEmpty() ? null : log.lastElement();
	}

	/** Logs each event it gets as one line. */
	static class Log extends Vector implements ActionListener, ItemListener, AdjustmentListener, TextListener,
			Serializable {
		public void actionPerformed(ActionEvent e) {
			addElement("action " + e.getActionCommand());
		}

		public void itemStateChanged(ItemEvent e) {
			// Logs the item and whether it was selected, for example item box on.
			addElement("item " + e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? " on" : " off"));
		}

		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Logs the numeric adjustment type and value, for example 5 42 for a TRACK to 42.
			addElement(e.getAdjustmentType() + " " + e.getValue());
		}

		public void textValueChanged(TextEvent e) {
			addElement("text " + ((TextComponent) e.getSource()).getText());
		}
	}

	@Test
	public void buttonPostsItsActionCommandAndTakesANewLabel() throws Exception {
		Button button = new Button("OK");
		Log log = new Log();
		button.addActionListener(log);
		show(new Component[] { button });
		// The label is changed after showing; with no action command set, the event carries the
		// current label.
		button.setLabel("Go");
		click(button);
		waitFor(has(log, "action Go"));
		button.setActionCommand("cmd");
		click(button);
		waitFor(has(log, "action cmd"));
		assertEquals("Go", button.getLabel());
	}

	@Test
	public void checkboxClickTogglesItsState() throws Exception {
		Checkbox box = new Checkbox("box");
		Log log = new Log();
		box.addItemListener(log);
		show(new Component[] { box });
		click(box);
		waitFor(has(log, "item box on"));
		assertTrue(box.getState());
		click(box);
		waitFor(has(log, "item box off"));
		assertFalse(box.getState());
	}

	@Test
	public void radioButtonsOfAGroupFollowTheClick() throws Exception {
		CheckboxGroup group = new CheckboxGroup();
		Checkbox one = new Checkbox("one", group, true), two = new Checkbox("two", group, false);
		// This constructor takes the state before the group; created selected after one, three
		// takes the group's selection and clears one.
		Checkbox three = new Checkbox("three", true, group);
		Log log = new Log();
		two.addItemListener(log);
		show(new Component[] { one, two, three });
		assertSame(three, group.getSelectedCheckbox());
		assertFalse(one.getState());
		click(two);
		waitFor(has(log, "item two on"));
		assertSame(two, group.getSelectedCheckbox());
		assertFalse(three.getState());
		// Clicking a selected radio button leaves it selected.
		click(two);
		assertTrue(two.getState());
		one.setState(true);
		assertSame(one, group.getSelectedCheckbox());
		assertFalse(two.getState());
		// A checkbox of another group is not taken as this group's selection.
		group.setSelectedCheckbox(new Checkbox("other", new CheckboxGroup(), false));
		assertSame(one, group.getSelectedCheckbox());
		// Deselecting the selected box leaves the group with no selection.
		one.setState(false);
		assertNull(group.getSelectedCheckbox());
	}

	@Test
	public void choicePickPostsTheItem() throws Exception {
		Choice choice = new Choice();
		choice.add("one");
		choice.add("two");
		choice.add("three");
		Log log = new Log();
		choice.addItemListener(log);
		show(new Component[] { choice });
		click(choice);
		// Down then Return moves the selection from the first item to the second.
		key(SWT.ARROW_DOWN, '\0');
		key(SWT.CR, '\0');
		waitFor(has(log, "item two on"));
		assertEquals(1, choice.getSelectedIndex());
		assertEquals("two", choice.getSelectedItem());
	}

	@Test
	public void choiceKeepsItsSelectionRulesWithAndWithoutWidget() throws Exception {
		Choice shown = new Choice();
		show(new Component[] { shown });
		Choice[] choices = { new Choice(), shown };
		for (int i = 0; i < choices.length; i++) {
			Choice c = choices[i];
			// Index 5 is past the end of the empty list, yet the item is added and, as the first,
			// selected.
			c.insert("a", 5);
			assertEquals("a", c.getSelectedItem());
			c.add("b");
			c.add("c");
			c.select("b");
			// Inserting x before the selection keeps b selected at index 2; removing index 0
			// brings it back to index 1.
			c.insert("x", 1);
			assertEquals("b", c.getSelectedItem());
			c.remove(0);
			assertEquals(1, c.getSelectedIndex());
			// Removing the selected item selects the first remaining one, x of [x, c].
			c.remove("b");
			assertEquals("x", c.getSelectedItem());
			// select(-1) does not throw and leaves index 0; index 2, equal to the size, is
			// rejected by select and by remove with different exceptions.
			c.select(-1);
			assertEquals(0, c.getSelectedIndex());
			try {
				c.select(2);
				fail();
			} catch (IllegalArgumentException e) {
			}
			try {
				c.remove(2);
				fail();
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			c.removeAll();
			assertNull(c.getSelectedItem());
		}
	}

	Scrollbar showScrollbar(Log log) throws Exception {
		// Value 0, visible 10, range 0 to 100, so the largest reachable value is 90.
		Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 100);
		bar.addAdjustmentListener(log);
		Frame frame = show(new Component[0]);
		// A null layout lets setBounds place the bar at 300 by 20 after the preferred-size check.
		frame.setLayout(null);
		frame.add(bar);
		assertEquals(Util.getDefaultScrollbarSize(), bar.getPreferredSize());
		bar.setBounds(20, 20, 300, 20);
		flush();
		return bar;
	}

	/** Waits for the last adjustment to be of the type and carry the scroll bar's current value. */
	static void waitForAdjustment(final Log log, final int type, final Scrollbar bar) throws Exception {
		waitFor(new Check() {
			public boolean ok() {
				return (type + " " + bar.getValue()).equals(last(log));
			}
		});
	}

	@Test
	public void scrollbarClicksAndDragsPostAdjustmentEvents() throws Exception {
		Log log = new Log();
		Scrollbar bar = showScrollbar(log);
		// A primary click at x 250 must log a TRACK and leave the value above 50.
		xdo(at(bar, 250, 10) + " click 1");
		waitForAdjustment(log, AdjustmentEvent.TRACK, bar);
		int value = bar.getValue();
		assertTrue(value > 50);
		// Button 2 near the right end must page up by the visible amount 10, capped at 90.
		xdo(at(bar, 295, 10) + " click 2");
		waitForAdjustment(log, AdjustmentEvent.BLOCK_INCREMENT, bar);
		assertEquals(Math.min(value + 10, 90), bar.getValue());
		value = bar.getValue();
		xdo(at(bar, 5, 10) + " click 2");
		waitForAdjustment(log, AdjustmentEvent.BLOCK_DECREMENT, bar);
		assertEquals(value - 10, bar.getValue());
		// About 3 pixels per unit across the 300-pixel bar, plus 15 to land within the thumb;
		// value 50 gives x 165.
		int thumb = bar.getValue() * 3 + 15;
		// Pressing, moving left in steps and releasing drags the thumb 50 pixels, which must lower
		// the value by more than 10.
		xdo(at(bar, thumb, 10) + " mousedown 1 sleep 0.1 " + at(bar, thumb - 5, 10) + " sleep 0.1 "
				+ at(bar, thumb - 50, 10) + " sleep 0.1 mouseup 1");
		waitForAdjustment(log, AdjustmentEvent.TRACK, bar);
		assertTrue(bar.getValue() < value - 10);
	}

	@Test
	public void scrollbarClampsItsValuesAndKeepsTheSliderInStep() throws Exception {
		Log log = new Log();
		Scrollbar bar = showScrollbar(log);
		// 95 with visible 10 of 100 clamps to 90; a visible amount larger than the range 50 to 100
		// shrinks to 50, pulling the value 60 down to 50.
		bar.setValues(95, 10, 0, 100);
		assertEquals(90, bar.getValue());
		bar.setValues(60, 80, 50, 100);
		assertEquals(50, bar.getVisibleAmount());
		assertEquals(50, bar.getValue());
		// An empty range 5 to 5 grows the maximum to 6 and the visible amount to 1, pinning the
		// value at 5.
		bar.setValues(-5, 0, 5, 5);
		assertEquals(5, bar.getValue());
		assertEquals(1, bar.getVisibleAmount());
		assertEquals(6, bar.getMaximum());
		// After an extreme range and a reset to 0 to 100, a click at the right edge must log TRACK
		// 90, showing the slider follows the reset.
		bar.setValues(300, 20, 200, 400);
		bar.setValues(0, 10, 0, 100);
		xdo(at(bar, 299, 10) + " click 1");
		waitFor(new Check() {
			public boolean ok() {
				return last(log) != null;
			}
		});
		assertEquals(AdjustmentEvent.TRACK + " 90", last(log));
		assertEquals(90, bar.getValue());
	}

	@Test
	public void textFieldPostsTextAndActionEvents() throws Exception {
		TextField field = new TextField("x", 20);
		Log log = new Log();
		field.addTextListener(log);
		field.addActionListener(log);
		// Setting only the start before showing selects nothing.
		field.setSelectionStart(1);
		assertEquals("", field.getSelectedText());
		show(new Component[] { field });
		click(field);
		key(SWT.END, '\0');
		type("ab");
		waitFor(has(log, "text xab"));
		key(SWT.CR, '\0');
		waitFor(has(log, "action xab"));
		// select(1, 3) over xab yields ab; setSelectionEnd and setSelectionStart each move one end
		// and keep the other.
		field.select(1, 3);
		assertEquals("ab", field.getSelectedText());
		field.select(0, 1);
		field.setSelectionEnd(3);
		assertEquals("xab", field.getSelectedText());
		field.select(0, 2);
		field.setSelectionStart(1);
		assertEquals("a", field.getSelectedText());
		field.setCaretPosition(2);
		assertEquals(2, field.getCaretPosition());
		// The echo character affects display only; getText still returns the real text.
		field.setEchoChar('*');
		assertEquals("xab", field.getText());
		// A non-editable field ignores typed keys, while setText still changes it and fires a text
		// event.
		field.setEditable(false);
		click(field);
		type("c");
		assertEquals("xab", field.getText());
		field.setText("new");
		waitFor(has(log, "text new"));
		assertEquals('*', field.getEchoChar());
	}

	@Test
	public void textAreaEditing() throws Exception {
		TextArea area = new TextArea("one", 3, 10, TextArea.SCROLLBARS_NONE);
		Log log = new Log();
		area.addTextListener(log);
		show(new Component[] { area });
		click(area);
		key(SWT.END, '\0');
		type("!");
		key(SWT.CR, '\0');
		key(SWT.TAB, '\0');
		// Return and Tab are inserted into a TextArea, so the text becomes one! followed by a
		// newline and a tab.
		waitFor(has(log, "text one!\n\t"));
		area.append("end");
		// Traced: the text gains end, then a leading >, then characters 1 to 3, one, are replaced
		// by ONE.
		area.insert(">", 0);
		area.replaceRange("ONE", 1, 4);
		assertEquals(">ONE!\n\tend", area.getText());
		assertEquals(3, area.getRows());
		assertEquals(10, area.getColumns());
		assertEquals(TextArea.SCROLLBARS_NONE, area.getScrollbarVisibility());
	}

	@Test
	public void canvasPaintsWhenExposedAndPanelHoldsChildren() throws Exception {
		final int[] paints = new int[1];
		final Canvas canvas = new Canvas() {
			public void paint(Graphics g) {
				paints[0]++;
			}
		};
		canvas.setSize(50, 50);
		Panel panel = new Panel();
		Button button = new Button("in");
		Log log = new Log();
		button.addActionListener(log);
		panel.add(button);
		show(new Component[] { canvas, panel });
		waitFor(new Check() {
			public boolean ok() {
				return paints[0] > 0;
			}
		});
		// Reset so the next wait shows that hiding and showing again repaints.
		paints[0] = 0;
		canvas.setVisible(false);
		canvas.setVisible(true);
		waitFor(new Check() {
			public boolean ok() {
				return paints[0] > 0;
			}
		});
		assertSame(panel, button.getParent());
		click(button);
		waitFor(has(log, "action in"));
	}

	/**
	 * Static, so Heard has no fields and the deserialized copy of it writes to the same vector.
	 */
	static Vector heard = new Vector();

	static class Heard implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {
			heard.addElement(e.getActionCommand());
		}
	}

	/**
	 * Serializes and deserializes in memory, giving a copy of the whole object graph.
	 */
	static Object roundTrip(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void shownTreeReadsBackWithStateAndSerializableListeners() throws Exception {
		Panel panel = new Panel(new GridLayout(0, 1, 0, 0));
		Button button = new Button("B");
		button.addActionListener(new Heard());
		// This anonymous listener is not serializable, so the copy must lose it while keeping
		// Heard.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				heard.addElement("not serializable");
			}
		});
		CheckboxGroup group = new CheckboxGroup();
		Checkbox one = new Checkbox("one", group, false), two = new Checkbox("two", group, true);
		Choice choice = new Choice();
		choice.add("x");
		choice.add("y");
		TextField field = new TextField(20);
		Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 30, 10, 0, 200);
		Component[] all = { button, one, two, choice, field, bar };
		for (int i = 0; i < all.length; i++) panel.add(all[i]);
		show(new Component[] { panel });
		click(field);
		type("typed");
		choice.select(1);

		// Children, parent links, radio selection, choice selection, typed text and scroll value
		// must all survive the copy.
		Panel copy = (Panel) roundTrip(panel);
		assertEquals(6, copy.getComponentCount());
		assertSame(copy, copy.getComponent(0).getParent());
		Checkbox copyTwo = (Checkbox) copy.getComponent(2);
		assertTrue(copyTwo.getState());
		assertSame(copyTwo, copyTwo.getCheckboxGroup().getSelectedCheckbox());
		assertEquals("y", ((Choice) copy.getComponent(3)).getSelectedItem());
		TextField copyField = (TextField) copy.getComponent(4);
		assertEquals("typed", copyField.getText());
		assertEquals(30, ((Scrollbar) copy.getComponent(5)).getValue());

		heard.removeAllElements();
		// Shown again, the copy keeps its text, and a click must reach only the serializable
		// listener, leaving one entry in heard.
		show(new Component[] { copy });
		assertEquals("typed", copyField.getText());
		click(copy.getComponent(0));
		waitFor(has(heard, "B"));
		assertEquals(1, heard.size());
	}
}
