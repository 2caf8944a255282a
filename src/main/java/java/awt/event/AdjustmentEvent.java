/*
 * An event from an Adjustable that records which kind of adjustment happened and an int value. The
 * type is meant to be one of the five constants from UNIT_INCREMENT to TRACK.
 */
package java.awt.event;

import java.awt.AWTEvent;
import java.awt.Adjustable;

public class AdjustmentEvent extends AWTEvent
{
  static final long serialVersionUID = 5700290645205279921L;

  /**
   * Neither type nor value is checked; both are stored as given.
   */
  public AdjustmentEvent(Adjustable source, int id, int type, int value)
  {
    super(source, id);
    adjustmentType = type;
    this.value = value;
  }

  public int getAdjustmentType()
  {
    return adjustmentType;
  }

  public int getValue()
  {
    return value;
  }

  public static final int ADJUSTMENT_FIRST = 601;

  /**
   * The only id, equal to ADJUSTMENT_FIRST, which Scrollbar posts.
   */
  public static final int ADJUSTMENT_VALUE_CHANGED = ADJUSTMENT_FIRST;

  /**
   * Types run from 1 to 5. BLOCK_DECREMENT is 3 and BLOCK_INCREMENT is 4, the reverse of the order
   * of the unit pair.
   */
  public static final int UNIT_INCREMENT = 1;

  public static final int UNIT_DECREMENT = 2;

  public static final int BLOCK_DECREMENT = 3;

  public static final int BLOCK_INCREMENT = 4;

  public static final int TRACK = 5;

  int adjustmentType;

  int value;
}
