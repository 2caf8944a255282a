package java.awt.event;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

public class InvocationEvent extends AWTEvent implements ActiveEvent
{
  protected boolean catchExceptions;

  protected Object notifier;

  protected Runnable runnable;

  protected InvocationEvent(Object source, int id, Runnable runnable, Object notifier,
          boolean catchExceptions)
  {
    super(source, id);

    this.runnable = runnable;
    this.notifier = notifier;
    this.catchExceptions = catchExceptions;
  }

  public InvocationEvent(Object source, Runnable runnable)
  {
    this(source, INVOCATION_DEFAULT, runnable, null, false);
  }

  public InvocationEvent(Object source, Runnable runnable, Object notifier, boolean catchExceptions)
  {
    this(source, INVOCATION_DEFAULT, runnable, notifier, catchExceptions);
  }

  /**
   * Runs the runnable on the calling thread, then wakes every thread waiting on the notifier.
   */
  public void dispatch()
  {
    // If the user has specified a notifier object, then we must use it.
    // Otherwise, we use a locally synchronized thing.
    Object tempNotifier = (notifier != null) ? notifier : new Object();

    synchronized (tempNotifier)
    {
      try
      {
        // With catchExceptions set, any exception from the runnable is kept for getException;
        // otherwise it propagates after the notify.
        if (catchExceptions)
        {
          try
          {
            runnable.run();
          }// try
          catch (Exception e)
          {
            fException = e;
          }// catch
        }// if
        else
        {
          runnable.run();
        }// else
      }// try
      finally
      {
        // In case an exception should be thrown and missed, we
        // should notify.
        tempNotifier.notifyAll();
      }// finally
    }// synchronized
  }

  /**
   * Returns null unless catchExceptions was set and the run failed.
   */
  public Exception getException()
  {
    return fException;
  }

  public String paramString()
  {
    StringBuffer buf = new StringBuffer(super.paramString());

    switch (getID())
    {
    case INVOCATION_DEFAULT:
      buf.append("INVOCATION_DEFAULT");
      break;
    default:
      buf.append("unknown");
      break;
    }

    return buf.toString();
  }

  public static final int INVOCATION_FIRST = 100;

  public static final int INVOCATION_LAST = 100;

  /**
   * The only id, so paramString prints "unknown" for any other value.
   */
  public static final int INVOCATION_DEFAULT = INVOCATION_FIRST;

  /**
   * Problem originated during dispatch if catchExceptions is true
   */
  private Exception fException;
}
