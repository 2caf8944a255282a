package java.awt;

/**
 * This class represents a drawing surface for use with an AWT program.
 * No special drawing functions are provided for this class.
 *
 * @see GraphicsConfiguration
 */
public class Canvas extends Component {
	static final long serialVersionUID = -2284879212465893870L;

/**
 * Create a new canvas.
 */
public Canvas() {
	super();
}

/**
 * Create a new canvas. The graphics configuration is ignored.
 *
 * @param config a graphics configuration
 *
 * @see GraphicsConfiguration
 */
public Canvas(GraphicsConfiguration config) {
	// The configuration is ignored.
	this();
}

/**
 * The native canvas is created only once.
 */
void _addNotify() {
	if(widget != null) return;
	widget = new org.eclipse.swt.widgets.Canvas((org.eclipse.swt.widgets.Composite) getNativeParent().widget, widgetStyle());
	super._addNotify();
}

String classNonlocalizedName() {
	return "canvas";
}

/**
 * The minimum size is simply the current size.
 */
Dimension _getMinimumSize() {
	return getSize(null);
}

boolean _isLightweight() {
	return false;
}

boolean _isOpaque() { 
	return true;
}
			
/**
 * Paint the canvas.
 *
 * @param g the specified <code>Graphics</code>
 */
public void paint(Graphics g) {
	super.paint(g);
}

}
