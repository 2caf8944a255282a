/*
 * An event from an ItemSelectable that reports the item concerned and whether it became selected
 * or deselected.
 */
package java.awt.event;

import java.awt.AWTEvent;
import java.awt.ItemSelectable;

public class ItemEvent extends AWTEvent
{
  static final long serialVersionUID = -608708132447206933L;

  public ItemEvent(ItemSelectable source, int id, Object item, int stateChange)
  {
    super(source, id);
    this.item = item;
    this.stateChange = stateChange;
  }

  public Object getItem()
  {
    return item;
  }

  public int getStateChange()
  {
    return stateChange;
  }

  public static final int ITEM_STATE_CHANGED = 701;

  /**
   * stateChange is 1 for selected and 2 for deselected, but the constructor stores any int as
   * given.
   */
  public static final int SELECTED = 1;

  public static final int DESELECTED = 2;

  Object item;

  int stateChange;
}
