/*
 * Keeps name-to-object bindings in one table. Every method is synchronized on the registry, so
 * each check and change happens as one step.
 */
package com.ibm.oti.xlet;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.xlet.ixc.IxcRegistry;
import javax.microedition.xlet.ixc.StubException;

/**
 * The in-memory registry that IxcRegistry.getRegistry shares among xlets:
 * a table from names to remote objects.
 */
public class Registry extends IxcRegistry {
	private Hashtable bindings = new Hashtable();

	public Registry() {
	}

	public synchronized Remote lookup(String name) throws StubException, NotBoundException {
		Remote remote = (Remote) bindings.get(name);
		// A name that was never bound, or has since been unbound, is reported with
		// NotBoundException rather than null.
		if (remote == null) throw new NotBoundException(name);
		return remote;
	}

	public synchronized void bind(String name, Remote remote) throws StubException, AlreadyBoundException {
		// bind refuses a name already in use, while rebind replaces any earlier binding.
		if (bindings.containsKey(name)) throw new AlreadyBoundException(name);
		bindings.put(name, remote);
	}

	public synchronized void unbind(String name) throws NotBoundException {
		if (bindings.remove(name) == null) throw new NotBoundException(name);
	}

	public synchronized void rebind(String name, Remote remote) throws StubException {
		bindings.put(name, remote);
	}

	public synchronized String[] list() {
		// Holding the lock keeps the table's size and its key enumeration in step while the array
		// is filled.
		String[] names = new String[bindings.size()];
		Enumeration keys = bindings.keys();
		for (int i = 0; i < names.length; i++)
			names[i] = (String) keys.nextElement();
		return names;
	}
}
