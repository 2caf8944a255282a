package java.awt;

/**
 * Empty: createContext needs CompositeContext and RenderingHints, which this toolkit does not have.
 */
public interface Composite {
}
