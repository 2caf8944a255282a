/*
 * An unchecked error whose only state is its message.
 */
package java.awt;

public class AWTError extends Error {
	static final long serialVersionUID = -1819846354050686206L;

public AWTError(String msg) {
	super(msg);
}
}
