package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.EmptyStackException;
import java.util.Stack;

import org.eclipse.swt.SWTException;

/**
 * Pending events form a singly linked list from head to tail; both are null together when the
 * queue is empty, and every access to them holds this queue's monitor.
 */
public class EventQueue {
	Item head, tail;
	EventDispatchThread dispatchThread;
	/**
	 * Queues pushed onto this one; the top of the innermost stack is the queue that actually
	 * receives posted events.
	 */
	Stack queueStack = new Stack();
	EventQueue parent;

/*
 * Items.
 */
static class Item {
	/**
	 * Set to null when the event is consumed, coalesced away or removed, so a live item can hold
	 * no event and readers must skip it.
	 */
	AWTEvent awtEvent;
	Item next;
}

/*
 * The EventLoop class is used to identify the AWT event loop.
 */
static class EventLoop {
public boolean running() {
	return true;
}
}

/*
 * A WakeEvent is posted by wake() for waking up the event loop.
 */

static class WakeEvent extends AWTEvent implements ActiveEvent {
public WakeEvent() {
	// Carries no source and does nothing on dispatch; posting one only has to make getNextEvent
	// return.
	super("", 0);
}
public void dispatch () {
}
}

/*
 * A RunnableEvent is an event that is posted by invokeLater() or 
 * invokeAndWait() to run the given Runnable on the AWT dispatch thread.
 */

static class RunnableEvent extends AWTEvent implements ActiveEvent {
	Throwable exception;
public RunnableEvent(Runnable runnable) {
	super(runnable, 0);
}
public Throwable getException() {
	return exception;
}
public void run () {
	// Runs under the event's monitor so that notifyAll reaches the invokeAndWait caller that waits
	// on this same object.
	synchronized (this) {
		try {
			((Runnable)getSource ()).run ();
		} catch (Throwable e) {
			// Kept for invokeAndWait to rethrow, an Error as well; it is set before the waiter is
			// notified.
			exception = e;
		}
		notifyAll ();
	}
}
public void dispatch () {
	run ();
}
}

/*
 * The class EventDispatchThread is used as the AWT event dispatcher.
 * An instance of it is started for each EventQueue that is created.
 * After that, it is responsible for running the event loop.
 */

static class EventDispatchThread extends Thread {
	EventQueue eventQueue;
	static int count;
public EventDispatchThread(EventQueue eventQueue) {
	// The static counter only makes thread names distinct; it is not synchronized, so two queues
	// created at once can get the same number.
	super("AWT EventDispatchThread-"+count++);		/*non-NLS*/
	this.eventQueue = eventQueue;
}
public void run() {
	eventQueue.eventLoop(new EventLoop());
}
}

private static final transient boolean Debug = false;

/**
 * invokeAndWait method.
 * This method handles invokeAndWait requests.
 * @param   runnable the Runnable object posted by a caller.
 */
public static void invokeAndWait(Runnable runnable)
	throws InterruptedException,
		   InvocationTargetException
{
	EventQueue eventQueue;

	/* use the current queue of the system event queue */
	eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue().getCurrentEventQueue();

	/* if the current thread is the dispatch thread, throws an error */
	if (eventQueue.dispatchThread == Thread.currentThread()) {
		throw new AWTError("calling from the dispatch thread");		/*non-NLS*/
	}

	RunnableEvent event = new RunnableEvent(runnable);
	// The lock is taken before posting so the dispatch thread cannot run the event and call
	// notifyAll before this thread waits, which would lose the wakeup.
	synchronized(event) {
		eventQueue.postEvent(event);
		event.wait();
	}

	if (event.getException() != null) {
		throw new InvocationTargetException(event.getException());
	}
}

/**
 * invokeLater method.
 * This method handles invokeLater requests.
 * @param   runnable the Runnable object posted by a caller.
 */
public static void invokeLater(Runnable runnable) {
	/* post a RunnableEvent to the queue */
	Toolkit.getDefaultToolkit().getSystemEventQueue().getCurrentEventQueue().postEvent(new RunnableEvent(runnable));
}

/**
 * isDispatchThread method.
 * Return true if the invoking thread is the AWT dispatch thread
 * or false otherwise.
 */
public static boolean isDispatchThread() {
	
	if (Thread.currentThread() == Toolkit.getDefaultToolkit().getSystemEventQueue().getCurrentEventQueue().dispatchThread)
		return true;
	return false;
}

public EventQueue() {
	/* create the AWT dispatch thread here and start it. */
	dispatchThread = new EventDispatchThread(this);
	dispatchThread.start();
}

/**
 * Dispatch an AWT event: active events are dispatched directly,
 * other events are passed to their Component or MenuComponent source.
 * This method is used by the AWT event loop.
 */
protected void dispatchEvent(AWTEvent awtEvent) {
	Object source = awtEvent.getSource();
	/* post active event directly for processing now */
	if (awtEvent instanceof ActiveEvent) {
		((ActiveEvent)awtEvent).dispatch();
	} else if (source instanceof Component) {
    	((Component)source).dispatchEvent(awtEvent);      
	} else if (source instanceof MenuComponent) {
		((MenuComponent)source).dispatchEvent(awtEvent);
	}      

	//otherwise, dump the events
}

void eventLoop(EventLoop eventLoop) {
AWTEvent awtEvent;

// EventLoop.running always returns true, so this thread never leaves the loop.
while (eventLoop.running()) {
	try {
		/* get the next awtEvent from the event queue */
		awtEvent = getNextEvent();
		dispatchEvent(awtEvent);
	} catch (SWTException ex) {
		// SWT errors are rethrown only when that flag is set; a rethrow ends this dispatch thread,
		// since the loop has no other way out.
		if (Util.gThrowPeerExceptions) throw ex;
	} catch (Exception e) {		
		System.out.println("Exception caught in event loop: "+e+"; event loop continuing ...");
		e.printStackTrace();
		/* catch all exceptions and continue running this thread */
	}
}
}

/**
 * Return the event at the head of the queue.
 * If the queue is empty, block until an event is posted there.
 */
public AWTEvent getNextEvent() throws InterruptedException {
	AWTEvent awtEvent;

	synchronized (this) {
		while (true)  {
			if (head != null) {
				awtEvent = head.awtEvent;
				// Clearing the slot before unlinking lets the event be collected and keeps a peek
				// or coalesce from seeing it again.
				head.awtEvent = null;
				head = head.next;
				if (head == null)
					tail = null;
				// Items emptied by coalescing or removal are dropped silently and the loop moves
				// on to the next one.
				if (awtEvent != null)
					return awtEvent;
			} else {
				/* use a timeout to prevent infinite wait */
				wait(1000);
			}
		}
	}

} //getNextEvent

/**
 * Return the first valid event from the head of the queue.
 * Do not remove it from the queue.
 */
public AWTEvent peekEvent() {
	Item item;

	synchronized (this) {
		for (item = head; item != null; item = item.next)  {
			if (item.awtEvent != null)
				return item.awtEvent;
		}
		return null;
	}

} //peekEvent

/**
 * Return the first valid event of a given id, from the head of the queue.
 * Do not remove it from the queue.
 */
public AWTEvent peekEvent(int id) {
	Item item;

	synchronized (this) {
		for (item = head; item != null; item = item.next)  {
			if ((item.awtEvent != null) && (item.awtEvent.getID() == id)) {
				return item.awtEvent;
			}
		}
		return null;
	}

} //peekEvent

/**
 * Replace the current queue and put the given queue at the head
 * of the queue-stack, causing it to become the current (active) queue.
 * All events currently in the event queue are transferred to the new
 * active queue being pushed.
 */
public void push(EventQueue eventQueue) {
	// The root's monitor keeps pushes and pops in turn; the lists are spliced under the monitors of
	// the current queue and the pushed one, which their posters and dispatch threads take too.
	synchronized (getRoot()) {
		EventQueue currentQueue;
		
		currentQueue = getCurrentEventQueue();

		/* move all events in the current queue to the new pushed queue */
		synchronized (currentQueue) {
			synchronized (eventQueue) {
				if (currentQueue.head != null) {
					// Pending events go after any events the pushed queue already holds, so the
					// existing ones are still dispatched first.
					if (eventQueue.head == null)
						eventQueue.head = currentQueue.head;
					else
						eventQueue.tail.next = currentQueue.head;
					eventQueue.tail = currentQueue.tail;
					currentQueue.tail = null;
					currentQueue.head = null;
				}
			}
		}
		queueStack.push(eventQueue);
		// Lets getRoot and pop find the stack that holds eventQueue.
		eventQueue.parent = this;
	}
}

/**
 * Return the current active queue, which is the queue that is 
 * currently at the top of the queue stack.
 */
EventQueue getCurrentEventQueue() {
	// The stack is locked so that a pop between the check and the peek cannot empty it.
	synchronized (queueStack) {
		if (!queueStack.empty()) {
			// Recurses because a pushed queue can itself have pushed queues; the innermost top is
			// the current queue.
			return ((EventQueue)queueStack.peek()).getCurrentEventQueue();
		}
	}
	return this;
}

/**
 * Remove the current active queue from the queue stack and
 * move the events in that queue to the queue that is new at the 
 * top of the queue stack (now the current active queue).
 */
protected void pop() throws EmptyStackException {
	// Holds the root's monitor, as push does, and splices under both queues' monitors.
	synchronized (getRoot()) {
		EventQueue popQueue, currentQueue;
		// Works from the root whatever queue it is called on, so it always removes the innermost
		// top queue.
		EventQueue root = getRoot();
		popQueue = root.getCurrentEventQueue();
		// Throws EmptyStackException when nothing was pushed, because the root has no parent; the
		// root can never be popped.
		if (popQueue.parent == null) throw new EmptyStackException();
		popQueue.parent.queueStack.pop();
		currentQueue = root.getCurrentEventQueue();

		/* move all events from the current queue to the new queue on top */
		synchronized (currentQueue) {
			synchronized (popQueue) {
				if (popQueue.head != null) {
					if (currentQueue.head == null) {
						currentQueue.head = popQueue.head;
					} else {
						currentQueue.tail.next = popQueue.head;
					}
					currentQueue.tail = popQueue.tail;
					popQueue.tail = null;
					popQueue.head = null;
				}
			}
		}
	} //synchronized
}

/**
 * Return the root first queue, which does not have a parent
 * queue from which it is pushed onto a queue-stack.
 */
EventQueue getRoot() {
	EventQueue root = this;
	while (root.parent != null) {	
		root = root.parent;
	}
	return root;
}

/**
 * Post an event to the dispatch thread so that it can be dispatched
 * to the intended Component.
 */
public void postEvent(AWTEvent awtEvent) {
	
	/*
	 * First get the root event queue then go to the current event queue.
	 * Then post the event to that queue for processing.
	 * This is to handle the case where the event is posted to
	 * a mid stack queue but the event loop is processing the top
	 * event. We need to post the event into the top of the stack
	 * so this event is processed.
	 */
	
	getRoot().getCurrentEventQueue().postEventImpl(awtEvent);
}

private synchronized int queueSize() {
	Item i = head;
	int c = 0;

	while (i != null) {
		i = i.next;
		c ++;
	}

	return c;
}

/*
 * this method handles the coalescity of events
 * if coalesce does not happen in the component, the event will
 * be posted in event queue
 */
void postEventImpl(AWTEvent awtEvent) {
	Item item;

	synchronized (this) {
		// Each queued event with the same id and the same Component source is offered for merging;
		// a merge empties the old slot and the merged event is carried on and queued at the tail.
		for (item = head; item != null; item = item.next) {
			Component component;
			AWTEvent hwEvent;
			Object source;

			if ((hwEvent = item.awtEvent) != null) {
				source = hwEvent.getSource();
				if ((hwEvent.getID() == awtEvent.getID()) && (source == awtEvent.getSource())
	 				&& (source instanceof Component)) {
					component = (Component)source;
					hwEvent = component.coalesceEvents(hwEvent, awtEvent);
					if (hwEvent != null) {
						awtEvent = hwEvent;
						item.awtEvent = null;
					}
				}
			}
		}

		if (head == null) {
			head = tail = new Item();
			head.awtEvent = awtEvent;
		} else {
			item = new Item();
			item.awtEvent = awtEvent;
			tail.next = item;	
			tail = item;
		}
		// Wakes getNextEvent, which otherwise sleeps up to one second per check.
		notifyAll();
	}
}

/*
 * Remove events posted for a specific source
 */
void removeEvents(Object source) {
	/*
	 * First get the root event queue then go to the current event queue,
	 * which is the queue holding the pending events.
	 */
	getRoot().getCurrentEventQueue().removeEventsImpl(source);
}

/*
 * Remove events posted for a specific source
 */
void removeEventsImpl(Object source) {
	synchronized (this) {
		for (Item item = head; item != null; item = item.next) {
			// Only the slots are emptied; the items stay linked until getNextEvent reaches and
			// drops them.
			if ((item.awtEvent != null) && (item.awtEvent.getSource() == source)) {
				item.awtEvent = null;
			}
		}
	} //synchronized
}

void wake() {
	/* post a dummy active event to wake up the event loop */
	postEventImpl(new WakeEvent());
}

void addAWTEventListener(AWTEventListener listener, long eventMask) {
	/* by pass */
}

void removeAWTEventListener(AWTEventListener listener) {
	/* by pass */
}

} //EventQueue
