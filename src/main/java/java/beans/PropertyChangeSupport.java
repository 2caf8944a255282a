package java.beans;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class Impliments a simple and efficient method to store and manipulate 
 * property indexed bean listeners, including methods to fire bean change 
 * events.
 */
public class PropertyChangeSupport implements Serializable {
    Object  source;
    Vector allListeners = new Vector(10);
    /**
     * Looked up by property name when firing. A missing entry means there are no property-specific
     * listeners.
     */
    Hashtable listenersByProperty = new Hashtable(10);

    public PropertyChangeSupport(Object sourceBean) {
      source = sourceBean;
    }

    /**
     * Adds a PropertyChangeListener to the listener list
     * 
     * @param l the <code>PropertyChangeListener</code> to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    	// Registration shares the lock held while firing, so another thread cannot change the list
    	// during delivery.
    	synchronized(allListeners) {
    		allListeners.addElement(l);
    	}
    }

    /**
     * Fire the thing
     */
    private void firePropertyChange( PropertyChangeEvent evt ) {
    	if(evt == null) 
    		return;
    	Object oldval = evt.getOldValue();
    	Object newval = evt.getNewValue();
    	// An identical non-null old and new value counts as no change. Two nulls pass this check.
    	if ((oldval == newval) && (oldval != null))
    		return;

		// General listeners are notified before property-specific ones, all under the lock. A
		// listener exception stops delivery to the rest.
		synchronized (allListeners) {
	    	// Fire to class listeners first, then property listeners
	    	Enumeration enumeration = allListeners.elements();
	    	while(enumeration.hasMoreElements()) 
	    		((PropertyChangeListener)enumeration.nextElement()).propertyChange(evt);
	    
	    	// property list is expected to be often null
	    	Vector v = (Vector)listenersByProperty.get( evt.getPropertyName());
	    	if ( v == null)
	    		return;

	    	enumeration = v.elements();
	    	while(enumeration.hasMoreElements()) 
	    		((PropertyChangeListener)enumeration.nextElement()).propertyChange(evt);
		}
    }
    
    /*
     * This is a convenience method to fire a PropertyChangeEvent based on
     * two objects.
     *
     * @param pName the name of the property which is changing
     * @param o1    the property's value 
     * @param o2    the new value for the property
     */
    public void firePropertyChange(String pName, Object o1, Object o2) {
    	// Equal values fire nothing, e.g. two distinct Integer 5 objects or two nulls. A null old
    	// value with a non-null new value still fires.
    	if ((o1 == o2) || ((o1 != null) && (o1.equals(o2))))
    		return;

    	/*
    	 * Create the event here and call the real fire property change which
    	 * take the event instead.
    	 */
    	PropertyChangeEvent evt = new PropertyChangeEvent(source, pName, o1, o2);
    	firePropertyChange(evt);
    }

    /**
     * Removes a <code>PropertyChangeListener</code> from the listener list.
     *
     * @param l the <code>PropertyChangeListener</code> to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
    	// Removes only the first matching entry, so a listener added twice stays registered once.
    	synchronized(allListeners) { allListeners.removeElement(l); }
    }
}
