/*
 * Tracks images in a doubly linked list of MediaEntry nodes that starts at head, each entry tagged
 * with a caller-chosen id and an optional width and height. Status queries walk the list under
 * this object's lock and merge the entry statuses. The wait methods poll those queries every 250
 * ms until no entry reports LOADING. When load is true, startLoading runs first and calls
 * getSWTImage(null) on each BBImage entry that is still loading and whose _image is null. The
 * constructor only stores target.
 */
package java.awt;

import java.io.Serializable;
import java.util.Vector;

public class MediaTracker implements Serializable {
	static final long serialVersionUID = -483174189758638095L;

	/**
	 * Status bits that statusAll and statusID OR together, so one result can carry several at
	 * once; for example, LOADING | ERRORED is 5.
	 */
	public static final int ABORTED = 2;
	public static final int COMPLETE = 8;
	public static final int ERRORED = 4;
	public static final int LOADING = 1;
	
	/**
	 * First node of the list, or null when nothing is tracked. New entries are linked at the tail,
	 * so list order is insertion order.
	 */
	MediaEntry head;
	Component target;

public MediaTracker(Component comp) {
	target = comp;
}

public void addImage(Image image, int id) {
	add(new MediaEntry(image, id));
}

public void addImage(Image image, int id, int w, int h) {
	add(new MediaEntry(image, id, w, h));
}

/**
 * Returns false as soon as one entry's status equals LOADING exactly; an empty list gives true. No
 * loading is started here.
 */
public synchronized boolean checkAll() {
	MediaEntry me;
	me = head;
	while (null != me) {
		if (me.getStatus() == LOADING) return false;
		else me = me.next;
	}
	return true;
}

public boolean checkAll(boolean load) {
	if (load) startLoading();
	return checkAll();
}

/**
 * Only entries with this id count, so an id with no entries yields true.
 */
public synchronized boolean checkID(int id) {
	MediaEntry me;
	me = head;
	while (null != me) {
		if (me.id == id && (me.getStatus() == LOADING)) return false;
		else me = me.next;
	}
	return true;
}

public boolean checkID(int id, boolean load) {
	if (load) startLoading();
	return checkID(id);
}

/**
 * Collects, in list order, the images whose status has the ERRORED bit, so an image added twice
 * appears twice. Returns a new empty array when nothing failed.
 */
public synchronized Object[] getErrorsAny() {
	MediaEntry me;
	me = head;
	Vector v = new Vector();
	while (null != me) {
		if ((me.getStatus() & ERRORED) != 0) v.addElement(me.image);
		me = me.next;
	}
	if (v.size() == 0) return new Object [0];
	Object [] result = new Object [v.size()];
	v.copyInto(result);
	return result;
}

public synchronized Object[] getErrorsID(int id) {
	MediaEntry me;
	me = head;
	Vector v = new Vector();
	while (null != me) {
		if (me.id == id) {
			if ((me.getStatus() & ERRORED) != 0) v.addElement(me.image);
		}
		me = me.next;
	}
	if (v.size() == 0) return new Object [0];
	Object [] result = new Object [v.size()];
	v.copyInto(result);
	return result;
}

/**
 * True when at least one entry reports ERRORED; the full error array is built to decide this.
 */
public synchronized boolean isErrorAny() {
	if (getErrorsAny().length != 0) return true;
	else return false;
}

public synchronized boolean isErrorID(int id) {
	if (getErrorsID(id).length != 0) return true;
	else return false;
}

/**
 * Walks to the tail before linking, so each add takes time proportional to the list length.
 * Duplicates are not checked.
 */
private synchronized void add(MediaEntry me) {
	if (head != null) {
		MediaEntry last = head;
		while (last.next != null) last = last.next;
		last.next = me;
		me.previous = last;
	} else head = me;
}

/**
 * Unlinks the matching node by identity and clears its next link, so me.next becomes null and the
 * walk stops right after the match.
 */
private synchronized void remove (MediaEntry entry) {
	MediaEntry me;
	me = head;
	while (null != me) {
		if (me == entry) {
			if (me == head) {
				head = me.next;
				me.next = null;
			} else if (me.next == null) {
				me.previous.next = null;
				me.previous = null;
			} else {
				// remove me from list completely
				me.previous.next = me.next;
				me.next.previous = me.previous;
				me.next = null;
				me.previous = null;
			}
		}
		me = me.next;
	}
}

/**
 * Removes every entry whose image is this same object, whatever its id or size. Images are
 * compared by reference, not with equals.
 */
private synchronized void remove (Image i) {
	if (head == null) return;
	MediaEntry me;
	me = head;
	while (null != me) {
		// removing an entry clears its links, so keep the successor first
		MediaEntry next = me.next;
		if (me.image == i) {
			remove(me);
		}
		me = next;
	}
}

/**
 * Like remove(Image), but an entry must also match the id.
 */
private synchronized void remove (Image i, int id) {
	if (head == null) return;
	MediaEntry me;
	me = head;
	while (null != me) {
		MediaEntry next = me.next;
		if (me.image == i) {
			if (me.id == id) {
				remove(me);
			}
		}
		me = next;
	}
}

/**
 * An entry is removed only when image, id, width and height all match.
 */
private synchronized void remove (Image i, int id, int w, int h) {
	if (head == null) return;
	MediaEntry me;
	me = head;
	while (null != me) {
		MediaEntry next = me.next;
		if (me.image == i) {
			if (me.id == id) {
				if (me.width == w) {
					if (me.height == h) {
						remove(me);
					}
				}
			}
		}
		me = next;
	}
}

public void removeImage(Image image) {
	remove(image);
}

public void removeImage(Image image, int id) {
	remove(image, id);
}

public void removeImage(Image image, int id, int width, int height) {
	remove(image, id, width, height);
}
private synchronized void startLoading() {
	if (head == null) return;
	MediaEntry me;
	Image i;
	me = head;
	while (null != me) {
		i = me.image;
		i.getSource();
		if (me.getStatus() == LOADING) {
			if (i instanceof BBImage && ((BBImage)i)._image == null) ((BBImage)i).getSWTImage(null);
			// If it's anything other than a BBImage or if it has
			// already been loaded, we don't do anything...
		}
		me = me.next;
	}
}

/**
 * ORs together the status bits of every entry, counting a status of -1 as LOADING. Example: one
 * COMPLETE entry and one LOADING entry give 9. An empty list returns 0, which has no LOADING bit,
 * so waits on it end at once.
 */
public synchronized int statusAll(boolean load) {
	if (load == true) startLoading();
	if (head == null) return 0;
	int result;
	int tmp;
	result = 0;
	MediaEntry me;
	me = head;
	while (null != me) {
		tmp = me.getStatus();
		if (tmp == -1) tmp = LOADING;
		result |= tmp;
		me = me.next;
	}
	return result;
}

/**
 * The same merge as statusAll, limited to entries with this id; an unknown id returns 0.
 */
public synchronized int statusID(int id, boolean load) {
	if (load == true) startLoading();
	if (head == null) return 0;
	int result;
	int tmp;
	result = 0;
	MediaEntry me;
	me = head;
	while (null != me) {
		if (me.id == id) {
			tmp = me.getStatus();
			if (tmp == -1) tmp = LOADING;
			result |= tmp;
		}
		me = me.next;
	}
	return result;
}

public void waitForAll() throws InterruptedException {
	while ((LOADING & statusAll(true)) != 0) Thread.sleep(250);
}

/**
 * A limit of 0 waits with no time limit. Any other limit is spent in 250 ms steps and can overrun
 * by up to one step: 600 ms sleeps with 600, 350 and 100 left, about 750 ms in all. A negative
 * limit skips the sleeps, and a final status check decides the result.
 */
public boolean waitForAll(long ms) throws InterruptedException {
	long wait = ms;
	if (0 == ms) {
		waitForAll();
		return true;
	}
	while (wait > 0 && ((LOADING & statusAll(true)) != 0)) {
		Thread.sleep(250);
		wait -= 250;
	}
	if ((statusAll(true) & LOADING) == 0) return true;
	else return false;
}

public void waitForID(int id) throws InterruptedException {
	while ((LOADING & statusID(id, true)) != 0) Thread.sleep(250);
}

/**
 * Timed wait for one id, with the same 250 ms steps and the same meaning of 0 as waitForAll(long).
 */
public boolean waitForID(int id, long ms) throws InterruptedException {
	long wait = ms;
	if (0 == ms) {
		waitForID(id);
		return true;
	}
	while (wait > 0 && ((LOADING & statusID(id, true)) != 0)) {
		Thread.sleep(250);
		wait -= 250;
	}
	if ((statusID(id, true) & LOADING) == 0) return true;
	else return false;
}
}
