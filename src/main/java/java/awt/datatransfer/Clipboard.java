/*
 * A named, in-memory clipboard that holds one Transferable and its owner. Reads and writes are
 * synchronized on the clipboard, and getContents ignores its requestor argument.
 */
package java.awt.datatransfer;

public class Clipboard
{
  private String name;
  private ClipboardOwner owner;
  private Transferable contents;

  public Clipboard(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public synchronized Transferable getContents(Object requestor)
  {
    return contents;
  }

  public synchronized void setContents(Transferable contents, ClipboardOwner owner)
  {
    // The old owner and contents are kept so that the displaced owner can be told what it lost
    // once the new values are stored. That call runs while the clipboard's monitor is still held.
    ClipboardOwner oldOwner = this.owner;
    Transferable oldContents = this.contents;

    this.owner = owner;
    this.contents = contents;

    // Only a previous owner that is not the new one loses ownership.
    if (oldOwner != null && oldOwner != owner)
      oldOwner.lostOwnership(this, oldContents);
  }
}
