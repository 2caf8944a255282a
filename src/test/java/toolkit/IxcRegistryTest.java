/*
 * Exercises the shared inter-xlet registry with JUnit. Registries fetched through separate
 * do-nothing contexts are the same object, so a name bound through one can be looked up through
 * another. The tests bind, rebind, list, look up and unbind Remote markers. They also check that
 * binding a taken name, or looking up or unbinding a free one, raises the RMI exceptions. Each
 * test unbinds the names it used before it ends.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.Container;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.Arrays;
import java.util.List;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.IxcRegistry;

import org.junit.Test;

public class IxcRegistryTest {
	/**
	 * The registry only needs some XletContext instance, so every callback is empty and both
	 * getters return null.
	 */
	static class Context implements XletContext {
		public void resumeRequest() {
		}

		public void notifyPaused() {
		}

		public void notifyDestroyed() {
		}

		public Object getXletProperty(String name) {
			return null;
		}

		public Container getContainer() {
			return null;
		}
	}

	/**
	 * Remote marker with no methods; the tests compare instances by identity with assertSame.
	 */
	static class Service implements Remote {
	}

	@Test
	public void xletsShareOneRegistryToBindAndLookUp() throws Exception {
		IxcRegistry registry = IxcRegistry.getRegistry(new Context());
		// A brand-new context still gets the identical registry, which is why the lookup below
		// sees the binding.
		assertSame(registry, IxcRegistry.getRegistry(new Context()));
		Service first = new Service(), second = new Service();
		registry.bind("clock", first);
		assertSame(first, IxcRegistry.getRegistry(new Context()).lookup("clock"));
		registry.rebind("clock", second);
		assertSame(second, registry.lookup("clock"));
		// rebind also accepts a free name and binds it without throwing.
		registry.rebind("weather", first);
		List names = Arrays.asList(registry.list());
		assertTrue(names.contains("clock") && names.contains("weather"));
		registry.unbind("clock");
		registry.unbind("weather");
		assertFalse(Arrays.asList(registry.list()).contains("clock"));
	}

	@Test
	public void boundAndUnboundNamesThrow() throws Exception {
		IxcRegistry registry = IxcRegistry.getRegistry(new Context());
		Service first = new Service();
		registry.bind("news", first);
		try {
			registry.bind("news", new Service());
			fail("bound twice");
		} catch (AlreadyBoundException e) {
		}
		assertSame(first, registry.lookup("news"));
		registry.unbind("news");
		try {
			registry.lookup("news");
			fail("looked up after unbind");
		} catch (NotBoundException e) {
		}
		try {
			registry.unbind("news");
			fail("unbound twice");
		} catch (NotBoundException e) {
		}
	}
}
