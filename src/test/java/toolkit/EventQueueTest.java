/*
 * Exercises the toolkit's event queue from test threads: where invokeLater and invokeAndWait run
 * and how they report failures, reading and removing queued events, coalescing of canvas repaints,
 * handing dispatch to a pushed queue and back, and the notifier and stored exception of an
 * InvocationEvent. Blocker parks the dispatch thread inside a runnable, so events posted
 * afterwards stay queued where the test can inspect them. Each test that blocks releases in a
 * finally block, because a parked thread would hang the next flush, which waits on invokeAndWait.
 */
package toolkit;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.junit.Test;

public class EventQueueTest extends DisplayTestCase {
	/**
	 * Keeps the dispatch thread busy until release(), so posted events stay in the queue.
	 */
	static class Blocker implements Runnable {
		/**
		 * Both flags are read and written only under this Blocker's monitor: running turns true
		 * once the dispatch thread is inside run, released once release() is called, and thread
		 * keeps which dispatch thread that was.
		 */
		boolean running, released;
		Thread thread;

		public synchronized void run() {
			running = true;
			thread = Thread.currentThread();
			// Wakes block(); the wait() below gives up the monitor so release() can get in.
			notifyAll();
			while (!released) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Returns only once the dispatch thread is inside run, so any event posted after it surely
		 * waits in the queue. Holding the monitor across invokeLater is harmless, since run cannot
		 * start until wait() releases it.
		 */
		synchronized void block() throws InterruptedException {
			EventQueue.invokeLater(this);
			while (!running) wait();
		}

		synchronized void release() {
			released = true;
			notifyAll();
		}
	}

	static class RecordingQueue extends EventQueue {
		Vector dispatched = new Vector();

		/**
		 * Records before dispatching, so the list holds every event this queue handled, in order.
		 */
		protected void dispatchEvent(AWTEvent e) {
			dispatched.addElement(e);
			super.dispatchEvent(e);
		}

		public void pop() {
			super.pop();
		}
	}

	/**
	 * The id is what peekEvent(id) matches on.
	 */
	static AWTEvent event(int id) {
		return new ActionEvent("test", id, "", 0);
	}

	@Test
	public void invokeLaterAndInvokeAndWaitRunOnTheDispatchThread() throws Exception {
		final Thread[] threads = new Thread[2];
		final boolean[] onDispatchThread = new boolean[2];
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				threads[0] = Thread.currentThread();
				onDispatchThread[0] = EventQueue.isDispatchThread();
			}
		});
		// The invokeLater runnable was queued first, so by the time invokeAndWait returns it has
		// run and threads[0] is set.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				threads[1] = Thread.currentThread();
				onDispatchThread[1] = EventQueue.isDispatchThread();
			}
		});
		assertSame(threads[0], threads[1]);
		assertNotSame(Thread.currentThread(), threads[1]);
		assertTrue(onDispatchThread[0] && onDispatchThread[1]);
		assertFalse(EventQueue.isDispatchThread());
		assertSame(Toolkit.getDefaultToolkit().getSystemEventQueue(), Toolkit.getDefaultToolkit().getSystemEventQueue());
	}

	@Test
	public void invokeAndWaitWrapsTheExceptionAndRefusesTheDispatchThread() throws Exception {
		// An Error from the runnable wakes the caller as an Exception does.
		final Throwable[] thrown = { new IllegalStateException("boom"), new AWTError("boom") };
		final Throwable[] caught = new Throwable[1];
		for (int i = 0; i < thrown.length; i++) {
			final Throwable throwable = thrown[i];
			caught[0] = null;
			Thread caller = new Thread() {
				public void run() {
					try {
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								if (throwable instanceof Error) throw (Error) throwable;
								throw (RuntimeException) throwable;
							}
						});
					} catch (Exception e) {
						caught[0] = e;
					}
				}
			};
			// Daemon plus a bounded join: if invokeAndWait never returns, the assertion below
			// fails instead of the run hanging.
			caller.setDaemon(true);
			caller.start();
			caller.join(5000);
			assertTrue(caught[0] instanceof InvocationTargetException);
			assertSame(throwable, ((InvocationTargetException) caught[0]).getTargetException());
		}
		final Throwable[] refused = new Throwable[1];
		// Here the caller is the dispatch thread, where a nested invokeAndWait would wait for
		// itself; the test expects an AWTError instead.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					EventQueue.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
				} catch (Throwable t) {
					refused[0] = t;
				}
			}
		});
		assertTrue(refused[0] instanceof AWTError);
	}

	@Test
	public void peekAndGetNextEventReadTheQueuedEvents() throws Exception {
		// Runs what is already pending, so no older event sits ahead of first.
		flush();
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		Blocker blocker = new Blocker();
		blocker.block();
		try {
			AWTEvent first = event(7001), second = event(7002);
			queue.postEvent(first);
			queue.postEvent(second);
			// peekEvent leaves events in place and peekEvent(id) finds the first with that id;
			// only getNextEvent removes one, leaving second at the head.
			assertSame(first, queue.peekEvent());
			assertSame(second, queue.peekEvent(7002));
			assertNull(queue.peekEvent(7003));
			assertSame(first, queue.getNextEvent());
			assertSame(second, queue.peekEvent());
		} finally {
			blocker.release();
		}
	}

	@Test
	public void repaintsOfACanvasCoalesceIntoOneUpdateRectangle() throws Exception {
		Canvas canvas = new Canvas();
		canvas.setSize(100, 100);
		show(new Component[] { canvas });
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		Blocker blocker = new Blocker();
		blocker.block();
		try {
			// The areas (10,10,5,5) and (30,40,10,10) merge into their union: x from 10 to 40 and
			// y from 10 to 50, which is (10,10,30,40).
			canvas.repaint(10, 10, 5, 5);
			canvas.repaint(30, 40, 10, 10);
			PaintEvent update = (PaintEvent) queue.peekEvent(PaintEvent.UPDATE);
			assertEquals(new Rectangle(10, 10, 30, 40), update.getUpdateRect());
			while (queue.getNextEvent() != update);
			assertNull(queue.peekEvent(PaintEvent.UPDATE));
		} finally {
			blocker.release();
		}
	}

	@Test
	public void pushedQueueTakesOverDispatchingAndPopGivesBackPendingEvents() throws Exception {
		flush();
		EventQueue root = Toolkit.getDefaultToolkit().getSystemEventQueue();
		final RecordingQueue pushed = new RecordingQueue();
		Blocker rootBlocker = new Blocker(), pushedBlocker = new Blocker();
		rootBlocker.block();
		final AWTEvent pending = event(7101);
		root.postEvent(pending);
		root.push(pushed);
		try {
			// the root's dispatch thread is still busy, so only the pushed queue can dispatch it
			waitFor(new Check() {
				public boolean ok() {
					return pushed.dispatched.contains(pending);
				}
			});
			// invokeLater now lands on the pushed queue, so this parks the pushed queue's own
			// thread, which must differ from the still parked root thread.
			pushedBlocker.block();
			assertNotSame(rootBlocker.thread, pushedBlocker.thread);
			rootBlocker.release();
			final Thread[] thread = new Thread[1];
			InvocationEvent later = new InvocationEvent(this, new Runnable() {
				public void run() {
					thread[0] = Thread.currentThread();
				}
			});
			// The pushed queue's thread is parked, so later cannot run there; it runs only after
			// pop hands pending events back to the root, whose thread was just released.
			root.postEvent(later);
			pushed.pop();
			waitFor(new Check() {
				public boolean ok() {
					return thread[0] != null;
				}
			});
			assertSame(rootBlocker.thread, thread[0]);
			assertFalse(pushed.dispatched.contains(later));
			try {
				pushed.pop();
				fail("nothing is pushed any more");
			} catch (java.util.EmptyStackException e) {
			}
		} finally {
			// Releasing twice does no harm: release only sets the flag and notifies.
			rootBlocker.release();
			pushedBlocker.release();
		}
	}

	@Test
	public void eventsPostedWhileQueuesArePushedAndPoppedAllRun() throws Exception {
		final int[] ran = new int[1];
		final Throwable[] thrown = new Throwable[1];
		Thread poster = new Thread() {
			public void run() {
				try {
					// Posts while the main thread below keeps pushing and popping, so many posts
					// fall in the middle of a handoff; the count must still reach exactly 50000.
					for (int i = 0; i < 50000; i++) EventQueue.invokeLater(new Runnable() {
						public void run() {
							synchronized (ran) {
								ran[0]++;
							}
						}
					});
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		};
		poster.setDaemon(true);
		poster.start();
		RecordingQueue pushed = new RecordingQueue();
		while (poster.isAlive()) {
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(pushed);
			pushed.pop();
		}
		assertNull(thrown[0]);
		waitFor(new Check() {
			public boolean ok() {
				synchronized (ran) {
					return ran[0] == 50000;
				}
			}
		});
	}

	@Test
	public void invocationEventRunsNotifiesAndKeepsItsException() throws Exception {
		final Thread[] thread = new Thread[1];
		final RuntimeException thrown = new RuntimeException("inside");
		Object notifier = new Object();
		// The trailing true makes the event catch the runnable's exception and keep it for
		// getException instead of letting it reach the dispatch thread.
		InvocationEvent event = new InvocationEvent(this, new Runnable() {
			public void run() {
				thread[0] = Thread.currentThread();
				throw thrown;
			}
		}, notifier, true);
		// The lock is taken before posting, so the dispatch thread's notify cannot come before
		// this wait begins.
		synchronized (notifier) {
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
			notifier.wait(5000);
		}
		assertSame(thrown, event.getException());
		final boolean[] dispatchThread = new boolean[1];
		// Comparing with the thread that ran the throwing event shows it was the dispatch thread
		// and is still dispatching after the exception.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				dispatchThread[0] = Thread.currentThread() == thread[0];
			}
		});
		assertTrue(dispatchThread[0]);
	}
}
