/*
 * Carries the rectangle a component should repaint for the PAINT and UPDATE ids; the rectangle is
 * stored as given and can be replaced after construction.
 */
package java.awt.event;

import java.awt.Component;
import java.awt.Rectangle;

public class PaintEvent extends ComponentEvent
{
  static final long serialVersionUID = 1267492026433337593L;

  public PaintEvent(Component source, int id, Rectangle updateRect)
  {
    super(source, id);
    this.updateRect = updateRect;
  }

  public Rectangle getUpdateRect()
  {
    return updateRect;
  }

  /**
   * Lets Component.coalesceEvents merge a new damage area into a queued event.
   */
  public void setUpdateRect(Rectangle updateRect)
  {
    this.updateRect = updateRect;
  }

  public static final int PAINT = 800;

  public static final int UPDATE = 801;

  /**
   * Null is not rejected; neither the constructor nor the setter checks it.
   */
  Rectangle updateRect;
}
