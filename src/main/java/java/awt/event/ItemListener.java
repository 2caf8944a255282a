package java.awt.event;

import java.util.EventListener;

/**
 * Receives ItemEvents through its single method.
 */
public interface ItemListener extends EventListener
{
  public void itemStateChanged(ItemEvent e);
}
