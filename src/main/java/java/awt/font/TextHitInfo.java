/*
 * Immutable hit on one edge of a character, made of a character index and a leading or trailing
 * flag. The factories turn caret offsets into hits, getInsertionIndex turns a hit back into an
 * offset, and getOtherHit gives the hit across the same caret position.
 */
package java.awt.font;

public final class TextHitInfo
{

  public static TextHitInfo afterOffset(int offset)
  {
    return new TextHitInfo(offset, true);
  }

  /**
   * Picks the trailing edge of the character before the offset: beforeOffset(3) is index 2
   * trailing, whose insertion index is 3 again.
   */
  public static TextHitInfo beforeOffset(int offset)
  {
    return new TextHitInfo(offset - 1, false);
  }

  public static TextHitInfo leading(int charIndex)
  {
    return new TextHitInfo(charIndex, true);
  }

  /**
   * A trailing hit on the character at this index, as beforeOffset(charIndex + 1).
   */
  public static TextHitInfo trailing(int charIndex)
  {
    return new TextHitInfo(charIndex, false);
  }

  TextHitInfo(int charIndex, boolean isLeading)
  {
    fCharIndex = charIndex;
    fIsLeading = isLeading;
  }

  public boolean equals(Object obj)
  {
    if(obj == null)
      return false;
    if(obj instanceof TextHitInfo == false)
        return false;        
    
    return equals((TextHitInfo)obj);
  }

  public boolean equals(TextHitInfo hit)
  {        
      if(hit.fCharIndex != fCharIndex)
          return false;
      if(hit.fIsLeading != fIsLeading)
          return false;
      return true;
  }

  public int getCharIndex()
  {
    return fCharIndex;
  }

  /**
   * A trailing hit sits after its character, so index 4 trailing gives 5.
   */
  public int getInsertionIndex()
  {
    if(isLeadingEdge())
      return getCharIndex();
    else
      return getCharIndex() + 1;
  }

  public TextHitInfo getOffsetHit(int offset)
  {
    return new TextHitInfo(getCharIndex() + offset, isLeadingEdge());
  }

  /**
   * Both hits share one insertion index: 4 leading becomes 3 trailing, and both insert at 4.
   */
  public TextHitInfo getOtherHit()
  {
    if(isLeadingEdge())
      return new TextHitInfo(getCharIndex() - 1, false);
    else
      return new TextHitInfo(getCharIndex() + 1, true);
  }

  /**
   * Equal hits give equal codes; the flag only flips the low bit.
   */
  public int hashCode()
  {
    return getCharIndex() ^ (isLeadingEdge() ? 1 : 0);
  }

  public boolean isLeadingEdge()
  {
    return fIsLeading;
  }

  public String toString()
  {
    return new StringBuffer("TextHitInfo{").append(getCharIndex())
            .append(isLeadingEdge() ? ", leading}" : ", trailing}").toString();
  }

  private int fCharIndex;
  private boolean fIsLeading;
}
