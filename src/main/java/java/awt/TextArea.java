/*
 * Implements a multi-line AWT text area on top of an SWT Text widget. Until the widget exists,
 * text lives in the inherited text field and edits are string operations on it. Afterwards, edits
 * go straight to the widget. Public mutators run their underscore counterparts on the display
 * thread with syncExec and then invalidate the layout. Sizes come from rows and columns: a column
 * is the width of "0" and a row is the widget's line height. The scrollbar policy chosen at
 * construction sets the widget's style bits.
 */
package java.awt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class TextArea extends TextComponent {
	
	static final long serialVersionUID = 3692302836626095722L;

	int rows, columns, scrollbarVisibility;
	
	/**
	 * Constant representing how scroll bar visibility should be 
	 * determined.
	 */
	public static final int SCROLLBARS_BOTH = 0;

	/**
	 * Constant representing how scroll bar visibility should be
	 * determined.
	 */
	public static final int SCROLLBARS_VERTICAL_ONLY = 1;
	
	/**
	 * Constant representing how scroll bar visibility should be
	 * determined.
	 */
	public static final int SCROLLBARS_HORIZONTAL_ONLY = 2;
	
	/**
	 * Constant representing how scroll bar visibility should be
	 * determined.
	 */
	public static final int SCROLLBARS_NONE = 3;
	
public TextArea() {
	this("");
}

public TextArea(int rows, int columns) {
	this("", rows, columns);
}

public TextArea(String text) {
	this(text, 0, 0);
}

public TextArea(String text, int rows, int columns) {
	this(text, rows, columns, SCROLLBARS_BOTH);
}

public TextArea(String text, int rows, int columns, int scrollbars) {
	super(text);
	// An unknown policy falls back to SCROLLBARS_BOTH instead of throwing.
	switch (scrollbars) {
		case SCROLLBARS_BOTH:
		case SCROLLBARS_VERTICAL_ONLY:
		case SCROLLBARS_HORIZONTAL_ONLY:
		case SCROLLBARS_NONE:
			break;
		default:
			scrollbars = SCROLLBARS_BOTH;
			break;
	}
	scrollbarVisibility = scrollbars;
	// Negative sizes are clamped to 0 here, whereas setRows and setColumns throw on them.
	this.rows = Math.max(rows, 0);
	this.columns = Math.max(columns, 0);
}

public void append(final String text) {
	// The null check runs before the thread hop, so the exception reaches the caller directly.
	if (text == null) throw new NullPointerException ("null string");
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				_append(text);
			}
		});
		
		// The text changed, so a valid layout is invalidated to let the preferred size be
		// recomputed.
		if (isValid())
			invalidate();
		return;
	}
	
	_append(text);
	if (isValid())
		invalidate();
}

void _append(String text) {
	if (widget == null)
		this.text = this.text + text;
	else
		((Text)widget).append(text);
}

/**
 * Appends the given text to the one that's been already
 * added.
 *
 * @param str The text to append.
 *
 * @see #replaceRange
 */
public synchronized void appendText(String str) {
	append(str);
}

@Override
String classNonlocalizedName() {
	return "text"; //$NON-NLS-1$
}

public int getColumns() {
	return columns;
}

public Dimension getMinimumSize() {
	// Zero rows or columns mean defaults of 10 rows and 60 columns.
	return getMinimumSize(
		(getRows() <= 0) ? 10 : getRows(),
		(getColumns() <= 0) ? 60 : getColumns());
}

public Dimension getMinimumSize(final int rows, final int columns) {
	if (!isDisplayThread()) {
		final Dimension[] result = new Dimension[1];
		syncExec(new Runnable() {
			@Override
			public void run() {
				result[0] = _getMinimumSize(rows, columns);
			}
		});
		return result[0];
	}
	
	return _getMinimumSize(rows, columns); 
}

/**
 * Without a widget the result is 0x0. Otherwise the widget's size for empty content gives the
 * border and inset, and columns and rows are added to it. For example, an inset of 6, 60 columns
 * and a "0" 7 pixels wide give 6 + 420 = 426.
 */
Dimension _getMinimumSize(int rows, int columns) {
	int width = 0;
	int height = 0;
	
	if (widget != null) {
		org.eclipse.swt.graphics.Point insetSize = widget.computeSize(0, 0);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		width = insetSize.x + (columns * fm.stringWidth("0")); // $NON-NLS-1$
		height = insetSize.y + (rows * ((Text)widget).getLineHeight());
	}
	
	return new Dimension(width, height);
}

public Dimension getPreferredSize() {
	return getPreferredSize(
		(getRows() <= 0) ? 10 : getRows(),
		(getColumns() <= 0) ? 60 : getColumns());
}

public Dimension getPreferredSize(int rows, int columns) {
	// The preferred size is the same as the minimum size.
	return getMinimumSize(rows, columns);
}

public int getRows() {
	return rows;
}

public int getScrollbarVisibility() {
	return scrollbarVisibility;
}

public void insert(final String replaceText, final int pos) {
	// Bounds are checked only before the widget exists. Once a widget exists, the underscore
	// method moves a negative position to the end.
	if (widget == null) {
		String theText = getText();
		int size = (theText == null) ? 0 : theText.length();
		if ((pos < 0) || (pos > size))
			throw new StringIndexOutOfBoundsException();
	}
	
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				_insert(replaceText, pos);
			}
		});
		
		if (isValid())
			invalidate();
		return;
	}
	
	_insert(replaceText, pos);
	if (isValid())
		invalidate();
}
void _insert(String replaceText, int pos) {
	if (widget == null) {
		int size = text.length();
		// A negative position appends, and a position past the end is clamped to it.
		if (pos < 0) pos = size;
		pos = Math.min(size, pos);
		StringBuffer newText = new StringBuffer (size + replaceText.length());
		newText.append (text.substring (0, pos));
		newText.append (replaceText);
		newText.append (text.substring (pos, size));
		text = newText.toString();
	} else {
		Text textEditor = (Text)widget;
		int size = textEditor.getText().length();
		if (pos < 0) pos = size;
		// Putting the caret at pos with no selection makes insert add text without replacing any.
		textEditor.setSelection(pos);
		textEditor.insert(replaceText);
	}
}

public synchronized void insertText(String str, int pos) {
	insert(str, pos);
}

public Dimension minimumSize() {
	return getMinimumSize();
}

public Dimension minimumSize(int rows, int columns) {
	return getMinimumSize(rows, columns);
}

@Override
protected String paramString() {
	return new StringBuffer(String.valueOf(super.paramString()))
		.append(",rows=").append(getRows()) //$NON-NLS-1$
		.append(",columns=").append(getColumns()) //$NON-NLS-1$
		.append(",scrollbars=").append(getScrollbarVisibility()) //$NON-NLS-1$
		.toString();
}

public Dimension preferredSize() {
	return getPreferredSize();
}

public Dimension preferredSize(int rows, int columns) {
	return getPreferredSize(rows, columns);
}

public void replaceRange(String str, int start, int end) {
	replaceText(str, start, end);
}

void _replaceText(String replaceText, int startPosition, int endPosition) {
	if (widget == null) {
		int size = text.length();
		StringBuffer newText = new StringBuffer(size + replaceText.length() - (endPosition - startPosition));
		newText.append(text.substring (0, startPosition));
		newText.append(replaceText);
		newText.append(text.substring(endPosition, size));
		text = newText.toString();
	} else {
		Text textEditor = (Text)widget;
		int size = textEditor.getText().length();
		if (startPosition < 0) startPosition = size;
		if (endPosition < 0) endPosition = size;
		// Equal ends place a caret, so the insert only adds text. Otherwise the selected range is
		// replaced.
		if (startPosition == endPosition) {
			textEditor.setSelection(startPosition);
		} else {
			textEditor.setSelection(startPosition, endPosition);
		}
		textEditor.insert(replaceText);
	}
}

public synchronized void replaceText(final String str, final int start, final int end) {
	String theText = getText();
	int size = (theText == null) ? 0 : theText.length();
	// Negative indices are always rejected. Upper bounds are checked against the text length only
	// while there is no widget.
	if (start < 0 || (widget == null && start > size))
		throw new StringIndexOutOfBoundsException("String index out of range: " + start);
	if (end < 0 || (widget == null && end > size))
		throw new StringIndexOutOfBoundsException("String index out of range: " + end);
	
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				// Concatenating with "" turns a null str into the string "null".
				_replaceText(str + "", start, end);
			}
		});
		
		if (isValid())
			invalidate();
		return;
	}
	
	_replaceText(str + "", start, end);
	if (isValid())
		invalidate();
}

public void setColumns(int columns) {
	// Unlike the constructor, a negative value throws here.
	if (columns < 0) throw new IllegalArgumentException ();
	this.columns = columns;
	if (isValid())
		invalidate();
}

public void setRows(int rows) {
	if (rows < 0) throw new IllegalArgumentException ();
	this.rows = rows;
	if (isValid()) 
		invalidate();
}

@Override
boolean wantsAllKeys() {
	return true;
}

@Override
int widgetStyle() {
	int bits = SWT.MULTI;
	switch (scrollbarVisibility) {
		case SCROLLBARS_VERTICAL_ONLY:
			// The vertical-only and no-scrollbar policies wrap lines, so there is no horizontal
			// overflow without a horizontal bar.
			bits |= SWT.V_SCROLL | SWT.WRAP;
			break;
		case SCROLLBARS_HORIZONTAL_ONLY:
			bits |= SWT.H_SCROLL;
			break;
		case SCROLLBARS_NONE:
			bits |= SWT.WRAP;
			break;
		case SCROLLBARS_BOTH:
		default:
			bits |= SWT.H_SCROLL | SWT.V_SCROLL;
	}
	return super.widgetStyle() | bits;
}

}
