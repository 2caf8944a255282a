package java.awt;

import com.ibm.oti.awt.Util;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A top-level window on an SWT Shell. It starts hidden; showing it creates the shell and lays it
 * out. Its bounds are the shell's outer bounds, and the shell trim is its insets.
 */
public class Window extends Container {
	static final long serialVersionUID = 4497834738069338734L;

	Frame owner;
	FocusManager focusMgr;

	Window() {
		super(new BorderLayout());
		// Starts hidden; the shell is made only when the window is first shown or packed.
		_visible = false;
		focusMgr = new FocusManager(this);
	}

	Window(Frame owner) {
		this();
		this.owner = owner;
		// The owner's list is made on first use, and joining it lets the owner's dispose() reach
		// this window.
		if (owner.ownedWindows == null) owner.ownedWindows = new Vector();
		owner.ownedWindows.addElement(this);
	}

	/**
	 * Creates the shell, under the owner's shell when there is an owner, then sets it up like any
	 * component.
	 */
	void _addNotify() {
		if (widget == null) {
			// The owner's shell must exist first, because the new shell is made as its child.
			if (owner != null && owner.widget == null) owner.addNotify();
			widget = owner == null ? new Shell(Util.getDisplay(), windowStyle()) : new Shell((Shell) owner.widget, windowStyle());
			// GTK sizes a shell right only once it has been mapped, so a new shell is mapped once
			widget.setVisible(true);
			widget.setVisible(false);
		}
		// Colours come from the new shell and are used only where none was set, before
		// super._addNotify() applies them.
		if (background == null) background = getDefaultBackground();
		if (foreground == null) foreground = getDefaultForeground();
		super._addNotify();
	}

	/**
	 * A move or resize by the user is copied into the bounds and lays the window out again; the
	 * close box hides the window.
	 */
	void addSWTListeners() {
		super.addSWTListeners();
		Listener listener = new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (e.type == SWT.Close) {
					// Setting doit to false stops SWT from disposing the shell, so the window can
					// be shown again.
					e.doit = false;
					// hidden on the dispatch thread: hiding a modal dialog takes the tree lock to wake its caller
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							hide();
						}
					});
					return;
				}
				// only the user moves or resizes a shell, and only a shown one: a shell being made is not laid out
				if (!widget.getVisible()) return;
				org.eclipse.swt.graphics.Rectangle r = widget.getBounds();
				// Unchanged bounds skip the relayout.
				if (r.x == _x && r.y == _y && r.width == _width && r.height == _height) return;
				_setBounds(r.x, r.y, r.width, r.height);
				validate();
			}
		};
		widget.addListener(SWT.Resize, listener);
		widget.addListener(SWT.Move, listener);
		widget.addListener(SWT.Close, listener);
	}

	/**
	 * A window has no siblings to stack against.
	 */
	void adjustZOrder() {
	}

	String classNonlocalizedName() {
		return "win";
	}

	/**
	 * Hides the window and its owned windows and releases their shells; show() makes them again.
	 */
	public void dispose() {
		Window[] owned = getOwnedWindows();
		// Owned windows are disposed first, while this window's shell still exists.
		for (int i = 0; i < owned.length; i++) owned[i].dispose();
		hide();
		removeNotify();
	}

	Color getDefaultBackground() {
		return new Color(widget.getBackground());
	}

	Color getDefaultForeground() {
		return new Color(widget.getForeground());
	}

	Component getFocus() {
		return focusMgr.getFocus();
	}

	public Component getFocusOwner() {
		return getFocus();
	}

	Container getNativeParent() {
		return owner;
	}

	public Window[] getOwnedWindows() {
		// Only a Frame keeps owned windows; any other window answers an empty array, never null.
		Vector owned = this instanceof Frame ? ((Frame) this).ownedWindows : null;
		Window[] result = new Window[owned == null ? 0 : owned.size()];
		if (owned != null) owned.copyInto(result);
		return result;
	}

	Window getWindow() {
		return this;
	}

	void _initWindowIcon() {
	}

	public boolean isShowing() {
		// False while there is no shell, whatever isVisible() says.
		return isVisible() && widget != null;
	}

	boolean _isLightweight() {
		return false;
	}

	/**
	 * Sizes the window to its preferred size and lays it out.
	 */
	public void pack() {
		// The shell is made first so the new size and the layout apply to it.
		if (widget == null) addNotify();
		setSize(getPreferredSize());
		validate();
	}

	void setFocus(Component component) {
		focusMgr.setFocus(component);
	}

	/**
	 * The shell is made and laid out before it is shown.
	 */
	void _show(boolean visible) {
		if (visible && widget == null) addNotify();
		if (visible) validate();
		super._show(visible);
	}

	boolean _usePocketPCStyle() {
		return Util.isWinCE();
	}

	int windowStyle() {
		return SWT.NO_TRIM;
	}
}
