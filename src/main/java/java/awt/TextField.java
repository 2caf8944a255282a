package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * <p>TextField represents a horizontal text entry field that accepts single
 * lines. For editing paragraphs (multiple lines), use the TextArea class.</p>
 * 
 * <p>Setting an "echo character" with {@link #setEchoChar} or
 * {@link #setEchoCharacter} causes the TextField to obscure its content,
 * e.g. for password input. A reset of the "echo character" to 0 removes
 * the obscuring.</p>
 */
public class TextField extends TextComponent {
	static final long serialVersionUID = -2966288784432217853L;
	char echoChar;
	int columns;
	transient ActionListener actionListener;
	/**
	 * Erzeugt ein leeres Textfeld mit variabler Breite.
	 */
	public TextField() {
		// A column count of 0 means the width follows the current text rather than a fixed number
		// of characters.
		this("", 0);	//$NON-NLS-1$
	}
	/**
	 * Erzeugt ein leeres Textfeld mit fester Breite.
	 */
	public TextField(int columns) {
		this("", columns);	//$NON-NLS-1$
	}
	/**
	 * Erzeugt ein Textfeld mit variabler Breite, welches den übergebenen Text enthält.
	 */
	public TextField(String text) {
		this(text, 0);
	}
	/**
	 * Erzeugt ein Textfeld mit fester Breite, welches den übergebenen Text
	 * enthält.
	 */
	public TextField(String text, int columns) {
		super(text);
		// Negative column counts from the constructor are silently raised to 0, while setColumns
		// throws for them.
		this.columns = Math.max(columns, 0);
	}
	/**
	 * Adds the Listener object to the list of listeners which are fired
	 * if the TextField's action event occurs.
	 * <p>The action event only applies if the user completes text input, e. g.
	 * by hitting ENTER.</p><p>The change notification is done by
	 * native widget events.</p>
	 */
	public synchronized void addActionListener(ActionListener actionListener) {
		addEventListener(actionListener);
		this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
	}
	void _addNotify() {
		if (widget != null) return;
		// The superclass creates the widget; the echo character is applied only afterwards because
		// it needs the Text instance.
		super._addNotify();
		((Text) widget).setEchoChar(echoChar);
	}
	void addSWTListeners() {
		super.addSWTListeners();
		// Single-line Text widgets report a default selection through SWT.Selection; it is
		// registered alongside the inherited Modify listener.
		widget.addListener(SWT.Selection, swtListener);
	}
	String classNonlocalizedName() {
		return "textfield"; //$NON-NLS-1$
	}
	/**
	 * Returns true if the TextField has an echo character set.
	 *
	 * This method is functionally equivalent to checking to see if
	 * <code>getEchoChar()</code> is not equal to 0.
	 */
	public boolean echoCharIsSet() {
		if (getEchoChar() != '\0') {
			return true;
		} else {
			return false;
		}
	}
	void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
		switch (e.type) {
			case SWT.KeyDown:
				Text textEditor = (Text) widget;
				// Only the carriage return posts an action event; the key event is then still
				// passed on to the superclass.
				if (e.character == '\r') {
					// The command string is the whole field text at the moment of the key press.
					postEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, textEditor.getText(), modifiersFrom(e)));
				}
				break;
		}
		super.generateAWTEvent(e);
	}
	/**
	 * Answers the number of columns used for this text field.
	 */
	public int getColumns() {
		return columns;
	}
	/**
	 * Answers the echo character for masking the field content
	 * (e.g. for password input).
	 */
	public char getEchoChar() {
		return echoChar;
	}
	public Dimension getMinimumSize() {
		return getMinimumSize(getColumns());
	}
	public Dimension getMinimumSize(final int columns) {
		if (!isDisplayThread()) {
			final Dimension[] result = new Dimension[1];
			syncExec(new Runnable() { public void run() {
				result[0] = _getMinimumSize(columns);
			}});
			return result[0];
		}
		return _getMinimumSize(columns);
	}
	Dimension _getMinimumSize(final int columns) {
		// Without a widget there is nothing to measure, so the current size stands in as the
		// minimum.
		if (widget == null) return getSize();
		// Computing size for empty content gives the border and padding to which text width and
		// line height are added.
		org.eclipse.swt.graphics.Point insetSize = widget.computeSize(0, 0);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		Text textEditor = (Text) widget;
		int width = insetSize.x;
		if (columns <= 0) {
			/* Provide room for the current contents of the field. */
			width += fm.stringWidth(textEditor.getText());
		} else {
			/* Provide room for the specified number of characters; this class
			 * assumes column width is equal to the width of the character '0'. */
			width += columns * fm.stringWidth("0"); //$NON-NLS-1$
		}
		int height = insetSize.y + textEditor.getLineHeight();
		return new Dimension(width, height);
	}
	public Dimension getPreferredSize() {
		return getPreferredSize(getColumns());
	}
	public Dimension getPreferredSize(int columns) {
		// Preferred and minimum sizes are the same in this class.
		return getMinimumSize(columns);
	}
	boolean isEventEnabled(AWTEvent awtEvent) {
		if (awtEvent instanceof ActionEvent) {
			// Action events are delivered if the action mask is enabled or any action listener
			// exists.
			if ((eventMask & AWTEvent.ACTION_EVENT_MASK) == 0 && actionListener == null) return false;
			return true;
		}
		return super.isEventEnabled(awtEvent);
	}
	public Dimension minimumSize() {
		return getMinimumSize();
	}
	public Dimension minimumSize(int columns) {
		return getMinimumSize(columns);
	}
	protected String paramString() {
		if (!echoCharIsSet()) {
			return super.paramString();
		} else {
			return super.paramString()+",echoChar="+getEchoChar();	//$NON-NLS-1$
		}
	}
	public Dimension preferredSize() {
		return getPreferredSize();
	}
	public Dimension preferredSize(int columns) {
		return getPreferredSize(columns);
	}
	protected void processActionEvent(ActionEvent actionEvent) {
		if (actionListener == null) return;
		switch (actionEvent.getID()) {
			case ActionEvent.ACTION_PERFORMED:
				actionListener.actionPerformed(actionEvent);
				return;
			default:
				return;
		}
	}
	protected void processEvent(AWTEvent awtEvent) {
		if (awtEvent instanceof ActionEvent) {
			processActionEvent((ActionEvent) awtEvent);
		} else {
			super.processEvent(awtEvent);
		}
	}
	public synchronized void removeActionListener(ActionListener actionListener) {
		this.actionListener = AWTEventMulticaster.remove(this.actionListener, actionListener);
	}
	/**
	 * <p>Sets the preferred size of the TextField to a new number of columns.
	 * This method schedules an invalidation of the TextField for later
	 * recalculation of the next layout.</p>
	 *
	 * <p>If the new number of columns is less than 0, an
	 * IllegalArgumentException is thrown.</p>
	 */
	public synchronized void setColumns(int columns) {
		if (columns < 0) throw new IllegalArgumentException();
		this.columns = columns;
		// Only a valid component is invalidated; one already invalid will recompute its size
		// anyway.
		if (isValid()) invalidate();
	};
	/**
	 * <p>Sets the character to echo for masking input on this TextField to the
	 * given value. This is typically used for password entry fields where a
	 * string is entered without showing the actual content, but only the echo
	 * character.</p>
	 *
	 * <p>A value of zero for echoChar removes the masking.</p>
	 */
	public void setEchoChar(final char echoChar) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() { public void run() {
				_setEchoChar(echoChar);
			}});
			return;
		}
		_setEchoChar(echoChar);
	}
	void _setEchoChar(final char echoChar) {
		// The value is stored first so a widget created later picks it up in _addNotify.
		this.echoChar = echoChar;
		if (widget != null) ((Text) widget).setEchoChar(echoChar);
	}
	public synchronized void setEchoCharacter(char echoCharacter) {
		setEchoChar(echoCharacter);
	}
	int widgetStyle() {
		return super.widgetStyle() | SWT.SINGLE;
	}
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		AWTEventMulticaster.save(stream, "actionL", actionListener);	//$NON-NLS-1$
		stream.writeObject(null);
	}
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		Object listener = null;
		String key = null;
		while ((key = (String)stream.readObject()) != null) {
			listener = stream.readObject();
			// Pairs with any other key are read and dropped to keep the stream aligned.
			if (key.equals("actionL")) addActionListener((ActionListener)listener);	//$NON-NLS-1$
		}
	}
}
