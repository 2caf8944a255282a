/*
 * Backs a checkable menu item with an SWT MenuItem in CHECK style. The checked state lives in a
 * field that is copied onto the widget once it is created. Widget selection events update that
 * field and post an ItemEvent, which processItemEvent forwards to the registered item listeners.
 * setState runs on the display thread, using syncExec when called from elsewhere, and
 * serialization stores the listener chain as tagged pairs ended by a null key.
 */
package java.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;

  public class CheckboxMenuItem extends MenuItem implements ItemSelectable {  
  
  static final long serialVersionUID = 6190621106981774043L;  int checkboxMenuItemSerializedDataVersion;
boolean  state;

transient ItemListener  itemListener;

   
public CheckboxMenuItem() {
	this("");
}

public CheckboxMenuItem(String label) {
	this(label, false);
}

public CheckboxMenuItem(String label, boolean state) {
	this.label = label;
	this.state = state;
}

public synchronized void addItemListener(ItemListener l) {
	addEventListener(l);
	itemListener = AWTEventMulticaster.add(itemListener, l);
}

 void _addNotify() {
	// Creates the widget once, then applies any state set before creation.
	if (widget == null) {
	    	addNotify(SWT.CHECK);
	   	((org.eclipse.swt.widgets.MenuItem)widget).setSelection(state);
	}
}

String classNonlocalizedName() {
	return "checkboxmenuitem";
}

void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	
            	switch (e.type) {
            		case SWT.Selection:
            			// The field follows the widget first, so getState already reflects the
            			// click when listeners receive the event.
            			this.state = ((org.eclipse.swt.widgets.MenuItem)widget).getSelection();
            			postEvent(new ItemEvent(this,
			          		ItemEvent.ITEM_STATE_CHANGED,
			          		getLabel(),
			          		state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            		
            		break;
            	default:
            	super.generateAWTEvent(e);
        		
        	}
        	
        	
}

public synchronized Object[] getSelectedObjects() {
	if (getState())	return new String[] { getLabel() };
	return null;	
}

public boolean getState() {	   		    			
		return state;
}

/**
 * Item events are enabled by ITEM_EVENT_MASK or any registered listener; every other event kind
 * reports false here.
 */
boolean isEventEnabled(AWTEvent e) {
	if (e instanceof ItemEvent) {
		if (((eventMask & AWTEvent.ITEM_EVENT_MASK) != 0) || itemListener != null) {
			return true;
		}
		return false;
	}
	return false;
}

public String paramString() {
	return super.paramString() + " state=" + getState();
}

protected void processEvent(AWTEvent e) {
	if (e instanceof ItemEvent) {
		processItemEvent((ItemEvent) e);
	} else {
		super.processEvent( e);
	}
}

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

public synchronized void setState(final boolean state) {
	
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

/**
 * Before the widget exists only the field changes, and _addNotify applies it later.
 */
void _setState(boolean state) {  
	    	   	    	
	    	this.state = state;
	    	if (widget != null) 
	    		((org.eclipse.swt.widgets.MenuItem)widget).setSelection(state);
	    	
}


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
String key;
// Reads key/value pairs until a null key, re-adding each "itemL" value as an item listener and
// discarding values under other keys.
while(null != (key = (String)s.readObject())) {
Object value = s.readObject();
if (key.equals("itemL")) 
addItemListener((ItemListener)value);
}
}

}
