/*
 * Declares the single callback for a text component's value changing.
 */
package java.awt.event;

import java.util.EventListener;

public interface TextListener extends EventListener
{
  public void textValueChanged(TextEvent e);
}
