package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;

import org.junit.Test;

public class FrameTest extends DisplayTestCase {
	@Test
	public void toolkitStartsTheDisplayAndReadsTheScreenSize() {
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		final org.eclipse.swt.graphics.Rectangle[] bounds = new org.eclipse.swt.graphics.Rectangle[1];
		display().syncExec(new Runnable() {
			public void run() {
				bounds[0] = display().getBounds();
			}
		});
		assertEquals(new Dimension(bounds[0].width, bounds[0].height), size);
		assertEquals(1280, size.width);
	}

	@Test
	public void buttonClickReachesItsListener() throws Exception {
		Button button = new Button("OK");
		final String[] command = new String[1];
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				command[0] = e.getActionCommand();
			}
		});
		show(new Component[] { button });
		click(button);
		waitFor(new Check() {
			public boolean ok() {
				return command[0] != null;
			}
		});
		assertEquals("OK", command[0]);
	}
}
