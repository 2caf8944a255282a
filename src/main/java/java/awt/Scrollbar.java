/*
 * Implements an AWT scrollbar on top of an SWT Slider. The int fields hold the scrollbar's model;
 * each setter clamps and stores them, and copies them onto the slider once a native widget exists.
 * Public setters hop onto the display thread with syncExec before the underscore methods change
 * any state. Slider selection events become AdjustmentEvents that are posted and then delivered
 * through the listener multicaster chain. Serialization appends the listeners after the default
 * fields as key/value pairs, ended by a null.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Slider;

public class Scrollbar extends Component implements Adjustable {

	static final long serialVersionUID = 8451667562882310543L;

	/**
	 * Model values that keep their meaning without a widget. _setValues keeps minimum < maximum, 1
	 * <= visibleAmount <= maximum - minimum, and value within minimum..maximum - visibleAmount.
	 */
	int orientation, lineIncrement, pageIncrement, minimum,
			maximum, value, visibleAmount;
	
	/**
	 * Multicaster chain built by AWTEventMulticaster. It is null when no listeners are registered,
	 * and isEventEnabled and processAdjustmentEvent both check for that.
	 */
	transient AdjustmentListener adjustmentListener;

	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

public Scrollbar() {
	this(VERTICAL);
}

public Scrollbar(int orientation) {
	this(orientation, 0, 10, 0, 100);
}
public Scrollbar(int orientation, int value, int visibleAmount, int minimumValue, int maximumValue) {
	// Any orientation other than the two constants is rejected before any field is set.
	switch (orientation) {
		case HORIZONTAL:
		case VERTICAL:
			break;
		default:
			throw new IllegalArgumentException();
	}
	this.orientation = orientation;
	// This runs before a widget exists, so only the clamping and field updates take effect.
	_setValues(value, visibleAmount, minimumValue, maximumValue);
	lineIncrement = 1;
	pageIncrement = 10;
}

@Override
public synchronized void addAdjustmentListener(AdjustmentListener listener) {
	addEventListener(listener);
	adjustmentListener = AWTEventMulticaster.add(adjustmentListener, listener);
}

@Override
void _addNotify() {
	// Already realized. Without this check, a second call would create a second Slider.
	if (widget != null) return;

	Slider slider = new Slider((org.eclipse.swt.widgets.Composite) getNativeParent().widget, widgetStyle());
	widget = slider;

	// An unset background takes the native slider's colour.
	if (background == null) {
		background = new Color(widget.getBackground());
	}

	// The model values are copied onto the slider only after the superclass has finished its
	// native setup.
	super._addNotify();

	slider.setMaximum(maximum);
	slider.setMinimum(minimum);
	slider.setThumb(visibleAmount);
	slider.setSelection(value);
	slider.setIncrement(lineIncrement);
	slider.setPageIncrement(pageIncrement);
}

@Override
void addSWTListeners() {
	super.addSWTListeners();

	widget.addListener (SWT.Selection, swtListener);
}

@Override
String classNonlocalizedName() {
	return "scrollbar";
}

@Override
void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	switch (e.type) {
		case SWT.Selection: {
			Slider slider = (Slider) widget;
			int newValue = slider.getSelection();
			// Selections that leave the value unchanged post no event, so listeners never see
			// duplicates.
			if (value == newValue) return;
			int type;
			switch (e.detail) {
				case SWT.DRAG:		    type = AdjustmentEvent.TRACK; break;
				case SWT.ARROW_UP:		type = AdjustmentEvent.UNIT_DECREMENT; break;
				case SWT.ARROW_DOWN:	type = AdjustmentEvent.UNIT_INCREMENT; break;
				case SWT.PAGE_UP: 		type = AdjustmentEvent.BLOCK_DECREMENT; break;
				case SWT.PAGE_DOWN:		type = AdjustmentEvent.BLOCK_INCREMENT; break;
				case SWT.HOME:
				case SWT.END:			type = AdjustmentEvent.TRACK; break;
				// Any other selection detail leaves the value unchanged and posts nothing.
				default:				return;
			}
			value = newValue;
			// ADJUSTMENT_FIRST is the same id as ADJUSTMENT_VALUE_CHANGED, which
			// processAdjustmentEvent matches.
			postEvent(new AdjustmentEvent(this,AdjustmentEvent.ADJUSTMENT_FIRST,type,value));
			break;
		}
		default:
			super.generateAWTEvent(e);
	}
}

@Override
public int getBlockIncrement() {
	return pageIncrement;
}

public int getLineIncrement() {
	return getUnitIncrement();
}

@Override
public int getMaximum() {
	return maximum;
}

@Override
public int getMinimum() {
	return minimum;
}

@Override
Point _preferredSizeHint() {
	// The default size is used as is for a horizontal bar. A vertical bar swaps width and height.
	Dimension sb = Util.getDefaultScrollbarSize();

	return (this.orientation == HORIZONTAL)
		? new Point(sb.width,sb.height)
		: new Point(sb.height,sb.width);
}

public int getOrientation() {
	return orientation;
}

public int getPageIncrement() {
	return getBlockIncrement();
}

public int getUnitIncrement() {
	return lineIncrement;
}

public int getValue() {
	return value;
}

public int getVisible() {
	return getVisibleAmount();
}

public int getVisibleAmount() {
	return visibleAmount;
}

@Override
boolean isEventEnabled(AWTEvent e) {
	if (e instanceof AdjustmentEvent) {
		// Adjustment events are delivered if they are enabled in the mask or if any listener is
		// registered.
		return ((eventMask & AWTEvent.ADJUSTMENT_EVENT_MASK) != 0) || (adjustmentListener != null);
	} else {
		return super.isEventEnabled(e);
	}
}

@Override
boolean _isLightweight() {
	return false;
}

@Override
boolean _isOpaque()
{
	return true;
}

@Override
protected String paramString() {
	return new StringBuffer(String.valueOf(super.paramString())).append(",orientation=").append(getOrientation()).append(",value=").append(getValue()).append(",mininum=").append(getMinimum()).append(",maximum=").append(getMaximum()).append(",visible=").append(getVisibleAmount()).toString();
}

protected void processAdjustmentEvent(AdjustmentEvent e) {
	if (adjustmentListener == null) return;
	switch (e.getID()) {
		case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
			adjustmentListener.adjustmentValueChanged(e);
			return;
		default:
			return;

	}
}
@Override
protected void processEvent(AWTEvent evt) {
	if (evt instanceof AdjustmentEvent) {
		processAdjustmentEvent((AdjustmentEvent)evt);
	} else {
		super.processEvent(evt);
	}
}
public synchronized void removeAdjustmentListener(AdjustmentListener listener) {
	adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, listener);
}
/**
 * Callers off the display thread block in syncExec until the change has run there.
 */
public void setBlockIncrement(final int blockIncrement) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				_setBlockIncrement(blockIncrement);
			}
		});
		return;
	}
	_setBlockIncrement(blockIncrement);
}
void _setBlockIncrement(int blockIncrement) {
	pageIncrement = blockIncrement;
	if (widget != null)
		((Slider)widget).setPageIncrement(blockIncrement);
}
public synchronized void setLineIncrement(int lineIncrement) {
	setUnitIncrement(lineIncrement);
}
public void setMaximum(int maximumValue) {
	setValues(value, visibleAmount, minimum, maximumValue);
}
public void setMinimum(int minimumValue) {
	setValues(value, visibleAmount, minimumValue, maximum);
}
/**
 * Orientation is a style bit chosen in widgetStyle when the widget is created, so changing it on a
 * live scrollbar rebuilds the widget.
 */
public void setOrientation(int orientation) {
	if (orientation != HORIZONTAL && orientation != VERTICAL)
		throw new IllegalArgumentException();
	if (this.orientation == orientation)
		return;
	this.orientation = orientation;
	if (widget != null)
		recreate();
}
public synchronized void setPageIncrement(int pageIncrement) {
	setBlockIncrement(pageIncrement);
}
public void setUnitIncrement(final int unitIncrement) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				_setUnitIncrement(unitIncrement);
			}
		});
		return;
	}
	_setUnitIncrement(unitIncrement);
}
void _setUnitIncrement (int unitIncrement) {
	this.lineIncrement = unitIncrement;
	if (widget != null)
		((Slider)widget).setIncrement(this.lineIncrement);
}
public void setValue(int value) {
	setValues(value, visibleAmount, minimum, maximum);
}
/**
 * Every single-value setter funnels through here with the other three current values, so clamping
 * always sees the full range.
 */
public synchronized void setValues(final int value, final int visibleAmount, final int minimumValue, final int maximumValue) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			@Override
			public void run() {
				_setValues(value, visibleAmount, minimumValue, maximumValue);
			}
		});
		return;
	}
	_setValues(value, visibleAmount, minimumValue, maximumValue);
}
/**
 * Clamping runs in order: range, then thumb size, then value. For example, (95, 10, 0, 100) keeps
 * 0..100 and a thumb of 10, and the value is clamped to 100 - 10 = 90. For (5, 0, 20, 20), the
 * maximum becomes 21, the thumb becomes 1, and the value is raised to 20.
 */
void _setValues(int newValue, int newVisibleAmount, int newMinimum, int newMaximum) {
	if (newMaximum <= newMinimum)
		newMaximum = newMinimum + 1;
	if (newVisibleAmount <= 0)
		newVisibleAmount = 1;
	if (newVisibleAmount > newMaximum - newMinimum)
		newVisibleAmount = newMaximum - newMinimum;
	if (newValue < newMinimum) {
		newValue = newMinimum;
	} else
		if (newValue > (newMaximum - newVisibleAmount)) {
			if ((newMaximum - newVisibleAmount) < 0)
				newValue = 0;
			else newValue = newMaximum - newVisibleAmount;
		}
	// Each slider property is set only if it changed. The old fields are still in place here, so
	// they serve as the comparison.
	if (widget != null) {
		Slider slider = (Slider)widget;
		if (maximum != newMaximum)
			slider.setMaximum(newMaximum);
		if (minimum != newMinimum)
			slider.setMinimum(newMinimum);
		// The slider ignores a maximum not above its old minimum, so it is set again after the minimum.
		if (maximum != newMaximum)
			slider.setMaximum(newMaximum);
		if (visibleAmount != newVisibleAmount)
			slider.setThumb(newVisibleAmount);
		if (value != newValue)
			slider.setSelection(newValue);
	}
	// The fields are stored after the slider updates because those updates compare against the old
	// values.
	value = newValue;
	visibleAmount = newVisibleAmount;
	minimum = newMinimum;
	maximum = newMaximum;

}
public void setVisibleAmount(int visibleAmount) {
	setValues(value, visibleAmount, minimum, maximum);
}
@Override
int widgetStyle() {
	return super.widgetStyle() | ((orientation == HORIZONTAL) ? SWT.HORIZONTAL : SWT.VERTICAL);
}

/**
 * Writes default serializable fields to stream. Writes
 * a list of serializable adjustment listeners to the
 * stream.
 * 
 * @param s java.io.ObjectOutputStream
 *
 * @throws java.io.IOException This exception is thrown by 
 * 				the ObjectOutputStream if one of the objects can't 
 *					be serialized.
 *
 *	@see #readObject
 */
private void writeObject (ObjectOutputStream s) throws IOException {
	s.defaultWriteObject();
	AWTEventMulticaster.save(s, "adjustmentL", adjustmentListener);
	// The null marks the end of the key/value pairs that readObject reads in a loop.
	s.writeObject(null);
}

/**
 * Reads and constructs the adjustmentListeners from
 * the serialized stream. 
 *
 * @param s java.io.ObjectInputStream from which the serialized
 *				objects should be read.
 * 
 * @throws java.io.IOException This exception is thrown by the
 *				ObjectInputStream if the serialized objects
 *				can't be read.
 *
 * @throws ClassNotFoundException This exception is thrown by 
 *				the ObjectInputStream if the Class of 
 *				one of the serialized objects cannot be 
 *				found on the system.
 */
private void readObject (ObjectInputStream s)
	throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	Object keyOrNull;
	while(null != (keyOrNull = s.readObject())) {
		String key = (String)keyOrNull;
		Object value = s.readObject();
		// For other keys, the value is read and dropped, which keeps the stream aligned. Re-adding
		// goes through addAdjustmentListener, so the listener is registered as an event listener
		// too.
		if ("adjustmentL".equals(key)) addAdjustmentListener((AdjustmentListener)value);
	} 
}
}
