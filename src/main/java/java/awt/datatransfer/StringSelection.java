/*
 * Wraps one String as a Transferable in two flavors: the String itself, or its UTF-16 bytes as an
 * InputStream. As its own ClipboardOwner it does nothing when it loses ownership.
 */
package java.awt.datatransfer;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class StringSelection implements Transferable, ClipboardOwner
{
  private String data;

  public StringSelection(String data)
  {
    this.data = data;
  }

  /**
   * Builds a new array on each call, so a caller that changes it affects no later call.
   */
  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { DataFlavor.stringFlavor, DataFlavor.plainTextFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return flavor.equals(DataFlavor.stringFlavor) || flavor.equals(DataFlavor.plainTextFlavor);
  }

  /**
   * The stream form uses Java's UTF-16 charset, which writes a big-endian byte-order mark first,
   * so "hi" becomes six bytes.
   */
  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException
  {
    // Flavors are matched with equals, so a DataFlavor equal to a constant works as well as the
    // constant itself.
    if (flavor.equals(DataFlavor.stringFlavor))
      return data;
    // plainTextFlavor is "text/plain; charset=unicode" represented by an InputStream.
    if (flavor.equals(DataFlavor.plainTextFlavor))
      return new ByteArrayInputStream(data.getBytes("UTF-16"));
    // Any flavor other than the two offered ends here.
    throw new UnsupportedFlavorException(flavor);
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents)
  {
  }
}
