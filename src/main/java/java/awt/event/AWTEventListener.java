package java.awt.event;

import java.awt.AWTEvent;
import java.util.EventListener;

/**
 * Listener that receives each AWTEvent handed to eventDispatched.
 */
public interface AWTEventListener extends EventListener
{
  public void eventDispatched(AWTEvent e);
}
