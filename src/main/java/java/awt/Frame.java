/*
 * A top-level window backed by an SWT Shell, holding its title, menu bar, icon, resizable flag and
 * iconified state. Each public query or mutator runs its underscore counterpart on the display
 * thread. From any other thread it goes through syncExec, carrying results and exceptions back in
 * one-element arrays. While no shell exists, the underscore methods only record values in fields.
 * _addNotify applies them once super._addNotify has created the shell, and _cleanUpShell saves the
 * minimized state and detaches the menu bar before removal, so both survive a later recreation.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class Frame extends Window implements MenuContainer {

	static final long serialVersionUID = 2673458971256075116L;

	String title;

	MenuBar menuBar;

	Image icon;

	boolean resizable;

	/**
	 * Holds the value given to setState before a shell exists, and the shell's minimized state
	 * when it is removed. While a shell exists, _getState asks the shell instead.
	 */
	int state;

	Vector ownedWindows;

	boolean mbManagement;

	public static final int NORMAL = 0;

	public static final int ICONIFIED = 1;

	public static final int CROSSHAIR_CURSOR = 1;

	public static final int DEFAULT_CURSOR = 0;

	public static final int E_RESIZE_CURSOR = 11;

	public static final int HAND_CURSOR = 12;

	public static final int MOVE_CURSOR = 13;

	public static final int N_RESIZE_CURSOR = 8;

	public static final int NE_RESIZE_CURSOR = 7;

	public static final int NW_RESIZE_CURSOR = 6;

	public static final int S_RESIZE_CURSOR = 9;

	public static final int SE_RESIZE_CURSOR = 5;

	public static final int SW_RESIZE_CURSOR = 4;

	public static final int TEXT_CURSOR = 2;

	public static final int W_RESIZE_CURSOR = 10;

	public static final int WAIT_CURSOR = 3;



	public Frame() {
		this(""); //$NON-NLS-1$
	}

	public Frame(GraphicsConfiguration config) {
		this();
	}

	public Frame(String title) {
		_setTitle(title);
		resizable = true;
		state = NORMAL;
	}

	public Frame(String title, GraphicsConfiguration screen) {
		this(title);
	}

	/**
	 * The font is defaulted before the shell is created. The menu bar, title, iconified state and
	 * icon are applied afterwards because they need the shell.
	 */
	void _addNotify() {
		if (widget != null) {
			return; //Already added
		}
		if (font == null) {
			font = Font.decode(""); //$NON-NLS-1$
		}
		super._addNotify(); // ensure the swtshell is created
		final Shell shell = (Shell) widget;
		if (menuBar != null) {
			menuBar._addNotify();
			shell.setMenuBar((org.eclipse.swt.widgets.Menu) menuBar.widget);
		}
		_setTitle(title);
		shell.setMinimized(state == ICONIFIED);
		_initWindowIcon();
	}

	/* Override initialization of Component by Frame */
	void _initWindowIcon() {
		// Only a BBImage can supply an SWT image; any other icon, or none, falls back to the
		// Window default.
		if (icon == null || !(icon instanceof BBImage)) {
			super._initWindowIcon();
		} else {
			((Shell) widget).setImage(((BBImage) icon).getSWTImage());
		}
	}

	String classNonlocalizedName() {
		return "frame"; //$NON-NLS-1$
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public int getCursorType() {
		return getCursor().getType();
	}

	public Image getIconImage() {
		return icon;
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	public synchronized int getState() {
		if (!isDisplayThread()) {
			// The single slot lets the display-thread Runnable hand its result back to this thread
			// once syncExec returns.
			final int[] result = new int[1];
			syncExec(new Runnable() {
				public void run() {
					result[0] = _getState();
				}
			});
			return result[0];
		}
		return _getState();
	}

	int _getState() {
		if (widget == null) {
			return state;
		}
		return ((Shell) widget).getMinimized() ? ICONIFIED : NORMAL;
	}

	public String getTitle() {
		return title;
	}

	public boolean isResizable() {
		return resizable; 
	}

	protected String paramString() {
		return super.paramString() 
			+ (isResizable() ? ",resizable" : "") //$NON-NLS-1$ //$NON-NLS-2$
			+ ",title=" + getTitle(); //$NON-NLS-1$
	}

	public void remove(final MenuComponent menuComponent) {
		if (!isDisplayThread()) {
			// A NullPointerException from _remove is caught on the display thread and rethrown
			// here, so the caller sees it as if the call were local.
			final NullPointerException[] thrown = new NullPointerException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_remove(menuComponent);
					} catch (NullPointerException npe) {
						thrown[0] = npe;
					}
				}
			});
			if (thrown[0] != null) {
				throw thrown[0];
			}
			return;
		}
		_remove(menuComponent);
	}

	void _remove(MenuComponent menuComponent) {
		if (menuComponent == null) {
			throw new NullPointerException();
		}
		menuComponent.removeNotify();
		relayoutForMenuBar();
	}

	/**
	 * A menu bar added or removed changes the shell's client area, so the cached insets are dropped
	 * and the frame is laid out again.
	 */
	void relayoutForMenuBar() {
		if (widget == null) {
			return;
		}
		insets = null;
		invalidate();
		validate();
	}

	void _removeNotify() {
		if (widget == null) {
			return; // Already removed
		}
		_cleanUpShell();
		super._removeNotify();
	}

	void _cleanUpShell() {
		if (((Shell) widget).getMinimized()) {
			state = ICONIFIED;
		} else {
			state = NORMAL;
		}
		if (menuBar != null) {
			// _removeNotify drops the frame's reference; the bar is kept for the next shell
			MenuBar bar = menuBar;
			bar._removeNotify();
			menuBar = bar;
		}
	}

	public synchronized void setCursor(int cursorType) {
		setCursor(Cursor.getPredefinedCursor(cursorType));
	}

	public synchronized void setIconImage(final Image image) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setIconImage(image);
				}
			});		
			return;
		}
		_setIconImage(image);
	}

	void _setIconImage(Image image) {
		icon = image;
		// The field is always updated, but the shell only gets the image when it exists and the
		// image is a BBImage. Otherwise _initWindowIcon applies it on the next _addNotify.
		if (widget != null && image instanceof BBImage) {
			((Shell) widget).setImage(image == null ? null : ((BBImage) image).getSWTImage());
		}
	}

	public void setMenuBar(final MenuBar newMenuBar) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setMenuBar(newMenuBar);
				}
			});
			return;
		}
		_setMenuBar(newMenuBar);
	}

	void _setMenuBar(MenuBar newMenuBar) {
		// Removing the old bar first also relays out the frame when a shell exists.
		if (menuBar != null) {
			_remove(menuBar);
		}
		menuBar = newMenuBar;
		if (newMenuBar == null) {
			return;
		}
		// The parent is set even without a shell, so _addNotify can attach the bar later.
		menuBar.parent = this;
		if (widget == null) {
			return; // wait until added
		}
		menuBar._addNotify();
		((Shell) widget).setMenuBar((org.eclipse.swt.widgets.Menu) menuBar.widget);
		relayoutForMenuBar();
	}

	public void setResizable(boolean resizable) {
		if (this.resizable == resizable) {
			return;
		}
		this.resizable = resizable;
		if (widget != null) {
			// SWT fixes a shell's style bits when it is built, so the shell is rebuilt to pick up
			// the RESIZE bit from windowStyle.
			recreate();
		}
	}

	public synchronized void setState(final int state) {
		if (!isDisplayThread()) {
			final IllegalArgumentException[] thrown = new IllegalArgumentException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_setState(state);
					} catch (IllegalArgumentException e) {
						thrown[0] = e;
					}
				}
			});
			if (thrown[0] != null) {
				throw thrown[0];
			}
			return;
		}
		_setState(state);
	}

	void _setState(int state) {
		if (widget == null) {
			this.state = state;
			return;
		}
		// NORMAL clears both minimized and maximized; every other value, including unknown ones,
		// minimizes the shell.
		switch (state) {
			case NORMAL: {
				((Shell) widget).setMinimized(false);
				((Shell) widget).setMaximized(false);
				break;
			}
			default:
				((Shell) widget).setMinimized(true);
		}
	}

	public synchronized void setTitle(final String title) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setTitle(title);
				}
			});		
			return;
		}
		_setTitle(title);
	}

	/**
	 * The field keeps the caller's value while the shell may get a substitute, so getTitle returns
	 * exactly what was set.
	 */
	void _setTitle(String newTitle) {
		title = newTitle;

		// On Windows CE an empty title is shown as a single space.
		if (Util.isWinCE() && "".equals(title)) { //$NON-NLS-1$
			newTitle = new Character(' ').toString();
		}
		// as long as the widget isnt garbage and the title isnt either set it!
		if (widget != null && newTitle != null) {
			((Shell) widget).setText(newTitle);
		}
	}

	/**
	 * Example: a resizable frame outside Pocket PC style and not on Windows CE gets BORDER | CLOSE
	 * | TITLE | MAX | MIN | RESIZE. On Windows CE the same frame gets BORDER | CLOSE | TITLE |
	 * RESIZE.
	 */
	int windowStyle() {
		if (_usePocketPCStyle()) {
			return Util.gPocketPCOK ? SWT.CLOSE : SWT.NULL;
		}
		// Shell style bits: trim always, window buttons except on Windows CE, resize border when resizable.
		return SWT.BORDER |
			SWT.CLOSE |
			SWT.TITLE |
			(Util.isWinCE() ?
				SWT.NULL
				:
				(SWT.MAX |
				SWT.MIN |
				SWT.CLOSE)) |
			(resizable ?
				SWT.RESIZE
				: SWT.NULL);
	}

}
