package java.beans;

import java.util.EventObject;

/**
 * An Event which is sent when a bean property changes.
 *
 */
public class PropertyChangeEvent extends EventObject {
    private String property;
    private Object oldObject;
    private Object newObject;
    /**
     * Not set by the constructor. It stays null until setPropagationId is called.
     */
    private Object propID;

    /**
     * Constructs a PropertyChangeEvent with the caller as the event source
     * @param source the caller
     * @param pName the name of the property which is changing
     * @param oldVal the old property value
     * @param newVal the new property value
     */
    public PropertyChangeEvent (Object source, String pName, Object oldVal,
				Object newVal) {

	// EventObject rejects a null source with IllegalArgumentException.
	super(source);
	// Name and values are stored as given. Null old or new values are kept without checks.
	property = pName;
	oldObject = oldVal;
	newObject  = newVal;
    }

    /**
     * Return the new value of the property
     *
     * @return the proposed new property value
     */
    public Object getNewValue() {return newObject; }

    /**
     * Return the old value of the property
     * 
     * @return the old property value
     */
    public Object getOldValue() { return oldObject; }

    /**
     * Returns the propagation id
     * 
     * @return the propagation id assoociated with the event
     */
    public Object getPropagationId() { return propID; }

    /**
     * Returns the name of property
     *
     * @return the name of the property
     */
    public String getPropertyName() { return property; }

    /**
     * Sets the propagation id
     *
     * @param o the propagation id
     */
    public void setPropagationId(Object o) { propID = o; }
}
