package java.awt.event;

import java.util.EventListener;

/**
 * Receives container events, one method for added children and one for removed children.
 */
public interface ContainerListener extends EventListener
{
  public void componentAdded(ContainerEvent e);

  public void componentRemoved(ContainerEvent e);
}
