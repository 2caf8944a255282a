/*
 * An event carrying a command string and modifier bits, both stored exactly as given.
 */
package java.awt.event;

import java.awt.AWTEvent;

public class ActionEvent extends AWTEvent
{
  static final long serialVersionUID = -7671078796273832149L;

  public ActionEvent(Object source, int id, String command, int modifiers)
  {
    super(source, id);
    this.command = command;
    this.modifiers = modifiers;
  }

  public String getActionCommand()
  {
    return command;
  }

  public int getModifiers()
  {
    return modifiers;
  }

  /**
   * Same value as Event.ACTION_EVENT, 1001.
   */
  public static final int ACTION_PERFORMED = 1001;

  String command;

  int modifiers;
}
