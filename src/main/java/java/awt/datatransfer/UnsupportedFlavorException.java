/*
 * Checked exception whose message is the rejected flavor's human-presentable name.
 */
package java.awt.datatransfer;

public class UnsupportedFlavorException extends java.lang.Exception
{
  static final long serialVersionUID = 5383814944251665601L;

  public UnsupportedFlavorException(DataFlavor flavor)
  {
    super(flavor.getHumanPresentableName());
  }
}
