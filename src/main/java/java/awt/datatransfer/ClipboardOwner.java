package java.awt.datatransfer;

/**
 * Callback told when a clipboard it owned gets new contents from another owner, along with the
 * contents it had set.
 */
public interface ClipboardOwner
{
  public void lostOwnership(Clipboard clipboard, Transferable contents);
}
