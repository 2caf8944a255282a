package java.beans;

/**
 * This is an exception class for telling that a <code>VetoableChange</code>
 * event was vetoed by the listeners.
 *
 */
public class PropertyVetoException extends Exception {
    PropertyChangeEvent event;

    /**
     * Create an exception with a description message and the event
     * that was vetoed
     */
    public PropertyVetoException(String detailMessage, PropertyChangeEvent p) {
	super(detailMessage);
	// The event is kept as given, possibly null, and returned unchanged by getPropertyChangeEvent.
	event = p;
    }

    /**
     * Get the object describing the event which was vetoed.
     * 
     * @return the vetoed property change event
     */
    public PropertyChangeEvent getPropertyChangeEvent() { return event; }
}
