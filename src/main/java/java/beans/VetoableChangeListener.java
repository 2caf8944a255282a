package java.beans;

import java.util.EventListener;

/**
 * A listener asked about every change of a constrained property; it
 * rejects the change by throwing PropertyVetoException.
 */
public interface VetoableChangeListener extends EventListener {
    /**
     * A throw here reaches the caller of fireVetoableChange, and listeners after this one are not
     * asked.
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException;
}
