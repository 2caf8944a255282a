/*
 * Checks PropertyChangeSupport and VetoableChangeSupport delivery rules, and Beans.instantiate
 * building beans from a class or from a serialized .ser resource. Applet beans are checked for the
 * stub, context and init handling they get, including the context's applet list, silent audio
 * clips and image loading.
 */
package toolkit;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.beans.*;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeansTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards, so each serialized bean
	 * exists only for its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The field initializer marks a bean built from the class; a bean read from a .ser file keeps
	 * the value it was saved with instead.
	 */
	public static class Plain implements Serializable {
		public String value = "from class";
	}

	/**
	 * Counts init calls and records the context seen during init, so tests can tell a fresh applet
	 * from a deserialized one and see the stub is set before init runs.
	 */
	public static class Clock extends Applet {
		public int inits;
		public transient AppletContext contextInInit;

		public void init() {
			inits++;
			contextInInit = getAppletContext();
		}
	}

	public static abstract class Abstract {
	}

	static final String PREFIX = "toolkit.BeansTest$";

	static PropertyChangeListener record(final Vector events) {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				events.addElement(e);
			}
		};
	}

	/** A class loader that finds name.ser in a fresh folder holding the given bean, then the test classes. */
	ClassLoader serialized(String name, Object bean) throws Exception {
		File dir = folder.newFolder();
		// The toolkit subfolder mirrors the package, so a name such as toolkit/BeansTest$Plain is
		// written to dir/toolkit/BeansTest$Plain.ser.
		new File(dir, "toolkit").mkdir();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name + ".ser")));
		out.writeObject(bean);
		out.close();
		// The test class loader is the parent, so bean classes still load from it while the .ser
		// resource is found in dir.
		return new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());
	}

	@Test
	public void propertyChangeReachesListenersUntilRemoved() {
		Object bean = new Object();
		PropertyChangeSupport support = new PropertyChangeSupport(bean);
		Vector events = new Vector();
		PropertyChangeListener listener = record(events);
		support.addPropertyChangeListener(listener);
		support.firePropertyChange("color", "red", "blue");
		assertEquals(1, events.size());
		PropertyChangeEvent e = (PropertyChangeEvent) events.elementAt(0);
		assertSame(bean, e.getSource());
		assertEquals("color", e.getPropertyName());
		assertEquals("red", e.getOldValue());
		assertEquals("blue", e.getNewValue());
		support.removePropertyChangeListener(listener);
		support.firePropertyChange("color", "blue", "green");
		assertEquals(1, events.size());
	}

	@Test
	public void propertyChangeFiresOnlyForUnequalValues() {
		PropertyChangeSupport support = new PropertyChangeSupport(this);
		Vector events = new Vector();
		support.addPropertyChangeListener(record(events));
		// Equal non-null values and a pair of nulls fire nothing; a change from null or to null
		// still fires.
		support.firePropertyChange("size", new Integer(5), new Integer(5));
		support.firePropertyChange("size", null, null);
		assertEquals(0, events.size());
		support.firePropertyChange("size", null, "big");
		support.firePropertyChange("size", "big", null);
		assertEquals(2, events.size());
		assertNull(((PropertyChangeEvent) events.elementAt(1)).getNewValue());
	}

	@Test
	public void vetoStopsTheChangeAndReachesTheCaller() throws Exception {
		Object bean = new Object();
		VetoableChangeSupport support = new VetoableChangeSupport(bean);
		final Vector told = new Vector();
		support.addVetoableChangeListener(new VetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
				told.addElement("first " + e.getNewValue());
				if (((Integer) e.getNewValue()).intValue() < 0) throw new PropertyVetoException("negative", e);
			}
		});
		VetoableChangeListener second = new VetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent e) {
				told.addElement("second " + e.getNewValue());
			}
		};
		support.addVetoableChangeListener(second);
		support.fireVetoableChange("width", new Integer(1), new Integer(2));
		try {
			// The first listener vetoes -1 by throwing, so the second listener never hears of it.
			support.fireVetoableChange("width", new Integer(2), new Integer(-1));
			fail("not vetoed");
		} catch (PropertyVetoException e) {
			assertEquals("negative", e.getMessage());
			assertSame(bean, e.getPropertyChangeEvent().getSource());
			assertEquals(new Integer(-1), e.getPropertyChangeEvent().getNewValue());
		}
		// equal values are not offered; the vetoed change never reached the second listener
		support.fireVetoableChange("width", new Integer(3), new Integer(3));
		support.removeVetoableChangeListener(second);
		support.fireVetoableChange("width", new Integer(2), new Integer(4));
		// Both listeners hear 2, only the first hears -1, the equal 3 reaches nobody, and after
		// removal 4 reaches only the first.
		assertEquals("[first 2, second 2, first -1, first 4]", told.toString());
	}

	@Test
	public void instantiatesPlainBeanFromClassAndFromSer() throws Exception {
		// No .ser file exists for this lookup, so the bean is built from its class.
		assertEquals("from class", ((Plain) Beans.instantiate(null, PREFIX + "Plain")).value);
		Plain saved = new Plain();
		saved.value = "from ser";
		// The saved field value must come back, showing the .ser resource is used ahead of the
		// class.
		ClassLoader loader = serialized("toolkit/BeansTest$Plain", saved);
		assertEquals("from ser", ((Plain) Beans.instantiate(loader, PREFIX + "Plain")).value);
	}

	@Test
	public void appletBeanGetsStubContextAndInit() throws Exception {
		// Built from its class, the applet must get init exactly once, with its stub already set,
		// and be active afterwards.
		Clock clock = (Clock) Beans.instantiate(getClass().getClassLoader(), PREFIX + "Clock");
		assertEquals(1, clock.inits);
		AppletContext context = clock.getAppletContext();
		assertSame(context, clock.contextInInit);
		assertTrue(clock.isActive());
		URL base = getClass().getClassLoader().getResource("toolkit/BeansTest$Clock.class");
		// For a resource URL ending in /classes/toolkit/BeansTest$Clock.class the expected code
		// base ends at /classes/, the root of the test classes.
		String expected = base.toExternalForm().substring(0, base.toExternalForm().indexOf("toolkit/BeansTest$Clock.class"));
		assertEquals(expected, clock.getCodeBase().toExternalForm());
		assertEquals(clock.getCodeBase(), clock.getDocumentBase());

		// The context knows only this applet: getApplet answers it for a null name but not for a
		// name, and getApplets yields exactly one element before throwing.
		assertSame(clock, context.getApplet(null));
		assertNull(context.getApplet("clock"));
		Enumeration applets = context.getApplets();
		assertSame(clock, applets.nextElement());
		assertFalse(applets.hasMoreElements());
		try {
			applets.nextElement();
			fail("a second applet");
		} catch (NoSuchElementException e) {
		}
		assertTrue(context.getApplets().hasMoreElements());
		AudioClip clip = context.getAudioClip(null);
		clip.play();
		clip.loop();
		clip.stop();

		File png = folder.newFile("dot.png");
		ImageLoader imageLoader = new ImageLoader();
		// A 7 by 5 direct-color image saved as PNG through SWT checks that getImage decodes a file
		// URL into an image of the same size.
		imageLoader.data = new ImageData[] { new ImageData(7, 5, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
		imageLoader.save(png.getPath(), SWT.IMAGE_PNG);
		Image image = context.getImage(png.toURI().toURL());
		assertEquals(7, image.getWidth(null));
		assertEquals(5, image.getHeight(null));
	}

	@Test
	public void appletFromSerIsNotInitedAndBadClassesAreNotFound() throws Exception {
		ClassLoader loader = serialized("toolkit/BeansTest$Clock", new Clock());
		Clock clock = (Clock) Beans.instantiate(loader, PREFIX + "Clock");
		// A deserialized applet is not initialized again, but it is still activated.
		assertEquals(0, clock.inits);
		assertTrue(clock.isActive());
		URL ser = loader.getResource("toolkit/BeansTest$Clock.ser");
		// Relative to dir/toolkit/BeansTest$Clock.ser, ../ resolves to dir/, the folder the loader
		// searches.
		assertEquals(new URL(ser, "../"), clock.getCodeBase());
		assertSame(clock, clock.getAppletContext().getApplet(null));

		// An abstract class and an absent name must both surface as ClassNotFoundException.
		String[] names = { PREFIX + "Abstract", "toolkit.NoSuchBean" };
		for (int i = 0; i < names.length; i++) {
			try {
				Beans.instantiate(null, names[i]);
				fail(names[i]);
			} catch (ClassNotFoundException e) {
			}
		}
	}
}
