package java.beans;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class handles listeners for the VetoableChange method of a bean.
 *
 */
public class VetoableChangeSupport implements Serializable {
    Object  source;
    Vector allListeners = new Vector(10);
    Hashtable listenersByProperty = new Hashtable(10);

    public VetoableChangeSupport(Object sourceBean) {
	source = sourceBean;
    }

    /**
     * Add a listener to the list of vetoable change listeners
     *
     * @param l <code>VetoableChangeListener</code> to be added
     */
    public void addVetoableChangeListener(VetoableChangeListener l) {
	// Uses the same lock as firing, so registration waits for any delivery in progress to finish.
	synchronized(allListeners) {
	    allListeners.addElement(l);
	}
    }

    /**
     * Fire the event
     */
    private void fireVetoableChange( PropertyChangeEvent evt ) throws PropertyVetoException {
    	if(evt == null) 
    		return;
    	Object oldval = evt.getOldValue();
    	Object newval = evt.getNewValue();
    	// An identical non-null old and new value is not offered for veto.
    	if ((oldval == newval) && (oldval != null))
    		return;

		// A PropertyVetoException from any listener stops delivery and propagates to the caller.
		// Later listeners never see the event.
		synchronized (allListeners) {
	    	/* Fire to class listeners first, then property listeners */
	    	Enumeration enumeration = allListeners.elements();
	    	while(enumeration.hasMoreElements()) 
	    		((VetoableChangeListener)enumeration.nextElement()).vetoableChange(evt);
	    
	    	/* property list is expected to be often null */
	    	Vector v = (Vector)listenersByProperty.get( evt.getPropertyName());
	    	if ( v == null)
	    		return;

	    	enumeration = v.elements();
	    	while(enumeration.hasMoreElements()) 
	    		((VetoableChangeListener)enumeration.nextElement()).vetoableChange(evt);
		}
    }
    
    /**
     * Fire a typicaly VetoableChangeEvent.
     *
     * @param pName the name of the property which is changing
     * @param oldVal the old property value
     * @param newVal the new property value
     */
    public void fireVetoableChange(String pName, Object oldVal, Object newVal)
    	throws PropertyVetoException {
    	// Values equal by identity or equals() are never offered for veto, e.g. null to null
    	// returns at once.
    	if ((oldVal == newVal) || ((oldVal != null) && (oldVal.equals(newVal))))
    		return;
    
    	/*
		 * Create the event here and call the real fire property change which
		 * take the event instead.
		 */
    	PropertyChangeEvent evt = new PropertyChangeEvent(source, pName, oldVal, newVal);
    	fireVetoableChange(evt);
    }

    /**
     * Remove the listener from this class.
     *
     * @param l <code>VetoableChangeListener</code> to be removed
     */
    public void removeVetoableChangeListener(VetoableChangeListener l) {
	synchronized(allListeners) {
	    // Only the first matching entry is removed.
	    allListeners.removeElement(l);
	}
    }
}
