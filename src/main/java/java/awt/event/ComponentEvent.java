/*
 * AWT event reporting that a component moved, was resized, shown or hidden, with ids 100 to 103.
 * The source is the component, and paramString appends the id's name plus, for moves and resizes,
 * the component's bounds.
 */
package java.awt.event;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;

public class ComponentEvent extends AWTEvent
{
  static final long serialVersionUID = 8101406823902992965L;

  public ComponentEvent(Component source, int id)
  {
    super(source, id);
  }

  public Component getComponent()
  {
    return (Component) getSource();
  }

  public String paramString()
  {
    StringBuffer buf = new StringBuffer(super.paramString());
    final int id = getID();
    // An id outside these four adds no name, leaving only the superclass text.
    switch (id)
    {
    case COMPONENT_MOVED:
      buf.append("COMPONENT_MOVED");
      break;
    case COMPONENT_RESIZED:
      buf.append("COMPONENT_RESIZED");
      break;
    case COMPONENT_SHOWN:
      buf.append("COMPONENT_SHOWN");
      break;
    case COMPONENT_HIDDEN:
      buf.append("COMPONENT_HIDDEN");
      break;
    }

    // Bounds are read when paramString runs, not stored with the event; e.g. x=5, y=10, 200 by 100
    // appends " (5,10 200x100)".
    if ((id == COMPONENT_MOVED) || (id == COMPONENT_RESIZED))
    {
      Rectangle r = getComponent().getBounds();
      buf.append(" (");
      buf.append(r.x);
      buf.append(',');
      buf.append(r.y);
      buf.append(' ');
      buf.append(r.width);
      buf.append('x');
      buf.append(r.height);
      buf.append(')');
    }

    return buf.toString();
  }

  public static final int COMPONENT_FIRST = 100;

  public static final int COMPONENT_LAST = 103;

  public static final int COMPONENT_MOVED = 100;

  public static final int COMPONENT_RESIZED = 101;

  public static final int COMPONENT_SHOWN = 102;

  public static final int COMPONENT_HIDDEN = 103;
}
