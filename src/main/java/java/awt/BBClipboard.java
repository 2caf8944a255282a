package java.awt;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.eclipse.swt.widgets.Text;

/**
 * This is an implementation of the java.awt.Clipboard class, which makes the
 * system clipboard available to Java applications.
 * 
 * If the clipboard contains a string then it will be returned, else, if the
 * clipboard was set from Java, the Java clipboard contents will be returned,
 * null otherwise.
 * 
 * If the clipboard is set from a Java application with a string, the system
 * clipboard contents will be overwritten with the string. If it is set with a
 * non-string contents, only the Java clipboard will be set to the new
 * contents, leaving the system clipboard contents as they were.
 */
@SuppressWarnings("deprecation")
class BBClipboard extends java.awt.datatransfer.Clipboard {

	/**
	 * Construct a new BBClipboard.
	 */
	public BBClipboard() {
		// The name is passed to the base Clipboard. Callers cannot use it to tell this clipboard
		// apart from the host system clipboard.
		super("System Clipboard");
	}

	/**
	 * Returns the contents of the Clipboard.
	 * 
	 * The programmer should not assume that this Clipboard is
	 * <code>owned</code> by the Java application, as the contents could have
	 * been replaced by a different application.
	 * 
	 * @param requestor the Object that is requesting the contents
	 * 
	 * @return a Transferable object representing the clipboard contents (or null
	 *         if none, or not text or a java.awt.datatransfer.Transferable)
	 * 
	 * @see java.awt.datatransfer.Clipboard#getContents(Object)
	 */
	@Override
	public synchronized Transferable getContents(Object requestor) {
		// Text on the system clipboard takes priority over any Java-side transferable, even one
		// set later from Java.
		String string = getText();

		if (string != null)
			return new StringSelection(string);

		// try getting the java transferable
		Transferable transferableInfo = super.getContents(requestor);

		// if we got it, but it is a string, return null
		if (transferableInfo instanceof StringSelection)
			return null;

		// return the transferable info
		return transferableInfo;
	}

	/*
	 * Get the current text on the system clipboard. @return String - current
	 * clipboard contents or null
	 */
	String getText() {
		// This cast requires the default toolkit to be a BBToolkit; any other toolkit throws
		// ClassCastException here.
		final BBToolkit toolkit = (BBToolkit) Toolkit.getDefaultToolkit();
		// A one-element array carries the value out of the anonymous Runnable, because captured
		// locals must be final.
		final String[] result = new String[1];

		// syncExec runs the block on the display thread and waits for it, so result[0] is final
		// before the return below reads it.
		toolkit.getDisplay().syncExec(new Runnable() {
			public void run() {
				Text textEditor = toolkit.getTextEditor();

				// fill the field with a marker and paste over it, to see if
				// the clipboard is empty
				textEditor.setText("a");
				// Selecting the marker makes paste replace it instead of inserting beside it.
				textEditor.selectAll();
				textEditor.paste();

				// if clipboard is not empty, it will be added to the textfield,
				// else 'a' will. if other than 'a' was pasted, retrieve contents
				// of the text field.
				if (!textEditor.getSelectionText().equals("a"))
					result[0] = textEditor.getText();
			}
		});

		// Null when the selection check found only the marker, meaning no text was read from the
		// clipboard.
		return result[0];
	}

	/**
	 * Push the given transferable so we can access it as a Clipboard entry. If
	 * an outside application changes this value, the owner of this Clipboard
	 * will not be notified.
	 * 
	 * Sets the Java clipboard, then, if the object is a string, the contents of
	 * the system clipboard. If the object is not a string, the contents of the
	 * system clipboard will not be set.
	 * 
	 * @see java.awt.datatransfer.Clipboard#setContents(Transferable,
	 *      ClipboardOwner)
	 */
	public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
		// set the contents of the java clipboard
		super.setContents(contents, owner);

		// try to get the string from the transferable
		if (contents instanceof StringSelection) {
			// The Java clipboard is already updated at this point. If extraction fails, the
			// exception is swallowed and only the system clipboard keeps its old text.
			try {
				String string = (String) contents.getTransferData(DataFlavor.stringFlavor);
				setText(string);
			} catch (IOException | UnsupportedFlavorException ex) {
			}
		}
	}

	/*
	 * Set the system clipboard as text @param text - text to set the clipboard
	 * to
	 */
	void setText(final String text) {
		final BBToolkit toolkit = (BBToolkit) Toolkit.getDefaultToolkit();

		toolkit.getDisplay().syncExec(new Runnable() {
			public void run() {
				Text textEditor = toolkit.getTextEditor();

				// The text is placed in the shared editor, selected and copied. The editor is then
				// emptied so the copied string does not stay in the widget.
				textEditor.setText(text);
				textEditor.selectAll();
				textEditor.copy();
				textEditor.setText("");
			}
		});
	}

}
