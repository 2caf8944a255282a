/*
 * Backs an AWT check box with an SWT Button, in CHECK style without a group and RADIO style inside
 * a CheckboxGroup. The label and state fields hold the values until the widget exists; _addNotify
 * copies them onto it, and setters afterwards update both. Clicks arrive through generateAWTEvent,
 * which reads the widget selection, keeps the group's single selection in step and posts an
 * ItemEvent. processItemEvent then hands that event to the listener chain. setLabel and setState
 * run their work on the display thread, through syncExec when called from another thread.
 */
package java.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;

public class Checkbox extends Component implements ItemSelectable {

  static final long serialVersionUID = 7270714317450821763L;  String label;
boolean  state;
CheckboxGroup group;
transient ItemListener  itemListener;

   
public Checkbox() {
	this("");
}

public Checkbox(String label) {
	this(label, false);
}

public Checkbox(String label, boolean state) {
	this(label, state, null);
}

/**
 * A box created selected with a group becomes that group's selection, which deselects the group's
 * previous box.
 */
public Checkbox(String label, boolean state, CheckboxGroup group) {

	this.label = label;
	this.state = state;
	this.group = group;
		
	if (group != null) {
		group.updateSelectedCheckbox(this, state);
	}
}

public Checkbox(String label, CheckboxGroup group, boolean state) {
	this(label, state, group);	
}

public synchronized void addItemListener(ItemListener l) {
	addEventListener(l);
	itemListener = AWTEventMulticaster.add(itemListener, l);
}

 void _addNotify() {
 	// Returning early keeps a repeated call from creating a second native button.
 	if (widget != null) return;
 	
 	org.eclipse.swt.widgets.Button checkbox = new org.eclipse.swt.widgets.Button((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
 	widget = checkbox;
 	
 	super._addNotify();
 		
 	checkbox.setText(label == null ? "" : label); 	

 	checkbox.setSelection(state);
			
}

public CheckboxGroup getCheckboxGroup() {
	return group;
}

public String getLabel() {
	return label;
}

public Object[] getSelectedObjects() {
	if (getState()) {
		return new String[] { getLabel() };
	}
	return null;
}

public boolean getState() {
	
	return state;
}

/**
 * Item events count as enabled when ITEM_EVENT_MASK is set or an item listener is registered;
 * other event kinds defer to Component.
 */
boolean isEventEnabled(AWTEvent e) {
	if (e instanceof ItemEvent) {
		if (((eventMask & AWTEvent.ITEM_EVENT_MASK) != 0)
		|| itemListener != null) {
			return true;
		}
		return false;
	}
	return super.isEventEnabled( e);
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

void addSWTListeners() {
 	super.addSWTListeners();
 	widget.addListener( SWT.Selection, swtListener);
}

String classNonlocalizedName() {
	return "checkbox";
}

void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	
            	switch (e.type) {
            		case SWT.Selection:
            			org.eclipse.swt.widgets.Button checkbox = (org.eclipse.swt.widgets.Button)widget;
            			this.state = checkbox.getSelection();
            			// Clicking a selected radio box turns the widget off; it is switched back
            			// on and no ItemEvent is posted.
            			if (!state && (group != null)) {
            					checkbox.setSelection(true);
            					//a grouped checkbox cannot be deselected by clicking it again
            					return;
            			}
            			if (group != null)
            				group.updateSelectedCheckbox(this, state);
            			
            			// The event item is the widget's current text, and the state maps to
            			// SELECTED or DESELECTED.
            			postEvent(new ItemEvent(this,
			          		ItemEvent.ITEM_STATE_CHANGED,
			          		checkbox.getText(),
			          		state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            		
            		break;
            	default:
            	super.generateAWTEvent(e);
        		
        	}
        	
        	
}

protected String paramString() {
	return super.paramString()
	+ ",label=" + getLabel() + ",state=" + getState();
}

protected void processEvent(AWTEvent e) {
	if (e instanceof ItemEvent) {
		processItemEvent((ItemEvent) e);
	} else {
		super.processEvent( e);
	}
}

/**
 * With no listeners the event is dropped; only ITEM_STATE_CHANGED is forwarded.
 */
protected void processItemEvent(ItemEvent e) {
	if (itemListener == null)
		return;
	
	switch (e.getID()) {
		case ItemEvent.ITEM_STATE_CHANGED :
			itemListener.itemStateChanged(e);
			break;
		default :
	}
}

public synchronized void removeItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.remove(itemListener, l);
}

public void setCheckboxGroup(CheckboxGroup group) {
	
	// Passing the current group again changes nothing and does not rebuild the widget.
	if (this.group == group) return;
	
	// The old group no longer reports this box as its selected one.
	if (this.group != null) this.group.updateSelectedCheckbox(this, false);
	this.group = group;
	
		if(this.group != null) {
			this.group.updateSelectedCheckbox(this, state);

		}
		
	//the widget style depends on the group, so an existing widget is rebuilt
	if (widget != null)	recreate();
}

/**
 * Off the display thread the caller blocks in syncExec until _setLabel has run there. A null label
 * shows as empty widget text but stays null in the field.
 */
public void setLabel(final String label) {
	if(!isDisplayThread()){
					syncExec(new Runnable(){
						public void run(){
							_setLabel(label);
						}
					});						
					return;
				}		
		_setLabel(label);
	
}

void _setLabel(String label) { 	    		
	    		this.label = label;
	    		if (widget != null)   	
	    			((org.eclipse.swt.widgets.Button)widget).setText(label == null ? "" : label);
}

public void setState(final boolean state) {
	if(!isDisplayThread()){
					syncExec(new Runnable(){
						public void run(){
							_setState(state);
						}
					});						
					return;
				}		
		_setState(state);
	
}

void _setState(boolean state) {
	    	   
	    		this.state = state;
	    		// With state true this re-enters through the group: setSelectedCheckbox clears the
	    		// old box, records this one, then calls setState(true) here again, which stops
	    		// because the group already holds this box.
	    		if (group != null) group.updateSelectedCheckbox(this, state);
	    		if (widget != null) ((org.eclipse.swt.widgets.Button)widget).setSelection(state);
}

int widgetStyle() {
	return super.widgetStyle() | (group == null ? SWT.CHECK : SWT.RADIO);
}


/**
 * After the default fields, the listener chain is written as pairs tagged "itemL", followed by a
 * null key that ends the list.
 */
private void writeObject(ObjectOutputStream s)
throws IOException
{
s.defaultWriteObject();
AWTEventMulticaster.save(s, "itemL", itemListener);
s.writeObject(null);
}

private void readObject(ObjectInputStream s)
throws IOException, ClassNotFoundException
{
s.defaultReadObject();
String key = null;
// Pairs are read until the null key; each "itemL" value is re-registered as a listener and values
// under other keys are discarded.
while(null != (key = (String)s.readObject())) {
Object value = s.readObject();
if (key.equals("itemL")) 
addItemListener((ItemListener)value);
}
}

}
