/*
 * An event for focus gained or lost, with a flag marking a temporary change. Its ids, 1004 and
 * 1005, equal Event.GOT_FOCUS and LOST_FOCUS.
 */
package java.awt.event;

import java.awt.Component;

public class FocusEvent extends ComponentEvent
{
  static final long serialVersionUID = 523753786457416396L;

  public FocusEvent(Component source, int id, boolean temporary)
  {
    super(source, id);
    this.temporary = temporary;
  }

  public boolean isTemporary()
  {
    return temporary;
  }

  public static final int FOCUS_GAINED = 1004;

  public static final int FOCUS_LOST = 1005;

  boolean temporary;
}
