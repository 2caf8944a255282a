package java.awt;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Components that implement TextComponent provide text editors:<ul>
 *   <li><a href=TextArea.html>multi-line, optionally scrollable, text areas</a></li>
 *   <li><a href=TextField.html>single-line text fields</a></li>
 *   <li><a href=TextField.html>single-line password fields</a></li>
 * </ul>
 * The TextComponent base class provides the caret position and selection
 * capabilities and the notification of changes to the text content.
 */
public class TextComponent extends Component {
	/**
	 * Holds the content only while no native widget exists; it is handed to the widget on creation
	 * and read back on removal, so exactly one of the two is authoritative at a time.
	 */
	static final long serialVersionUID = -2214773872412987419L;
	String text;
	boolean editable;
	int selectionStart, selectionEnd;
	protected transient TextListener textListener;
	TextComponent(String text) {
		// A null argument is stored as the empty string so the substring and length calls in the
		// widgetless paths never see null.
		this.text = text == null ? "" : text; //$NON-NLS-1$
		this.editable = true;
		selectionStart = 0; selectionEnd = 0;
	}
	void _addNotify() {
		if (widget != null) return;
		// The native parent must already have its widget, since its handle is cast to a Composite
		// to host this editor.
		Text textEditor = new Text((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
		widget = textEditor;

		/* Adopt the native widget's background if no background was set. */
		if (background == null) {
			background = new Color(widget.getBackground());
		}

		// The superclass runs after the widget and background are in place, so whatever it sets up
		// applies to the new editor.
		super._addNotify();
		// Empty text is not pushed to a freshly created editor, which starts empty.
		if (text != null && !"".equals(text)) { //$NON-NLS-1$
			textEditor.setText(text);
		}
		if (selectionStart != 0 || selectionEnd != 0) {
			textEditor.setSelection(selectionStart, selectionEnd);
		}
		// From here on the widget owns the text; the field is refilled only by _removeNotify.
		text = null;
	}
	void addSWTListeners() {
		super.addSWTListeners();
		// Every native edit, including setText calls on the widget, arrives as Modify and becomes
		// a TEXT_VALUE_CHANGED event.
		widget.addListener(SWT.Modify, swtListener);
	}
	/**
	 * Adds a text listener to this text component.
	 */
	public synchronized void addTextListener(TextListener textListener) {
		addEventListener(textListener);
		this.textListener = AWTEventMulticaster.add(this.textListener, textListener);
	}
	void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
		switch (e.type) {
			case SWT.Modify:
				// Posted to the queue rather than dispatched directly, so listeners run later,
				// outside the native callback.
				postEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
				break;
			default:
				super.generateAWTEvent(e);
		}
	}
	/**
	 * Answers the position of the caret (text cursor).
	 */
	public synchronized int getCaretPosition() {
		// Widget access must happen on the display thread; other callers block in syncExec and get
		// the value back through a one-element array, because the Runnable can only write to a
		// final local.
		if (!isDisplayThread()) {
			final int[] result = new int[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getCaretPosition();
			}});
			return result[0];
		}
		return _getCaretPosition();
	}
	int _getCaretPosition() {
		if (widget == null) return 0;
		// The caret is reported as the selection start, so with a range selected this is the
		// start, not the end.
		return ((Text) widget).getSelection().x;
	}
	/**
	 * Answers the text of the current selection.
	 */
	public synchronized String getSelectedText() {
		if (!isDisplayThread()) {
			final String[] result = new String[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getSelectedText();
			}});
			return result[0];
		}
		return _getSelectedText();
	}
	String _getSelectedText() {
		// Stored positions are clamped again here because the text may have been replaced after
		// they were set; for text "abc" and positions 1 and 10 this yields "bc".
		if (widget == null) return text.substring(Math.min(selectionStart, text.length()),
			Math.min(selectionEnd, text.length()));
		return ((Text) widget).getSelectionText();
	}
	/**
	 * Answers the position of the current selection end.
	 */
	public synchronized int getSelectionEnd() {
		if (!isDisplayThread()) {
			final int[] result = new int[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getSelectionEnd();
			}});
			return result[0];
		}
		return _getSelectionEnd();
	}
	int _getSelectionEnd() {
		if (widget == null) return selectionEnd;
		return ((Text) widget).getSelection().y;
	}
	/**
	 * Answers the position of the current selection start.
	 */
	public synchronized int getSelectionStart() {
		if (!isDisplayThread()) {
			final int[] result = new int[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getSelectionStart();
			}});
			return result[0];
		}
		return _getSelectionStart();
	}
	int _getSelectionStart() {
		if (widget == null) return selectionStart;
		return ((Text) widget).getSelection().x;
	}
	/**
	 * Answers the text content.
	 */
	public synchronized String getText() {
		if (!isDisplayThread()) {
			final String[] result = new String[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getText();
			}});
			return result[0];
		}
		return _getText();
	}
	String _getText() {
		if (widget == null) return text;
		return ((Text) widget).getText();
	}
	/**
	 * Answers true, if the text component can be edited.
	 */
	public boolean isEditable() {
		return editable;
	}
	boolean isEventEnabled(AWTEvent awtEvent) {
		if (awtEvent instanceof TextEvent) {
			// Text events are delivered if either the event mask enables them or at least one
			// listener is registered.
			if ((eventMask & AWTEvent.TEXT_EVENT_MASK) == 0 && textListener == null) return false;
			return true;
		}
		return super.isEventEnabled(awtEvent);
	}
	boolean isFocusTraversableImpl() {
		return true;
	}
	boolean _isLightweight() {
		return false;
	}
	boolean _isOpaque() {
		return true;
	}
	protected String paramString() {
		// getSelectedText may run a syncExec when called off the display thread.
		return super.paramString() + ",editable="+isEditable()+",selection="+getSelectedText(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	protected void processEvent(AWTEvent awtEvent) {
		if (awtEvent instanceof TextEvent) {
			processTextEvent((TextEvent) awtEvent);
		} else {
			super.processEvent(awtEvent);
		}
	}
	protected void processTextEvent(TextEvent textEvent) {
		if (textListener == null) return;
		switch (textEvent.getID()) {
			case TextEvent.TEXT_VALUE_CHANGED:
				textListener.textValueChanged(textEvent);
				return;
			default:
				return;
		}
	}
	void _removeNotify() {
		if (widget == null) return;
		Text textEditor = (Text) widget;
		// Text and selection are captured before the widget is released, so a later _addNotify can
		// restore both.
		text = textEditor.getText();
		org.eclipse.swt.graphics.Point selection = textEditor.getSelection();
		selectionStart = selection.x;
		selectionEnd = selection.y;
		super._removeNotify();
	}
	/**
	 * Removes the listener from the current text component.
	 */
	public synchronized void removeTextListener(TextListener textListener) {
		this.textListener = AWTEventMulticaster.remove(this.textListener, textListener);
	}
	/**
	 * Selects the text between the specified start and end positions. The end
	 * position is the position of the character following the last character
	 * to be selected. To select all the text content, use {@link #selectAll}.
	 * 
	 * selectionStart: start index, inclusive
	 * selectionEnd: end index, exclusive 
	 */
	public synchronized void select(final int selectionStart, final int selectionEnd) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_select(selectionStart, selectionEnd);
				}
			});
			return;
		}
		_select(selectionStart, selectionEnd);
	}
	void _select(int selectionStart, int selectionEnd) {
		if (widget == null) {
			/* Without a widget, clamp the positions to the stored text. */
			this.selectionStart = Math.max(0, Math.min(selectionStart, text.length()));
			this.selectionEnd = Math.max(this.selectionStart, Math.min(selectionEnd, text.length()));
		} else {
			((Text) widget).setSelection(selectionStart, selectionEnd);
		}
	}
	/**
	 * Selects all the content of the text component.
	 */
	public synchronized void selectAll() {
		if (!isDisplayThread()) {
			syncExec(new Runnable() { public void run() {
				_selectAll();
			}});
			return;
		}
		_selectAll();
	}
	void _selectAll() {
		if (widget == null) {
			selectionStart = 0;
			selectionEnd = text.length();
		} else {
			((Text) widget).selectAll();
		}
	}
	/**
	 * Sets the position of the caret (insertion point for the next input)
	 * to the specified position.
	 */
	public synchronized void setCaretPosition(final int caretPosition) {
		// Negative positions are rejected on the caller's thread before any native work.
		if (caretPosition < 0) throw new IllegalArgumentException();
		if (!isDisplayThread()) {
			// An exception thrown inside syncExec would not reach this thread directly, so it is
			// caught in the Runnable and rethrown here.
			final IllegalComponentStateException[] thrown = new IllegalComponentStateException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_setCaretPosition(caretPosition);
					} catch (IllegalComponentStateException e) {
						thrown[0] = e;
					}
				}
			});
			if (thrown[0] != null) throw thrown[0];
			return;
		}
		_setCaretPosition(caretPosition);
	}
	void _setCaretPosition(int caretPosition) {
		// Unlike the other setters, there is no stored caret to fall back on, so this fails when
		// no widget exists.
		if (widget == null) throw new IllegalComponentStateException();
		((Text) widget).setSelection(caretPosition);
	}
	/**
	 * Sets whether the user can edit the text in the text component.
	 * True means that the user can edit the text, false forbids editing.
	 */
	public synchronized void setEditable(boolean editable) {
		if (this.editable == editable) return;
		this.editable = editable;
		if (widget != null) {
			// Read-only is a creation style in widgetStyle, so changing it means building a new
			// native widget.
			recreate();
		}
	}
	/**
	 * Sets the position of the current selection end. The character at the
	 * specified position becomes the first one not to be selected.
	 */
	public synchronized void setSelectionEnd(final int selectionEnd) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() { public void run() {
				_setSelectionEnd(selectionEnd);
			}});
			return;
		}
		_setSelectionEnd(selectionEnd);
	}
	void _setSelectionEnd(int selectionEnd) {
		if (widget == null) {
			this.selectionEnd = Math.max(selectionStart, Math.min(selectionEnd, text.length()));
		} else {
			// Here the parameter is clamped into 0..length and kept no smaller than the widget's
			// start; with length 5, start 3 and end 9 the selection becomes 3..5.
			int length = ((Text) widget).getCharCount();
			selectionStart = Math.max(0, Math.min(((Text) widget).getSelection().x, length));
			selectionEnd = Math.max(selectionStart, Math.min(selectionEnd, length));
			this.selectionEnd = selectionEnd;
			((Text) widget).setSelection(selectionStart, this.selectionEnd);
		}
	}
	/**
	 * Sets the position of the current selection start. The character at the
	 * specified position is the first character to be selected.
	 */
	public synchronized void setSelectionStart(final int selectionStart) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() { public void run() {
				_setSelectionStart(selectionStart);
			}});
			return;
		}
		_setSelectionStart(selectionStart);
	}
	void _setSelectionStart(int selectionStart) {
		if (widget == null) {
			this.selectionStart = Math.max(0, Math.min(selectionStart, text.length()));
			this.selectionEnd = Math.max(this.selectionStart, this.selectionEnd);
		} else {
			int length = ((Text) widget).getCharCount();
			// The start is clamped to 0..length and the widget's end is kept no smaller than it;
			// with length 5, end 2 and start 4 the selection becomes 4..4.
			selectionStart = Math.max(0, Math.min(selectionStart, length));
			selectionEnd = Math.max(selectionStart, Math.min(((Text) widget).getSelection().y, length));
			this.selectionStart = selectionStart;
			((Text) widget).setSelection(this.selectionStart, selectionEnd);
		}
	}
	/**
	 * Sets the text content to the specified text.
	 */
	public synchronized void setText(final String text) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() { public void run() {
				_setText(text);
			}});
			// Text changes alter the preferred size, so the layout is invalidated after the text
			// is in place.
			if (isValid()) invalidate();
			return;
		}
		_setText(text);
		if (isValid()) invalidate();
	};
	void _setText(String text) {
		if (text == null) text = "";
		if (widget == null) {
			this.text = text;
		} else {
			((Text) widget).setText(text);
		}
	};
	int widgetStyle() {
		return super.widgetStyle() | SWT.BORDER | (editable ? 0 : SWT.READ_ONLY);
	}
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// While the widget owns the text, the field is filled from it for the stream only.
		if (widget != null) text = getText();
		stream.defaultWriteObject();
		if (widget != null) text = null;
		// Listeners are written as key/object pairs ending with a null key, which readObject loops
		// on.
		AWTEventMulticaster.save(stream, "textL", textListener);
		stream.writeObject(null);
	}
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		Object listener = null;
		String key = null;
		// Pairs under keys other than the text listener key are read and discarded, which keeps
		// the stream position correct.
		while ((key = (String)stream.readObject()) != null) {
			listener = stream.readObject();
			if (key.equals("textL")) addTextListener((TextListener)listener);
		}
	}
}
