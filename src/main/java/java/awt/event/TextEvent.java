/*
 * Signals a text component's value changing; TEXT_VALUE_CHANGED is its one id.
 */
package java.awt.event;

import java.awt.AWTEvent;

public class TextEvent extends AWTEvent
{
  static final long serialVersionUID = 6269902291250941179L;

  public TextEvent(Object source, int id)
  {
    super(source, id);
  }

  public static final int TEXT_VALUE_CHANGED = 900;
}
