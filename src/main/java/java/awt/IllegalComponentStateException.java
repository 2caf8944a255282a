/*
 * An unchecked exception for a component in the wrong state; both constructors pass straight to
 * IllegalStateException.
 */
package java.awt;

public class IllegalComponentStateException extends IllegalStateException {
	static final long serialVersionUID = -1889339587208144238L;

public IllegalComponentStateException() {
	super();
}

public IllegalComponentStateException(String s) {
	super(s);
}
}
