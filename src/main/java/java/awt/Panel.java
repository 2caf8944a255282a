/*
 * Heavyweight container whose native widget is an SWT Canvas, created under its native parent on
 * addNotify. By default every Panel shares one FlowLayout instance.
 */
package java.awt;

/**
 * Basic panel class.<p>
 * 空面板。<p>
 * 面板类的主要用途是作为屏幕上的容器。一般不提供其他任何super类特别提供的东西，只是一个简单的有一个布局管理器、可以放置其他组件的容器。
 *
 */
public class Panel extends Container {
	static final long serialVersionUID = -2728009084054400034L;

	static FlowLayout defaultLayout = new FlowLayout();

public Panel() {
	this (defaultLayout);
}

public Panel(LayoutManager layout) {
	super (layout);
}

void _addNotify() {
	// The guard keeps repeated calls from creating another Canvas.
	if (widget != null) return;
	widget = new org.eclipse.swt.widgets.Canvas((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
	super._addNotify();
}

public Dimension getPreferredSize() {
	if (getLayout() == null) {
		// With no layout, the current size is used only when both dimensions are non-zero;
		// otherwise the superclass decides.
		if (_getWidth() != 0 && _getHeight() != 0) {
			return new Dimension(_getWidth(), _getHeight());
		} else {
			return super.getPreferredSize();
		}
	} else {
		return getLayout().preferredLayoutSize(this);
	}
}

String classNonlocalizedName() {
	return "panel"; // NON-NLS-1$
}

boolean _isLightweight() {
	return false;
}

boolean _isOpaque() {
	return true;
}

} // end of class Panel
