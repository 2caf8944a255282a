package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Listener;

/**
 * This class represents a labeled button in a graphical user interface.
 */
public class Button extends Component {
	static final long serialVersionUID = -8774683716313001058L;

	String label;
	transient org.eclipse.swt.graphics.Image labelImage;
	String actionCommand;
	
	transient ActionListener actionListener;
	
/**
 * Create a new button with an empty label.
 */
public Button() {
	// A null label becomes "", so getLabel() never returns null after construction.
	this(null);
}

/**
 * Create a new button with the specified label.
 * 
 * @param text
 *            the button label
 * @see #getLabel()
 * @see #setLabel(String)
 */
public Button(String text) {
	super();
	if (text == null) text = ""; //$NON-NLS-1$
	label = text;
}

/**
 * Add an action listener to this button.
 * 
 * @param listener
 *            the action listener to add to the button
 * @see ActionEvent
 * @see ActionListener
 * @see #removeActionListener(ActionListener)
 */
public synchronized void addActionListener(ActionListener listener) {
	addEventListener(listener);
	actionListener = AWTEventMulticaster.add(actionListener, listener);
}

/**
 * Creates the SWT button only once. If no background is set, it takes the native one. The label is
 * applied only after the superclass setup, so the widget is fully prepared first.
 */
void _addNotify() {
	if(widget != null) return;
	widget = new org.eclipse.swt.widgets.Button((org.eclipse.swt.widgets.Composite) getNativeParent().widget, widgetStyle());
	if(background == null) background = new Color(widget.getBackground());
	super._addNotify();
	_setLabel(label == null ? "" : label); //$NON-NLS-1$
}

void addSWTListeners() {
	super.addSWTListeners();
	widget.addListener(SWT.Selection, swtListener);
	// The drawn label image is freed together with the native button.
	widget.addListener(SWT.Dispose, new Listener() {
		public void handleEvent(org.eclipse.swt.widgets.Event event) {
			if(labelImage != null) {
				labelImage.dispose();
			}
		}
	});
}

String classNonlocalizedName() {
	return "button"; //$NON-NLS-1$
}

void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	switch (e.type) {
	case SWT.Selection:
		postEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), modifiersFrom(e)));
		break;
	default:
		super.generateAWTEvent(e);
		break;
	}
}

/**
 * Answer the command string associated with this button. The command name is sent as part of the event that is generated
 * when the button is pushed.
 * 
 * @return the command string associated with this button
 * @see #setActionCommand(String)
 * @see ActionEvent
 * @see ActionListener
 */
public String getActionCommand() {
	// With no command set, the current label is the command.
	return actionCommand != null ? actionCommand : getLabel();
}

/**
 * Answer the label of this button.
 * 
 * @return the button label
 * @see #setLabel(String)
 */
public String getLabel() {
	return label;
}

boolean isEventEnabled(AWTEvent event) {
	if (event instanceof ActionEvent) {
		// ActionEvents are delivered only when the action mask is enabled or a listener is
		// registered.
		if ((eventMask & AWTEvent.ACTION_EVENT_MASK) != 0 || actionListener != null)
			return true;
		return false;
	}
	return super.isEventEnabled(event);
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

/**
 * Answer a representation of the receiver.
 * 
 * @return the receiver's string representation
 */
protected String paramString() {
	return super.paramString() + ",label=" + getLabel() + ",actionCommand=" + getActionCommand(); //$NON-NLS-1$ //$NON-NLS-2$
}

/**
 * Process the event by invoking the action listeners.
 * 
 * @param event
 *            the action event to process
 * @see ActionEvent
 * @see ActionListener
 */
protected void processActionEvent(ActionEvent event) {
	if (actionListener == null) return;
	switch (event.getID()) {
	case ActionEvent.ACTION_PERFORMED:
		actionListener.actionPerformed(event);
	default:
	}
}

/**
 * Process the event.
 * 
 * @param event
 *            the event to process
 */
protected void processEvent(AWTEvent event) {
	if (event instanceof ActionEvent)
		processActionEvent((ActionEvent) event);
	else
		super.processEvent(event);
}

/**
 * Remove an action listener from this button.
 * 
 * @param listener
 *            the action listener to remove
 * @see ActionListener
 * @see #addActionListener(ActionListener)
 */
public synchronized void removeActionListener(ActionListener listener) {
	actionListener = AWTEventMulticaster.remove(actionListener, listener);
}

/**
 * Set the command string for this button to the supplied argument. The command name is sent as part of the event that is
 * generated when the button is pushed.
 * 
 * @param command
 *            the command string associated with the button
 * @see #getActionCommand()
 * @see ActionEvent
 * @see ActionListener
 */
public void setActionCommand(String command) {
	actionCommand = command;
}

/**
 * Each change of background, bounds, font or foreground redraws the label image, because it
 * depends on all of them.
 */
void _setBackground(Color color) {
	super._setBackground(color);
	_updateLabelImage();
}

void setBoundsInSWTWidget(int x, int y, int width, int height) {
	super.setBoundsInSWTWidget(x,y,width, height);	
	_updateLabelImage();
}

void _setFont(Font font) {
	super._setFont(font);
	_updateLabelImage();
}

void _setForeground(Color color) {
	super._setForeground(color);
	_updateLabelImage();
}

/**
 * Set the label of this button to the supplied argument.
 * 
 * @param text
 *            the button's new label
 * @see #getLabel()
 */
public void setLabel(final String text) {
	// Off the display thread, the label is changed synchronously on that thread, and the layout is
	// then invalidated on the caller's thread.
	if(!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setLabel(text);
			}
		});
		if (isValid()) {
			invalidate();
		}
		return;
	}
	_setLabel(text);
	if (isValid()) {
		invalidate();
	}
}


void _setLabel(String text) {
	if (text == null) text = ""; //$NON-NLS-1$

	label = text;
	if(widget == null) return;
	_updateLabelImage();
	// Plain text is set only when no label image was drawn.
	if(labelImage == null) {
		_updateButtonLabelText();	
	}
}

void _updateButtonLabelText() {
	if (widget == null)	return;
	org.eclipse.swt.widgets.Button swtButton = (org.eclipse.swt.widgets.Button) widget;
	if (!swtButton.getText().equals(label)) {
		swtButton.setText(label == null ? "" : label); //$NON-NLS-1$
	}
}

/**
 * Removing the image restores the label as plain text.
 */
void _cleanupLabelImage() {
	if (labelImage != null && !labelImage.isDisposed()) {
		((org.eclipse.swt.widgets.Button) widget).setImage(null);
		labelImage.dispose();
		_updateButtonLabelText();
	}
	labelImage = null;
}

// When the button is shorter than the font, the label is drawn into an image instead of set as text
void _updateLabelImage() {
	if(widget == null) {
		_cleanupLabelImage();
		return;
	}
	// On WinCE and GTK the label is always plain text.
	if(Util.isWinCE() || Util.isGTK()) {
		_cleanupLabelImage();
		return;
	}
	org.eclipse.swt.widgets.Button swtButton = (org.eclipse.swt.widgets.Button) widget;
	org.eclipse.swt.graphics.Point btnSize = swtButton.getSize();
	FontMetrics fontMetrics = getFontMetrics(getFont());
	String text = label;
	// A height of 0 or less means the button has not been sized yet. Image drawing is used only
	// when the button is shorter than one line of text.
	if(text == null || btnSize.y <=0 || btnSize.y >= fontMetrics.getHeight()) {
		_cleanupLabelImage();
		return;
	}
	// The image drawn for an earlier size, font or label is freed once the new one is set.
	org.eclipse.swt.graphics.Image oldImage = labelImage;
	labelImage = new org.eclipse.swt.graphics.Image(Util.getDisplay(), btnSize.x, btnSize.y);
	GC gc = new GC(labelImage);
	if(getBackground() != null && getBackground().swtColor != null) {
		gc.setBackground(getBackground().swtColor);
		gc.fillRectangle(0, 0, btnSize.x, btnSize.y);
	}
	if(getForeground() != null && getForeground().swtColor != null) {
		gc.setForeground(getForeground().swtColor);
	}
	if(getFont() != null && getFont().swtFont != null) {
		gc.setFont(getFont().swtFont);
	}
	int stringWidth = fontMetrics.stringWidth(text);
	// The label is centered and clamped at the left edge. For a 60x12 button, a string 40 wide and
	// a font 16 high: x = 30 - 20 = 10 and y = max(6 - 8, -1) = -1.
	int x = Math.max(btnSize.x / 2 - stringWidth / 2, 0);
	int y = Math.max(btnSize.y / 2 - fontMetrics.getHeight() / 2, -1);
	gc.drawString(text, x, y, true);
	// Text is cleared so that only the image shows.
	swtButton.setText("");
	swtButton.setImage(labelImage);
	if (oldImage != null) oldImage.dispose();
	gc.dispose();
}

int widgetStyle() {
	return super.widgetStyle() | SWT.PUSH;
}


/**
 * The stream holds the default fields, then key and listener pairs, ending with null.
 */
private void writeObject(ObjectOutputStream s) throws IOException {
	s.defaultWriteObject();
	AWTEventMulticaster.save(s, "actionL", actionListener); //$NON-NLS-1$
	s.writeObject(null);
}

private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	Object keyOrNull;
	// Reads pairs until null. Only "actionL" is re-added, but the object of every other key is
	// still read so the stream stays aligned.
	while(null != (keyOrNull = s.readObject())) {
		String key = (String)keyOrNull;
		Object object = s.readObject();
		if("actionL".equals(key)) { //$NON-NLS-1$
			addActionListener((ActionListener) object);
		}
	}
}


}
