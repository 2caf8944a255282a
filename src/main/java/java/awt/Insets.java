/*
 * Holds the four margins of a container as mutable fields, with value equality over all four.
 * hashCode folds them in the order top, left, bottom, right with multiplier 31, so Insets(1,2,3,4)
 * hashes to ((1*31+2)*31+3)*31+4 = 31810.
 */
package java.awt;

import java.io.Serializable;

public class Insets implements Serializable {
	static final long serialVersionUID = -2272572637695466749L;

	public int top;
	public int left;
	public int bottom;
	public int right;

/**
 * Arguments come in the order top, left, bottom, right, the same order the fields and toString
 * use.
 */
public Insets(int top, int left, int bottom, int right) {
	this.top = top;
	this.left = left;
	this.bottom = bottom;
	this.right = right;
}

public boolean equals(Object obj) {
	if (!(obj instanceof Insets)) return false;
	Insets i = (Insets) obj;
	return top == i.top && left == i.left && bottom == i.bottom && right == i.right;
}

public int hashCode() {
	return ((top * 31 + left) * 31 + bottom) * 31 + right;
}

public String toString() {
	return getClass().getName() + "[top=" + top + ",left=" + left + ",bottom=" + bottom + ",right=" + right + "]";
}
}
