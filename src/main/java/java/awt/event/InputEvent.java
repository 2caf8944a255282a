/*
 * Base for input events that adds a timestamp and a modifier bit mask to a component event. Each
 * isXDown query tests one bit of that mask, and consume and isConsumed simply defer to the
 * superclass.
 */
package java.awt.event;

import java.awt.Component;

public abstract class InputEvent extends ComponentEvent
{
  /**
   * Package-private, so only subclasses in this package can construct one.
   */
  InputEvent(Component source, int id, long timestamp, int modifiers)
  {
    super(source, id);
    when = timestamp;
    this.modifiers = modifiers;
  }

  public void consume()
  {
    super.consume();
  }

  public int getModifiers()
  {
    return modifiers;
  }

  public long getWhen()
  {
    return when;
  }

  public boolean isAltDown()
  {
    return (getModifiers() & ALT_MASK) != 0;
  }

  public boolean isAltGraphDown()
  {
    return (getModifiers() & ALT_GRAPH_MASK) != 0;
  }

  public boolean isConsumed()
  {
    return super.isConsumed();
  }

  public boolean isControlDown()
  {
    return (getModifiers() & CTRL_MASK) != 0;
  }

  public boolean isMetaDown()
  {
    return (getModifiers() & META_MASK) != 0;
  }

  public boolean isShiftDown()
  {
    return (getModifiers() & SHIFT_MASK) != 0;
  }

  public static final int SHIFT_MASK = 1;

  public static final int CTRL_MASK = 2;

  public static final int META_MASK = 4;

  public static final int ALT_MASK = 8;

  public static final int BUTTON1_MASK = 16;

  /**
   * Buttons 2 and 3 reuse the Alt and Meta bits, so a mask of 8 reads as both Alt down and button
   * 2.
   */
  public static final int BUTTON2_MASK = ALT_MASK;

  public static final int BUTTON3_MASK = META_MASK;

  public static final int ALT_GRAPH_MASK = 32;

  int modifiers;

  long when;

  static final long serialVersionUID = -2482525981698309786L;
}
