/*
 * Builds one frame with a File menu, a grid of controls, a text area and a drawn canvas, and gives
 * each part a listener that prints what happened to standard output. main only builds and shows
 * the window. After that, all output comes from the listeners as the user acts, and the Quit item
 * ends the program.
 */
import java.awt.*;
import java.awt.event.*;
import java.awt.image.MemoryImageSource;

/**
 * A frame with a menu bar, the basic components and a canvas. Every listener prints one line, so a
 * run can be read: ./run.sh example/Example.java
 */
public class Example {
	public static void main(String[] args) {
		// Declared final so that the anonymous Quit listener can dispose it.
		final Frame frame = new Frame("AWT on SWT");

		MenuBar menuBar = new MenuBar();
		Menu file = new Menu("File");
		MenuItem open = new MenuItem("Open", new MenuShortcut('O'));
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("menu: " + e.getActionCommand());
			}
		});
		CheckboxMenuItem bold = new CheckboxMenuItem("Bold");
		bold.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Prints true when the item became checked and false when it became unchecked.
				System.out.println("bold: " + (e.getStateChange() == ItemEvent.SELECTED));
			}
		});
		MenuItem quit = new MenuItem("Quit");
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("quit");
				// The frame's window is released before exit stops the whole program.
				frame.dispose();
				System.exit(0);
			}
		});
		file.add(open);
		file.add(bold);
		file.addSeparator();
		file.add(quit);
		menuBar.add(file);
		frame.setMenuBar(menuBar);

		// Zero rows lets the grid grow by rows, two columns wide with 4-pixel gaps, so the five
		// controls added below fill three rows and the last row holds only the scrollbar.
		Panel controls = new Panel(new GridLayout(0, 2, 4, 4));
		Button button = new Button("OK");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("button: " + e.getActionCommand());
			}
		});
		controls.add(button);

		// Putting both check boxes in one group makes them radio buttons; Small starts selected,
		// and one listener serves both.
		CheckboxGroup group = new CheckboxGroup();
		Panel radios = new Panel();
		ItemListener radioListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				System.out.println("checkbox: " + e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? " on" : " off"));
			}
		};
		Checkbox small = new Checkbox("Small", group, true);
		Checkbox large = new Checkbox("Large", group, false);
		small.addItemListener(radioListener);
		large.addItemListener(radioListener);
		radios.add(small);
		radios.add(large);
		controls.add(radios);

		Choice choice = new Choice();
		choice.add("Red");
		choice.add("Green");
		choice.add("Blue");
		choice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				System.out.println("choice: " + e.getItem());
			}
		});
		controls.add(choice);

		// Final so that both listeners can read its text; the action listener fires on Enter and
		// the text listener on each edit.
		final TextField field = new TextField("hello", 12);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("enter: " + field.getText());
			}
		});
		field.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				System.out.println("text: " + field.getText());
			}
		});
		controls.add(field);

		// Value 10, visible amount 10 and range 0 to 100, so the value can move from 0 to 90.
		Scrollbar scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 10, 10, 0, 100);
		scrollbar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				System.out.println("scrollbar: " + e.getValue());
			}
		});
		controls.add(scrollbar);

		final TextArea area = new TextArea("Type here", 4, 20);
		area.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				System.out.println("area: " + area.getText().length() + " chars");
			}
		});

		// A 32 by 32 opaque gradient where red rises by 8 per column and blue by 8 per row, so
		// pixel 33 (column 1, row 1) is 0xFF080008 and the last pixel is 0xFFF800F8.
		int[] pixels = new int[32 * 32];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xFF000000 | ((i % 32) * 8 << 16) | ((i / 32) * 8);
		}
		final Image image = frame.getToolkit().createImage(new MemoryImageSource(32, 32, pixels, 0, 32));
		Canvas canvas = new Canvas() {
			public void paint(Graphics g) {
				g.setColor(Color.blue);
				g.fillRect(10, 10, 60, 40);
				g.setColor(Color.red);
				g.drawOval(80, 10, 50, 40);
				g.drawLine(10, 60, 130, 60);
				g.setColor(Color.black);
				g.drawString("Canvas", 10, 80);
				g.drawImage(image, 140, 10, this);
			}
		};
		canvas.setSize(200, 100);

		// The text area in the center takes any extra space, and pack then sizes the frame to fit
		// all three parts.
		frame.setLayout(new BorderLayout(4, 4));
		frame.add(BorderLayout.NORTH, controls);
		frame.add(BorderLayout.CENTER, area);
		frame.add(BorderLayout.SOUTH, canvas);
		frame.pack();
		frame.show();
	}
}
