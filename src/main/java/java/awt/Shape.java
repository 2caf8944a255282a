package java.awt;

/**
 * Empty: the standard methods need java.awt.geom, which this toolkit does not have.
 */
public interface Shape {
}
