package java.beans;

import java.util.EventListener;

/**
 * A listener told of every change of a bound property.
 */
public interface PropertyChangeListener extends EventListener {
    /**
     * The event carries the property name, the old value and the new value.
     */
    public void propertyChange(PropertyChangeEvent evt);
}
