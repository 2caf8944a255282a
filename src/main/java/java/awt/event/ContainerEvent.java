/*
 * An event about a child added to or removed from a container: the source is the container and
 * child is the component concerned.
 */
package java.awt.event;

import java.awt.Component;
import java.awt.Container;

public class ContainerEvent extends ComponentEvent
{
  static final long serialVersionUID = -4114942250539772041L;

  public ContainerEvent(Component source, int id, Component child)
  {
    super(source, id);
    this.child = child;
  }

  public Component getChild()
  {
    return child;
  }

  /**
   * Casts the source, so an event built with a source that is not a Container throws
   * ClassCastException here.
   */
  public Container getContainer()
  {
    return (Container) getSource();
  }

  public static final int COMPONENT_ADDED = 300;

  public static final int COMPONENT_REMOVED = 301;

  Component child;
}
