package java.awt.event;

import java.util.EventListener;

/**
 * Receives AdjustmentEvents through its single method.
 */
public interface AdjustmentListener extends EventListener
{
  public void adjustmentValueChanged(AdjustmentEvent e);
}
