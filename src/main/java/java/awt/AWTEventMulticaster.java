/*
 * Holds any number of listeners as a binary tree of immutable two-child nodes. addInternal builds
 * a new node over an existing chain and a new listener. removeInternal rebuilds only the nodes
 * above the one it drops. Each listener method calls a and then b, so a call reaches every leaf. A
 * single listener is kept bare with no node, and an empty set is null.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

/**
 * A node that joins two listeners and forwards every call to both; chains of
 * nodes hold any number of listeners.
 */
public class AWTEventMulticaster implements ComponentListener,
		ContainerListener, FocusListener, KeyListener, MouseListener,
		MouseMotionListener, ActionListener, ItemListener, AdjustmentListener,
		TextListener {

	/**
	 * These are final, so a chain being dispatched never changes. Both are non-null because a node
	 * is made only by addInternal after its null checks, and the dispatch methods rely on that.
	 */
	final EventListener a, b;

	/**
	 * Private, so nodes come only from addInternal.
	 */
	private AWTEventMulticaster(EventListener a, EventListener b) {
		this.a = a;
		this.b = b;
	}

	/**
	 * Adding x, then y, then z to null gives x, then node(x, y), then node(node(x, y), z). A
	 * listener added twice is stored twice and so is called twice.
	 */
	static EventListener addInternal(EventListener a, EventListener b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return new AWTEventMulticaster(a, b);
	}

	/**
	 * Removing the listener equal to l itself, or anything from an empty chain, gives null. A bare
	 * listener that is not oldl comes back unchanged.
	 */
	static EventListener removeInternal(EventListener l, EventListener oldl) {
		if (l == oldl || l == null)
			return null;
		if (l instanceof AWTEventMulticaster)
			return ((AWTEventMulticaster) l).remove(oldl);
		return l;
	}

	// removes the first occurrence of oldl below this node
	EventListener remove(EventListener oldl) {
		// A direct child equal to oldl is dropped by returning its sibling, so this node collapses
		// away.
		if (oldl == a)
			return b;
		if (oldl == b)
			return a;
		// Otherwise both subtrees are searched: removing y from node(node(x, y), z) gives a2 = x
		// and b2 = z, so the result is a new node(x, z).
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		// When neither subtree held oldl, the same node comes back and nothing is rebuilt.
		if (a2 == a && b2 == b)
			return this;
		return addInternal(a2, b2);
	}

	/*
	 * Writes the pair k, listener for each serializable listener in l; the
	 * caller ends the pairs with null.
	 */
	static void save(ObjectOutputStream s, String k, EventListener l)
			throws IOException {
		// Nodes themselves are not written, only their leaves, in dispatch order. A listener that
		// is not Serializable is silently left out.
		if (l instanceof AWTEventMulticaster) {
			AWTEventMulticaster m = (AWTEventMulticaster) l;
			save(s, k, m.a);
			save(s, k, m.b);
		} else if (l instanceof Serializable) {
			s.writeObject(k);
			s.writeObject(l);
		}
	}

	/**
	 * The cast holds because addInternal returns one of its arguments or a node, and a node
	 * implements every listener interface here.
	 */
	static ActionListener add(ActionListener a, ActionListener b) {
		return (ActionListener) addInternal(a, b);
	}

	static AdjustmentListener add(AdjustmentListener a, AdjustmentListener b) {
		return (AdjustmentListener) addInternal(a, b);
	}

	static ComponentListener add(ComponentListener a, ComponentListener b) {
		return (ComponentListener) addInternal(a, b);
	}

	static ContainerListener add(ContainerListener a, ContainerListener b) {
		return (ContainerListener) addInternal(a, b);
	}

	static FocusListener add(FocusListener a, FocusListener b) {
		return (FocusListener) addInternal(a, b);
	}

	static ItemListener add(ItemListener a, ItemListener b) {
		return (ItemListener) addInternal(a, b);
	}

	static KeyListener add(KeyListener a, KeyListener b) {
		return (KeyListener) addInternal(a, b);
	}

	static MouseListener add(MouseListener a, MouseListener b) {
		return (MouseListener) addInternal(a, b);
	}

	static MouseMotionListener add(MouseMotionListener a, MouseMotionListener b) {
		return (MouseMotionListener) addInternal(a, b);
	}

	static TextListener add(TextListener a, TextListener b) {
		return (TextListener) addInternal(a, b);
	}

	/**
	 * Removal returns null, one of the given listeners or a node, so the cast holds here as well.
	 */
	static ActionListener remove(ActionListener l, ActionListener oldl) {
		return (ActionListener) removeInternal(l, oldl);
	}

	static AdjustmentListener remove(AdjustmentListener l, AdjustmentListener oldl) {
		return (AdjustmentListener) removeInternal(l, oldl);
	}

	static ComponentListener remove(ComponentListener l, ComponentListener oldl) {
		return (ComponentListener) removeInternal(l, oldl);
	}

	static ContainerListener remove(ContainerListener l, ContainerListener oldl) {
		return (ContainerListener) removeInternal(l, oldl);
	}

	static FocusListener remove(FocusListener l, FocusListener oldl) {
		return (FocusListener) removeInternal(l, oldl);
	}

	static ItemListener remove(ItemListener l, ItemListener oldl) {
		return (ItemListener) removeInternal(l, oldl);
	}

	static KeyListener remove(KeyListener l, KeyListener oldl) {
		return (KeyListener) removeInternal(l, oldl);
	}

	static MouseListener remove(MouseListener l, MouseListener oldl) {
		return (MouseListener) removeInternal(l, oldl);
	}

	static MouseMotionListener remove(MouseMotionListener l, MouseMotionListener oldl) {
		return (MouseMotionListener) removeInternal(l, oldl);
	}

	static TextListener remove(TextListener l, TextListener oldl) {
		return (TextListener) removeInternal(l, oldl);
	}

	/**
	 * Each handler calls a and then b, walking the tree depth first, so listeners run in the order
	 * added when the existing chain is passed as a. An exception from one listener stops the call
	 * before the later ones.
	 */
	public void componentResized(ComponentEvent e) {
		((ComponentListener) a).componentResized(e);
		((ComponentListener) b).componentResized(e);
	}

	public void componentMoved(ComponentEvent e) {
		((ComponentListener) a).componentMoved(e);
		((ComponentListener) b).componentMoved(e);
	}

	public void componentShown(ComponentEvent e) {
		((ComponentListener) a).componentShown(e);
		((ComponentListener) b).componentShown(e);
	}

	public void componentHidden(ComponentEvent e) {
		((ComponentListener) a).componentHidden(e);
		((ComponentListener) b).componentHidden(e);
	}

	public void componentAdded(ContainerEvent e) {
		((ContainerListener) a).componentAdded(e);
		((ContainerListener) b).componentAdded(e);
	}

	public void componentRemoved(ContainerEvent e) {
		((ContainerListener) a).componentRemoved(e);
		((ContainerListener) b).componentRemoved(e);
	}

	public void focusGained(FocusEvent e) {
		((FocusListener) a).focusGained(e);
		((FocusListener) b).focusGained(e);
	}

	public void focusLost(FocusEvent e) {
		((FocusListener) a).focusLost(e);
		((FocusListener) b).focusLost(e);
	}

	public void keyTyped(KeyEvent e) {
		((KeyListener) a).keyTyped(e);
		((KeyListener) b).keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		((KeyListener) a).keyPressed(e);
		((KeyListener) b).keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		((KeyListener) a).keyReleased(e);
		((KeyListener) b).keyReleased(e);
	}

	public void mouseClicked(MouseEvent e) {
		((MouseListener) a).mouseClicked(e);
		((MouseListener) b).mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		((MouseListener) a).mousePressed(e);
		((MouseListener) b).mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		((MouseListener) a).mouseReleased(e);
		((MouseListener) b).mouseReleased(e);
	}

	public void mouseEntered(MouseEvent e) {
		((MouseListener) a).mouseEntered(e);
		((MouseListener) b).mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		((MouseListener) a).mouseExited(e);
		((MouseListener) b).mouseExited(e);
	}

	public void mouseDragged(MouseEvent e) {
		((MouseMotionListener) a).mouseDragged(e);
		((MouseMotionListener) b).mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
		((MouseMotionListener) a).mouseMoved(e);
		((MouseMotionListener) b).mouseMoved(e);
	}

	public void actionPerformed(ActionEvent e) {
		((ActionListener) a).actionPerformed(e);
		((ActionListener) b).actionPerformed(e);
	}

	public void itemStateChanged(ItemEvent e) {
		((ItemListener) a).itemStateChanged(e);
		((ItemListener) b).itemStateChanged(e);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		((AdjustmentListener) a).adjustmentValueChanged(e);
		((AdjustmentListener) b).adjustmentValueChanged(e);
	}

	public void textValueChanged(TextEvent e) {
		((TextListener) a).textValueChanged(e);
		((TextListener) b).textValueChanged(e);
	}
}
