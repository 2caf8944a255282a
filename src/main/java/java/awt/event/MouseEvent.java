/*
 * Carries a mouse event's pointer position, click count and popup-trigger flag on top of the
 * source, id, time and modifiers of an input event, and names the mouse event ids.
 */
package java.awt.event;

import java.awt.Component;

public class MouseEvent extends InputEvent
{
  static final long serialVersionUID = -991214153494842848L;

  /**
   * x and y are relative to the source component.
   */
  public MouseEvent(Component source, int id, long when, int modifiers, int x, int y,
          int clickCount, boolean popupTrigger)
  {
    // Source, id, time and modifiers go to the superclass; only the mouse-specific values are kept
    // here.
    super(source, id, when, modifiers);
    this.x = x;
    this.y = y;
    this.clickCount = clickCount;
    this.popupTrigger = popupTrigger;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getClickCount()
  {
    return clickCount;
  }

  public boolean isPopupTrigger()
  {
    return popupTrigger;
  }

  /**
   * The ids run consecutively from 500 to 506, one per kind of mouse event.
   */
  public static final int MOUSE_CLICKED = 500;

  public static final int MOUSE_PRESSED = 501;

  public static final int MOUSE_RELEASED = 502;

  public static final int MOUSE_MOVED = 503;

  public static final int MOUSE_ENTERED = 504;

  public static final int MOUSE_EXITED = 505;

  public static final int MOUSE_DRAGGED = 506;

  int x;

  int y;

  int clickCount;

  boolean popupTrigger;
}
