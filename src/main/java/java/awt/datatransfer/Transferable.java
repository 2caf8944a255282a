package java.awt.datatransfer;

import java.io.IOException;

/**
 * The contract for transferable data: list the flavors it offers, test a single flavor, and return
 * the data in a requested flavor or throw.
 */
public interface Transferable
{
  public DataFlavor[] getTransferDataFlavors();

  public boolean isDataFlavorSupported(DataFlavor flavor);

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException;
}
