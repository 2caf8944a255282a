package java.awt.event;

import java.util.EventListener;

/**
 * Receives ActionEvents through its single method.
 */
public interface ActionListener extends EventListener
{
  public void actionPerformed(ActionEvent e);
}
