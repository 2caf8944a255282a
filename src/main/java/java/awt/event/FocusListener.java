package java.awt.event;

import java.util.EventListener;

/**
 * Receives FocusEvents, one method for focus gained and one for focus lost.
 */
public interface FocusListener extends EventListener
{
  public void focusGained(FocusEvent e);

  public void focusLost(FocusEvent e);
}
