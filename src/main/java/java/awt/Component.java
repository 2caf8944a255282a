package java.awt;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public abstract class Component implements ImageObserver, MenuContainer, Serializable {

	static final long serialVersionUID = -7644114512714619750L;

	transient Control widget;
	transient boolean _created = false;
	transient BBGraphics.SharedGC sharedGC;
	transient Container parent;
	// TBD save in descendants instead
	int _x, _y, _width, _height;
	boolean _visible, _enabled, _valid;
	Cursor cursor;
	Color background, foreground;
	Font font;
	Locale locale;
	String name;
	boolean nameExplicitlySet = false;
	long eventMask;
	boolean newEventsOnly;

	transient ComponentListener componentListener;
	transient FocusListener focusListener;
	transient KeyListener keyListener;
	transient MouseListener mouseListener;
	transient MouseMotionListener mouseMotionListener;

	public static final float BOTTOM_ALIGNMENT = 1.0F;
	public static final float CENTER_ALIGNMENT = 0.5F;
	public static final float LEFT_ALIGNMENT = 0.0F;
	public static final float RIGHT_ALIGNMENT = 1.0F;
	public static final float TOP_ALIGNMENT = 0.0F;

	static Object TREE_LOCK = new Object();

	static {
		// set the java.protocol.handler.pkgs properties 
		// to point to the com.ibm.oti.awt protocol handlers
		String protocolHandler = System
				.getProperty("java.protocol.handler.pkgs");
		if (protocolHandler != null) {
			if (protocolHandler.indexOf("com.ibm.oti.awt") == -1) {
				System.setProperty("java.protocol.handler.pkgs",
						protocolHandler + "|com.ibm.oti.awt");
			}
		}
	}

	static class SWTListener implements Listener {
		public void handleEvent(org.eclipse.swt.widgets.Event e) {
			final Component component = (Component) e.widget.getData();
			if (component == null)
				return;
			component.generateAWTEvent(e);
		}
	}
	static SWTListener swtListener = new SWTListener();

	// used by sharedGC to handle dispose events
	class SharedGCDisposeListener implements Listener {
		public void handleEvent(org.eclipse.swt.widgets.Event e) {
			if (sharedGC != null)
				sharedGC._dispose();
		}
	}

	class AddNotifyRunnable implements Runnable {
		public void run() {
			_addNotify();
		}
	}

	class RemoveNotifyRunnable implements Runnable {
		public void run() {
			_removeNotify();
		}
	}

	boolean isDisplayThread() {
		return ((BBToolkit) getToolkit()).isDisplayThread();
	}

	void syncExec(Runnable runnable) {
		BBToolkit.syncExec(runnable);
	}

	protected Component() {
		// TBD this is incorrect if subclass is not explicit about this
		_visible = true;
		_enabled = true;
		// valid is false initially
	}

	public boolean action(Event event, Object arg) {
		return false;
	}

	public synchronized void add(PopupMenu popup) {
		if (popup != null)
			popup.parent = this;
	}

	public synchronized void addComponentListener(ComponentListener l) {
		addEventListener(l);
		componentListener = AWTEventMulticaster.add(componentListener, l);
	}

	void addEventListener(EventListener l) {
		newEventsOnly = true;
	}

	public synchronized void addFocusListener(FocusListener l) {
		addEventListener(l);
		focusListener = AWTEventMulticaster.add(focusListener, l);
	}

	public synchronized void addKeyListener(KeyListener l) {
		addEventListener(l);
		keyListener = AWTEventMulticaster.add(keyListener, l);
	}

	public synchronized void addMouseListener(MouseListener l) {
		addEventListener(l);
		mouseListener = AWTEventMulticaster.add(mouseListener, l);
	}

	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		addEventListener(l);
		mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, l);
	}

	public void addNotify() {
		synchronized (getTreeLock()) {
			if (!isDisplayThread()) {
				syncExec(new AddNotifyRunnable());
			} else {
				_addNotify();
			}
		}
	}
	
	void _addNotify() {
		
		_created = true;
		
		if (widget != null) {
			
			addSWTListeners();
			widget.setData(this);
			setBoundsInSWTWidget(_getX(), _getY(), _getWidth(), _getHeight());
			widget.setEnabled(isEnabled());
			widget.setVisible(isVisible());
			widget.setCursor(cursor == null ? null : cursor.getSWTCursor());
			Color color = getForeground();
			widget.setForeground(color == null ? null : color.getSWTColor());
			color = getBackground();
			widget.setBackground(color == null ? null : color.getSWTColor());
			Font font = getFont();
			widget.setFont(font == null ? null : font.getSWTFont());
			
			adjustZOrder();
		}
		
		// mark this component invalid - will be validated before
		// it gets painted
		invalidate();
	}
	
	void addSWTListeners () {
		widget.addListener(SWT.KeyDown, swtListener);
		widget.addListener(SWT.Traverse, swtListener);
		widget.addListener(SWT.KeyUp, swtListener);
		widget.addListener(SWT.MouseDown, swtListener);
		widget.addListener(SWT.MouseUp, swtListener);
		widget.addListener(SWT.MouseMove, swtListener);
		widget.addListener(SWT.MouseEnter, swtListener);
		widget.addListener(SWT.MouseExit, swtListener);
		widget.addListener(SWT.FocusIn, swtListener);
		widget.addListener(SWT.FocusOut, swtListener);
		widget.addListener(SWT.Dispose, new SharedGCDisposeListener());
		if (widget instanceof org.eclipse.swt.widgets.Canvas) {
			widget.addListener(SWT.Paint, swtListener);
		}
	}
	
	void adjustZOrder() {

		/*
		 * Note. Components may not have a native widget depending on whether
		 * there is a lightweight component higher in the hierarchy. This means
		 * that when performing z-order adjustments, it is necessary to walk the
		 * array of parent sibling components looking for the next native widget.
		 */
		
		int position = parent.indexOf(this);
			
		for (int i = position + 1; i < parent.ncomponents; i++) {
			Component nextComp = parent.component[i];
			if (nextComp.isLightweight()) continue;	 /* if the sibling is lightweight, continue */
			Control nextWidget = nextComp.widget;
			if (nextWidget != null) {
				widget.moveAbove(nextWidget);
			}
			return;
		}
	}

	public Rectangle bounds() {
		return getBounds();
	}

	public int checkImage(Image image, ImageObserver observer) {
		return checkImage(image, -1, -1, observer);
	}

	public int checkImage(Image image, int width, int height,
			ImageObserver observer) {
		return getToolkit().checkImage(image, width, height, observer);
	}

	String classNonlocalizedName() {
		return "component";
	}

	protected AWTEvent coalesceEvents(AWTEvent existing, AWTEvent newEvent) {
		if (existing instanceof MouseEvent) {
			if (existing.getID() == MouseEvent.MOUSE_MOVED
					|| existing.getID() == MouseEvent.MOUSE_DRAGGED) {
				return newEvent;
			}
		} else if (existing instanceof PaintEvent) {
			PaintEvent result = (PaintEvent) existing;
			Rectangle rectExisting = result.getUpdateRect();
			Rectangle rectNew = ((PaintEvent) newEvent).getUpdateRect();
			result.setUpdateRect(rectExisting.union(rectNew));
			return result;
		}
		return null;
	}

	public boolean contains(int x, int y) {
		return 0 <= x && 0 <= y && x < _getWidth() && y < _getHeight();
	}

	public boolean contains(Point point) {
		return contains(point.x, point.y);
	}

	public Image createImage(ImageProducer producer) {
		return getToolkit().createImage(producer);
	}

	public Image createImage(int width, int height) {
		return new BBImage(this, width, height);
	}

	public void deliverEvent(Event event) {
		postEvent(event);
	}

	public void disable() {
		setEnabled(false);
	}

	protected final void disableEvents(long eventsToDisable) {
		eventMask &= ~eventsToDisable;
	}

	public final void dispatchEvent(final AWTEvent event) {
		dispatchEventImpl(event);
	}

	void dispatchEventImpl(final AWTEvent event) {

		// handling for PaintRects

		/*
		 * If the event is a paint event, clip the graphics to the update rect
		 * and paint.
		 * 
		 * Also, if an update event is for a native widget that is not a
		 * Canvas, the widget region is redrawn as well.
		 */
		final Rectangle damageRect = event instanceof PaintEvent ? ((PaintEvent) event)
				.getUpdateRect()
				: null;
		if (damageRect != null) {
			if (damageRect.width <= 0 || damageRect.height <= 0)
				return;
			
			if (widget == null || widget.isDisposed())
				return;

			Graphics g = getGraphics();
			if (g == null) return;
			try {
				g.clipRect(damageRect.x, damageRect.y, damageRect.width,
					damageRect.height);
			} catch (NullPointerException e) {
				return;
			}
			switch (event.getID()) {
				case PaintEvent.PAINT:
					paint(g);
					break;
				case PaintEvent.UPDATE:
					if (!isLightweight() && !(widget instanceof org.eclipse.swt.widgets.Canvas)) {
						syncExec(new Runnable() {
							public void run() {
								if (widget != null) {
									Point point = translateToSWT(new Point(damageRect.x, damageRect.y));
									widget.redraw(point.x, point.y, damageRect.width, damageRect.height, false);	
								}
							}
						});
					}
					update(g);
					break;
			}
			g.dispose();
		}

		/*
		 * Handle the CTRL-SHIFT-F1 key combination by listing the current
		 * component hierarchy. TAB and SHIFT-TAB events provide transfer focus
		 * behaviour.
		 */
		if (event.getID() == KeyEvent.KEY_PRESSED
				&& event instanceof KeyEvent) {
			KeyEvent keyE = (KeyEvent) event;
			if (keyE.isControlDown() && keyE.isShiftDown()
					&& keyE.getKeyCode() == KeyEvent.VK_F1) {
				Window window = getWindow();
				if (window != null) {
					window.list();
				}
			} else {
				if (keyE.getKeyCode() == KeyEvent.VK_TAB) {
					if (keyE.isControlDown() || !wantsAllKeys()) {
						transferFocus(!keyE.isShiftDown());
					}
				}
			}
		}

		if (newEventsOnly) {
			if (isEventEnabled(event)) {
				processEvent(event);
			}
		} else {
			Event event10 = event.convertTo10();
			if (event10 != null) {
				postEvent(event10);
			}
		}
	}

	public void doLayout() {
	}

	public void enable() {
		setEnabled(true);
	}

	public void enable(boolean enabled) {
		setEnabled(enabled);
	}

	protected final void enableEvents(long eventsToEnable) {
		newEventsOnly = true;
		eventMask |= eventsToEnable;
	}

	int modifiersFrom(org.eclipse.swt.widgets.Event event) {
		int stateMask = event.stateMask;
		if (stateMask == 0)
			return 0;
		int modifiers = 0;
		if ((stateMask & SWT.ALT) != 0)
			modifiers |= InputEvent.ALT_MASK;
		if ((stateMask & SWT.CONTROL) != 0)
			modifiers |= InputEvent.CTRL_MASK;
		if ((stateMask & SWT.SHIFT) != 0)
			modifiers |= InputEvent.SHIFT_MASK;
		if ((stateMask & SWT.BUTTON1) != 0)
			modifiers |= InputEvent.BUTTON1_MASK;
		if ((stateMask & SWT.BUTTON2) != 0)
			modifiers |= InputEvent.BUTTON2_MASK;
		if ((stateMask & SWT.BUTTON3) != 0)
			modifiers |= InputEvent.BUTTON3_MASK;
		return modifiers;
	}

	int mouseButtonFrom(org.eclipse.swt.widgets.Event e) {
		if (e.button == 1)
			return InputEvent.BUTTON1_MASK;
		if (e.button == 2)
			return InputEvent.BUTTON2_MASK;
		if (e.button == 3)
			return InputEvent.BUTTON3_MASK;
		return 0;
	}

	int keyCodeFrom(org.eclipse.swt.widgets.Event e) {
		if (e.keyCode != 0) {
			switch (e.keyCode) {
				case SWT.ALT:
					return KeyEvent.VK_ALT;
				case SWT.SHIFT:
					return KeyEvent.VK_SHIFT;
				case SWT.CONTROL:
					return KeyEvent.VK_CONTROL;
				case SWT.ARROW_DOWN:
					return KeyEvent.VK_DOWN;
				case SWT.ARROW_UP:
					return KeyEvent.VK_UP;
				case SWT.ARROW_RIGHT:
					return KeyEvent.VK_RIGHT;
				case SWT.ARROW_LEFT:
					return KeyEvent.VK_LEFT;
				case SWT.PAGE_DOWN:
					return KeyEvent.VK_PAGE_DOWN;
				case SWT.PAGE_UP:
					return KeyEvent.VK_PAGE_UP;
				case SWT.HOME:
					return KeyEvent.VK_HOME;
				case SWT.END:
					return KeyEvent.VK_END;
				case SWT.INSERT:
					return KeyEvent.VK_INSERT;
				case SWT.F1:
					return KeyEvent.VK_F1;
				case SWT.F2:
					return KeyEvent.VK_F2;
				case SWT.F3:
					return KeyEvent.VK_F3;
				case SWT.F4:
					return KeyEvent.VK_F4;
				case SWT.F5:
					return KeyEvent.VK_F5;
				case SWT.F6:
					return KeyEvent.VK_F6;
				case SWT.F7:
					return KeyEvent.VK_F7;
				case SWT.F8:
					return KeyEvent.VK_F8;
				case SWT.F9:
					return KeyEvent.VK_F9;
				case SWT.F10:
					return KeyEvent.VK_F10;
				case SWT.F11:
					return KeyEvent.VK_F11;
				case SWT.F12:
					return KeyEvent.VK_F12;
			}
		}
		if (e.character != 0) {
			if (e.character >= '0' && e.character <= '9'
					|| e.character >= 'A' && e.character <= 'Z')
				return e.character;
			if (e.character >= 'a' && e.character <= 'z') {
				return e.character - 'a' + 'A';
			}
			// Ctrl+letter gives a control character; Tab, Enter and Backspace keep their own
			if ((e.stateMask & SWT.CONTROL) != 0 && e.character >= '\u0001'
					&& e.character <= '\u001a' && e.keyCode != e.character) {
				return e.character + 'A' - 1;
			}
			if (e.character == '\r')
				return KeyEvent.VK_ENTER;
			if (e.character == '`')
				return KeyEvent.VK_BACK_QUOTE;
			if (e.character == '\'')
				return KeyEvent.VK_QUOTE;
			if ((e.stateMask & SWT.SHIFT) != 0) {
				switch (e.character) {
					case '!':
						return '1';
					case '#':
						return '3';
					case '$':
						return '4';
					case '%':
						return '5';
					case '&':
						return '7';
					case '*':
						return '8';
					case '(':
						return '9';
					case ')':
						return '0';
					case ':':
						return ';';
					case '>':
						return '.';
					case '?':
						return '/';
					case '_':
						return '-';
					case '<':
						return ',';
					case '+':
						return '=';
					case '{':
						return '[';
					case '}':
						return ']';
					case '|':
						return '\\';
					case '^':
						return '6';
					case '"':
						return KeyEvent.VK_QUOTE;
					case '~':
						return KeyEvent.VK_BACK_QUOTE;
					case '@':
						return '2';
				}
			}
			return e.character;
		}
		return 0;
	}

	char keyCharFrom(org.eclipse.swt.widgets.Event e) {
		if (e.character == '\r')
			return '\n';
		if (e.character == 0)
			return '\0';
		return e.character;
	}

	boolean popupTrigger(org.eclipse.swt.widgets.Event e) {
		if (e.type == SWT.MouseUp && e.button == 3)
			return true;
		return false;
	}

	void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
		switch (e.type) {
			case SWT.KeyDown:
			case SWT.KeyUp:
				generateKeyEvent(this, e);
				break;
			case SWT.MouseDown:
			case SWT.MouseUp:
			case SWT.MouseMove:
			case SWT.MouseEnter:
			case SWT.MouseExit:
				generateMouseEvent(this, e, e.x, e.y);
				break;
			case SWT.Paint:
				generatePaintEvent(this, e);
				break;
			case SWT.FocusIn:
				generateFocusEvent(this, e, false);
				break;
			case SWT.FocusOut: {
				// the focus loss is temporary if there is no new focus or
				// the new focus is in a different Shell
				Control eTopParent = (Control) e.widget;
				while (eTopParent.getParent() != null) {
					eTopParent = eTopParent.getParent();
				}

				Control focus = eTopParent.getDisplay().getFocusControl();
				Control focusTopParent = null;
				if (focus != null) {
					focusTopParent = focus;
					while (focusTopParent.getParent() != null) {
						focusTopParent = focusTopParent.getParent();
					}
				}
				boolean temporary = focus == null || focusTopParent != eTopParent;
				generateFocusEvent(this, e, temporary);
				break;
			}
			case SWT.Traverse: {
				/*
				 * Native traversal is suppressed; TAB and SHIFT-TAB traversal
				 * is handled as part of the key event processing in
				 * dispatchEventImpl().
				 */
				e.doit = false;
				break;
			}
		}
	}

	void generateFocusEvent(Component source, org.eclipse.swt.widgets.Event e,
			boolean temporary) {
		if (e.type == SWT.FocusIn) {
			Window window = getWindow();
			if (window != null)
				window.setFocus(source);
			postEvent(new FocusEvent(source, FocusEvent.FOCUS_GAINED, temporary));
		} else {
			postEvent(new FocusEvent(source, FocusEvent.FOCUS_LOST, temporary));
		}
	}

	boolean shouldGenerateKeyTypedEvent(char keyChar) {
		/*
		 * A key typed event is generated for defined characters that are not
		 * ISO control characters, and for backspace, tab, newline and escape.
		 * The character '\0' never generates one.
		 */
		if (keyChar == '\0')
			return false;
		if ((Character.isDefined(keyChar) && !Character.isISOControl(keyChar)))
			return true;

		switch (keyChar) {
			case '\b':
			case '\t':
			case '\n':
			case '\u001B':
				return true;
			default:
				return false;
		}
	}

	void generateKeyEvent(Component source, org.eclipse.swt.widgets.Event e) {
		long time = System.currentTimeMillis();
		int mods = modifiersFrom(e);
		int keyCode = keyCodeFrom(e);
		char keyChar = keyCharFrom(e);

		if (e.type == SWT.KeyDown) {
			postEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, time, mods,
					keyCode, keyChar));
			if (shouldGenerateKeyTypedEvent(keyChar))
				postEvent(new KeyEvent(source, KeyEvent.KEY_TYPED, time, mods,
						KeyEvent.VK_UNDEFINED, keyChar));
		} else {
			// SWT.KeyUp
			postEvent(new KeyEvent(source, KeyEvent.KEY_RELEASED, time, mods,
					keyCode, keyChar));
		}
	}

	void generateMouseEntered(Component source, org.eclipse.swt.widgets.Event e,
			long time, int x, int y) {
		//SWT.MouseEnter
		// ignore modifiers that were set before the event
		postEvent(new MouseEvent(source, MouseEvent.MOUSE_ENTERED, time, 0, x, y,
				0, false));
	}

	void generateMouseExited(Component source, org.eclipse.swt.widgets.Event e,
			long time, int x, int y) {
		//SWT.MouseExit
		// ignore modifiers that were set before the event
		postEvent(new MouseEvent(source, MouseEvent.MOUSE_EXITED, time, 0, x,
				y, 0, false));
	}

	void generateMousePressed(Component source, org.eclipse.swt.widgets.Event e,
			long time, int x, int y) {
		//SWT.MouseDown
		int mods = modifiersFrom(e);
		int button = mouseButtonFrom(e);
		mods |= button;
		if (time - LastClickTime > e.widget.getDisplay().getDoubleClickTime()) {
			ClickCount = 1;
		} else {
			ClickCount++;
		}
		LastClickTime = time;

		postEvent(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, time, mods,
				x, y, ClickCount, popupTrigger(e)));
	}

	void generateMouseReleased(Component source, org.eclipse.swt.widgets.Event e,
			long time, int x, int y) {
		//SWT.MouseUp
		int mods = modifiersFrom(e);
		int button = mouseButtonFrom(e);
		mods |= button;

		postEvent(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, time, mods,
				x, y, ClickCount, popupTrigger(e)));

		// we need to send a click only if there was no mouse drag
		// before the release
		if (!MouseDrag) {
			postEvent(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, time, mods, x, y,
					ClickCount, false));
		} else {
			MouseDrag = false;
		}
	}

	void generateMouseMoved(Component source, org.eclipse.swt.widgets.Event e,
			long time, int x, int y) {
		//SWT.MouseMove
		int mods = modifiersFrom(e);
		// ALT_MASK is also BUTTON2_MASK, so whether a button is held is read from the SWT state.
		if ((mods & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) != 0
				&& (e.stateMask & (SWT.BUTTON1 | SWT.BUTTON2 | SWT.BUTTON3)) == 0) {
			int id = MouseEvent.MOUSE_MOVED;
			LastClickTime = 0;
			ClickCount = 0;
			postEvent(new MouseEvent(source, id, time, mods, x, y, 0, false));
			return;
		}
		int id;
		if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
			id = MouseEvent.MOUSE_DRAGGED;
			MouseDrag = true;
		} else {
			id = MouseEvent.MOUSE_MOVED;
		}
		LastClickTime = 0;
		ClickCount = 0;
		postEvent(new MouseEvent(source, id, time, mods, x, y, 0, false));
	}

	void generateMouseEvent(Component source, org.eclipse.swt.widgets.Event e, int x, int y) {
		// filter duplicate mouse-move events
		if (e.type == SWT.MouseMove && x == LastMouseLocation.x
				&& y == LastMouseLocation.y)
			return;
		LastMouseLocation.x = x;
		LastMouseLocation.y = y;

		long time = System.currentTimeMillis();

		switch (e.type) {
			case SWT.MouseDown:
				generateMousePressed(source, e, time, x, y);
				break;
			case SWT.MouseUp:
				generateMouseReleased(source, e, time, x, y);
				break;
			case SWT.MouseMove:
				generateMouseMoved(source, e, time, x, y);
				break;
			case SWT.MouseEnter:
				generateMouseEntered(source, e, time, x, y);
				break;
			case SWT.MouseExit:
				generateMouseExited(source, e, time, x, y);
				break;
		}
	}

	void generatePaintEvent(Component source, org.eclipse.swt.widgets.Event e) {
		Insets insets = source._getInsets();
		postEvent(new PaintEvent(source, PaintEvent.PAINT, new Rectangle(e.x
				+ insets.left, e.y + insets.top, e.width, e.height)));
	}

	public float getAlignmentX() {
		return CENTER_ALIGNMENT;
	}

	public float getAlignmentY() {
		return CENTER_ALIGNMENT;
	}

	public Color getBackground() {
		if (background != null)
			return background;
		if (parent != null)
			return parent.getBackground();
		return null;
	}

	public Rectangle getBounds() {
		return getBounds(null);
	}

	public Rectangle getBounds(Rectangle rect) {
		if (rect == null)
			rect = new Rectangle();
		rect.x = _getX();
		rect.y = _getY();
		rect.width = _getWidth();
		rect.height = _getHeight();
		return rect;
	}

	public ColorModel getColorModel() {
		return getToolkit().getColorModel();
	}

	public Component getComponentAt(Point point) {
		return getComponentAt(point.x, point.y);
	}

	public Component getComponentAt(int x, int y) {
		if (contains(x, y))
			return this;
		return null;
	}

	public Cursor getCursor() {
		if (cursor != null)
			return cursor;
		if (parent != null)
			return parent.getCursor();
		return Cursor.getDefaultCursor();
	}

	public Font getFont() {
		if (font != null)
			return font;
		if (parent != null)
			return parent.getFont();
		return null;
	}

	public FontMetrics getFontMetrics(Font f) {
		return getToolkit().getFontMetrics(f);
	}

	public Color getForeground() {
		if (foreground != null)
			return foreground;
		if (parent != null)
			return parent.getForeground();
		return null;
	}

	public Graphics getGraphics() {
		if (isLightweight()) {
			if (parent != null) {
				Graphics g = parent.getGraphics();
				if (g == null)
					return null;
				g.translate(_getX(), _getY());
				// TBD clipping
				g.clipRect(0, 0, _getWidth(), _getHeight());
				g.setColor(getForeground());
				g.setFont(getFont());
				return g;
			} else {
				return null;
			}
		} else {
			if (widget == null || widget.isDisposed()) {
				return null;
			}
			// TBD - must examine lightweight parents to do clipping
			// and lightweight children to do exclusions of their regions
			if (BBGraphicsDebug.Debug)
				return new BBGraphicsDebug(this);
			else
				return new BBGraphics(this);
		}
	}

	public GraphicsConfiguration getGraphicsConfiguration() {
		throw new RuntimeException("not implemented");
	}

	Insets _getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public int getHeight() {
		return _getHeight();
	}

	int _getHeight() {
		return _height;
	}

	public Locale getLocale() {
		if (locale == null) {
			if (parent == null)
				throw new IllegalComponentStateException();
			return parent.getLocale();
		}
		return locale;
	}

	public Point getLocation() {
		return getLocation(null);
	}

	public Point getLocation(Point point) {
		if (point == null)
			point = new Point();
		point.x = _getX();
		point.y = _getY();
		return point;
	}

	public Point getLocationOnScreen() {
		if (!isDisplayThread()) {
			final IllegalComponentStateException[] thrown = new IllegalComponentStateException[1];
			final Point[] result = new Point[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						result[0] = _getLocationOnScreen();
					} catch(IllegalComponentStateException e) {
						thrown[0] = e;
					}
				}
			});
			if (thrown[0] != null) throw thrown[0];
			return result[0];
		}
		
		return _getLocationOnScreen();
	}

	Point _getLocationOnScreen() {
		if (!isShowing()) {
			throw new IllegalComponentStateException();
		}

		org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(0, 0);
		
		Component temp;
		for (temp = this; temp != null && temp.isLightweight(); temp = temp.parent) {
			point.x += temp._getX();
			point.y += temp._getY();
		}
		
		if (temp != null) {
			Insets insets = temp._getInsets();
			point.x -= insets.left;
			point.y -= insets.top;
			point = temp.widget.toDisplay(point);
		}
		
		return new Point(point.x, point.y);
	}

	public Dimension getMaximumSize() {
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	public Dimension getMinimumSize() {
		if (!isDisplayThread()) {
			final Dimension[] result = new Dimension[1];

			syncExec(new Runnable() {
				public void run() {
					result[0] = _getMinimumSize();
				}
			});
			return result[0];

		}

		return _getMinimumSize();
	}

	Dimension _getMinimumSize() {
		if (widget == null)
			return getSize(null);
		Point hint = _preferredSizeHint();
		org.eclipse.swt.graphics.Point swtSize = widget.computeSize(hint.x, hint.y);
		return new Dimension(swtSize.x, swtSize.y);
	}

	Point _preferredSizeHint() {
		return new Point(-1, -1);
	}

	public String getName() {
		if (!nameExplicitlySet && name == null) {
			String tempName = classNonlocalizedName();
			if (tempName != null) {
				name = tempName + (nameCounter++);
			}
		}
		return name;
	}

	Container getNativeParent() {
		Container temp = parent;
		while (temp != null && temp.isLightweight())
			temp = temp.getParent();
		return temp;
	}

	public Container getParent() {
		return parent;
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	synchronized BBGraphics.SharedGC getSharedGC() {
		if (widget != null && !widget.isDisposed()) {
			if (sharedGC == null) {
				sharedGC = new BBGraphics.SharedGC(this);
			}
			return sharedGC;
		}
		return null;
	}

	public Dimension getSize() {
		return getSize(null);
	}

	public Dimension getSize(Dimension size) {
		if (size == null)
			size = new Dimension();
		size.width = _getWidth();
		size.height = _getHeight();
		return size;
	}

	public Toolkit getToolkit() {
		if (parent != null)
			return parent.getToolkit();
		return Toolkit.getDefaultToolkit();
	}

	public final Object getTreeLock() {
		if (EventQueue.isDispatchThread()) {
			return TREE_LOCK;
		}
		if (isDisplayThread()) {
			return new Object();
		}

		return TREE_LOCK;
	}

	public int getWidth() {
		return _getWidth();
	}

	int _getWidth() {
		return _width;
	}

	Window getWindow() {
		if (parent == null)
			return null;
		return parent.getWindow();
	}

	public int getX() {
		return _getX();
	}

	int _getX() {
		return _x;
	}

	public int getY() {
		return _getY();
	}

	int _getY() {
		return _y;
	}

	public boolean gotFocus(Event event, Object what) {
		return false;
	}

	public boolean handleEvent(Event event) {
		switch (event.id) {
			case Event.ACTION_EVENT:
				return action(event, event.arg);
			case Event.GOT_FOCUS:
				return gotFocus(event, event.arg);
			case Event.KEY_ACTION:
			case Event.KEY_PRESS:
				return keyDown(event, event.key);
			case Event.KEY_ACTION_RELEASE:
			case Event.KEY_RELEASE:
				return keyUp(event, event.key);
			case Event.LOST_FOCUS:
				return lostFocus(event, event.arg);
			case Event.MOUSE_DOWN:
				return mouseDown(event, event.x, event.y);
			case Event.MOUSE_DRAG:
				return mouseDrag(event, event.x, event.y);
			case Event.MOUSE_ENTER:
				return mouseEnter(event, event.x, event.y);
			case Event.MOUSE_EXIT:
				return mouseExit(event, event.x, event.y);
			case Event.MOUSE_MOVE:
				return mouseMove(event, event.x, event.y);
			case Event.MOUSE_UP:
				return mouseUp(event, event.x, event.y);
			default:
				return false;
		}
	}

	public boolean hasFocus() {

		Window window = getWindow();
		if (window == null)
			return false;
		if (this == window.getFocusOwner())
			return true;
		return false;
	}

	public void hide() {
		_show(false);
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		if ((flags & (ALLBITS | FRAMEBITS)) != 0) {
			Graphics g = getGraphics();
			if (g == null)
				return true;
			g.setClip(0, 0, _getWidth(), _getHeight());
			repaint();
			g.dispose();
		}
		return true;
	}

	public boolean inside(int x, int y) {
		return 0 <= x && 0 <= y && x < _getWidth() && y < _getHeight();
	}

	public void invalidate() {
		_valid = false;
		if (parent != null && parent.isValid())
			parent.invalidate();
	}

	public boolean isDisplayable() {
		return _isDisplayable();
	}

	boolean _isDisplayable() {
		if (isLightweight()) {
			Container nativeParent = getNativeParent();
			if (nativeParent == null)
				return false;
			if (nativeParent.widget == null)
				return false;
			return true;
		} else {
			if (widget != null)
				return true;
			return false;
		}
	}

	public boolean isDoubleBuffered() {
		return false;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	boolean isEventEnabled(AWTEvent event) {
		if (event instanceof MouseEvent) {
			switch (event.getID()) {
				case MouseEvent.MOUSE_DRAGGED:
				case MouseEvent.MOUSE_MOVED:
					if ((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) == 0
							&& mouseMotionListener == null)
						return false;
					return true;
				default:
					if ((eventMask & AWTEvent.MOUSE_EVENT_MASK) == 0
							&& mouseListener == null)
						return false;
					return true;
			}
		} else if (event instanceof KeyEvent) {
			if ((eventMask & AWTEvent.KEY_EVENT_MASK) == 0 && keyListener == null)
				return false;
			return true;
		} else if (event instanceof FocusEvent) {
			if ((eventMask & AWTEvent.FOCUS_EVENT_MASK) == 0 && focusListener == null)
				return false;
			return true;
		} else if (event instanceof ComponentEvent) {
			if ((eventMask & AWTEvent.COMPONENT_EVENT_MASK) == 0
					&& componentListener == null)
				return false;
			return true;
		}
		return true;
	}

	public boolean isFocusTraversable() {
		return isFocusTraversableImpl();
	}

	boolean isFocusTraversableImpl() {
		return false;
	}

	public boolean isLightweight() {
		return _isLightweight();
	}

	boolean _isLightweight() {
		return true;
	}

	boolean isMouseEventEnabled() {

		// mouse events are wanted if either mouse or mouse motion events
		// are enabled or have listeners
		if ((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) == 0
				&& mouseMotionListener == null
				&& (eventMask & AWTEvent.MOUSE_EVENT_MASK) == 0
				&& mouseListener == null)
			return false;

		return true;

	}

	public boolean isOpaque() {
		return _isOpaque();
	}

	boolean _isOpaque() {
		return false;
	}

	public boolean isShowing() {
		if (isVisible()) {
			if (parent != null && parent.isShowing())
				return true;
		}
		return false;
	}

	public boolean isValid() {
		return _isValid();
	}

	boolean _isValid() {
		return _valid;
	}

	public boolean isVisible() {
		return _visible;
	}

	public boolean keyDown(Event event, int key) {
		return false;
	}

	public boolean keyUp(Event event, int key) {
		return false;
	}

	public void layout() {
	}

	public void list() {
		list(System.out);
	}

	public void list(PrintStream stream) {
		list(stream, 0);
	}

	public void list(PrintWriter writer) {
		list(writer, 0);
	}

	public void list(PrintStream stream, int indent) {
		indent = indent < 0 ? 0 : indent;
		for (int i = 0; i < indent; i++)
			stream.print(' ');
		stream.println(this);
	}

	public void list(PrintWriter writer, int indent) {
		indent = indent < 0 ? 0 : indent;
		for (int i = 0; i < indent; i++)
			writer.print(' ');
		writer.println(this);
	}

	public Component locate(int x, int y) {
		return getComponentAt(x, y);
	}

	public Point location() {
		return getLocation();
	}

	public boolean lostFocus(Event event, Object what) {
		return false;
	}

	public Dimension minimumSize() {
		return getMinimumSize();
	}

	public boolean mouseDown(Event event, int x, int y) {
		return false;
	}

	public boolean mouseDrag(Event event, int x, int y) {
		return false;
	}

	public boolean mouseEnter(Event event, int x, int y) {
		return false;
	}

	public boolean mouseExit(Event event, int x, int y) {
		return false;
	}

	public boolean mouseMove(Event event, int x, int y) {
		return false;
	}

	public boolean mouseUp(Event event, int x, int y) {
		return false;
	}

	public void move(int x, int y) {
		setBounds(x, y, _getWidth(), _getHeight());
	}

	public void nextFocus() {
		transferFocus();
	}

	boolean transferFocus(boolean forward) {
		final Container parent = this.parent;
		if (parent != null) {
			int inc, last;
			if (forward) {
				inc = 1;
				last = parent.ncomponents;
			} else {
				inc = -1;
				last = -1;
			}
			for (int index = parent.indexOf(this) + inc; index != last; index += inc) {
				if (parent.component[index].requestFocus(forward))
					return true;
			}
			return parent.transferFocus(forward);
		}
		return requestFocus(forward);
	}

	boolean primRequestFocus(boolean forward) {
		if (isFocusTraversable() && isEnabled() && isVisible()
				&& isDisplayable()) {
			requestFocus();
			return true;
		}
		return false;
	}

	boolean requestFocus(boolean forward) {
		return primRequestFocus(forward);
	}

	public void paint(Graphics g) {
	}

	public void paintAll(Graphics g) {
		paint(g);
	}

	protected String paramString() {
		StringBuffer sb = new StringBuffer();
		Rectangle r = getBounds();
		sb.append(getName());
		sb.append(",");
		sb.append(r.x);
		sb.append(",");
		sb.append(r.y);
		sb.append(",");
		sb.append(r.width);
		sb.append("x");
		sb.append(r.height);
		if (!isVisible())
			sb.append(",hidden");
		if (!isEnabled())
			sb.append(",disabled");
		if (!isValid())
			sb.append(",invalid");
		if (isLightweight())
			sb.append(",lightweight");
		return sb.toString();
	}

	public boolean postEvent(Event event) {
		if (!handleEvent(event) && parent != null) {
			Point location = getLocation();
			event.translate(location.x, location.y);
			return parent.postEvent(event);
		}
		return false;
	}

	void postEvent(AWTEvent event) {
		getToolkit().getSystemEventQueue().postEvent(event);
	}

	public Dimension preferredSize() {
		return getPreferredSize();
	}

	public boolean prepareImage(Image image, ImageObserver observer) {
		return prepareImage(image, -1, -1, observer);
	}

	public boolean prepareImage(Image img, int w, int h,
			ImageObserver observer) {
		return getToolkit().prepareImage(img, w, h, observer);
	}

	public void print(Graphics g) {
		paint(g);
	}

	public void printAll(Graphics g) {
		print(g);
	}

	protected void processComponentEvent(ComponentEvent event) {
		if (componentListener == null)
			return;
		switch (event.getID()) {
			case ComponentEvent.COMPONENT_RESIZED:
				componentListener.componentResized(event);
				break;
			case ComponentEvent.COMPONENT_MOVED:
				componentListener.componentMoved(event);
				break;
			case ComponentEvent.COMPONENT_SHOWN:
				componentListener.componentShown(event);
				break;
			case ComponentEvent.COMPONENT_HIDDEN:
				componentListener.componentHidden(event);
				break;
			default:
				return;
		}
	}

	protected void processEvent(AWTEvent event) {
		if (event instanceof MouseEvent) {
			switch (event.getID()) {
				case MouseEvent.MOUSE_MOVED:
				case MouseEvent.MOUSE_DRAGGED:
					processMouseMotionEvent((MouseEvent) event);
					break;
				default:
					processMouseEvent((MouseEvent) event);
			}
		} else if (event instanceof KeyEvent) {
			processKeyEvent((KeyEvent) event);
		} else if (event instanceof FocusEvent) {
			processFocusEvent((FocusEvent) event);
		} else if (event instanceof ComponentEvent) {
			processComponentEvent((ComponentEvent) event);
		}
	}

	protected void processFocusEvent(FocusEvent event) {
		if (focusListener == null)
			return;
		switch (event.getID()) {
			case FocusEvent.FOCUS_LOST:
				focusListener.focusLost(event);
				break;
			case FocusEvent.FOCUS_GAINED:
				focusListener.focusGained(event);
				break;
			default:
				return;
		}
	}

	protected void processKeyEvent(KeyEvent event) {
		if (keyListener == null)
			return;
		switch (event.getID()) {
			case KeyEvent.KEY_PRESSED:
				keyListener.keyPressed(event);
				break;
			case KeyEvent.KEY_RELEASED:
				keyListener.keyReleased(event);
				break;
			case KeyEvent.KEY_TYPED:
				keyListener.keyTyped(event);
				break;
			default:
				return;
		}
	}

	protected void processMouseEvent(MouseEvent event) {
		if (mouseListener == null)
			return;
		switch (event.getID()) {
			case MouseEvent.MOUSE_CLICKED:
				mouseListener.mouseClicked(event);
				break;
			case MouseEvent.MOUSE_PRESSED:
				mouseListener.mousePressed(event);
				break;
			case MouseEvent.MOUSE_RELEASED:
				mouseListener.mouseReleased(event);
				break;
			case MouseEvent.MOUSE_ENTERED:
				mouseListener.mouseEntered(event);
				break;
			case MouseEvent.MOUSE_EXITED:
				mouseListener.mouseExited(event);
				break;
			default:
				return;
		}
	}

	protected void processMouseMotionEvent(MouseEvent event) {
		if (mouseMotionListener == null)
			return;
		switch (event.getID()) {
			case MouseEvent.MOUSE_MOVED:
				mouseMotionListener.mouseMoved(event);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				mouseMotionListener.mouseDragged(event);
				break;
			default:
				return;
		}
	}

	void recreate() {
		removeNotify();
		addNotify();
	}

	public synchronized void remove(MenuComponent menu) {
	}

	public synchronized void removeComponentListener(ComponentListener l) {
		componentListener = AWTEventMulticaster.remove(componentListener, l);
	}

	public synchronized void removeFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.remove(focusListener, l);
	}

	public synchronized void removeKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.remove(keyListener, l);
	}

	public synchronized void removeMouseListener(MouseListener l) {
		mouseListener = AWTEventMulticaster.remove(mouseListener, l);
	}

	public synchronized void removeMouseMotionListener(MouseMotionListener l) {
		mouseMotionListener = AWTEventMulticaster.remove(mouseMotionListener, l);
	}

	public void removeNotify() {
		synchronized (getTreeLock()) {

			if (!isDisplayThread()) {
				syncExec(new RemoveNotifyRunnable());
				return;
			}

			_removeNotify();
		}
	}

	void _removeNotify() {
		if (widget != null) {
			Control temp = widget;
			widget = null;
			temp.setData(null);
			temp.dispose();
		}
		getToolkit().getSystemEventQueue().removeEvents(this);
		_created = false;
	}

	public void repaint() {
		repaint(0);
	}

	public void repaint(long tm) {
		repaint(0, 0, 0, _getWidth(), _getHeight());
	}

	public void repaint(int x, int y, int wd, int ht) {
		repaint(0, x, y, wd, ht);
	}

	public void repaint(long tm, int x, int y, int wd, int ht) {
		if (isLightweight()) {
			if (parent == null)
				return;
			// TBD - account for clipping
			int thisX = _getX();
			int thisY = _getY();
			int thisWidth = _getWidth();
			int thisHeight = _getHeight();

			/*
			 * Translate the requested area into the parent's coordinates and
			 * clamp its top left corner to this component's bounds.
			 */
			int transX = x + thisX;
			int transY = y + thisY;
			int left = transX > thisX ? transX : thisX;
			int top = transY > thisY ? transY : thisY;

			/*
			 * Clamp the bottom right corner to this component's bounds.
			 */
			int x1 = transX + wd;
			int x2 = thisX + thisWidth;
			int y1 = transY + ht;
			int y2 = thisY + thisHeight;
			int right = x1 < x2 ? x1 : x2;
			int bottom = y1 < y2 ? y1 : y2;

			parent.repaint(tm, left, top, right - left, bottom - top);
		} else if (widget != null) {
			postEvent(new PaintEvent(this, PaintEvent.UPDATE, new Rectangle(x,
					y, wd, ht)));
		}
	}

	public void requestFocus() {

		/*
		 * A native component without a widget cannot take focus, so the
		 * request is ignored.
		 */
		if (!isLightweight() && widget == null)
			return;

		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_requestFocus();
				}
			});
			return;
		}
		_requestFocus();
	}

	void _requestFocus() {
		Window window = getWindow();
		if (window == null)
			return;

		if (isLightweight()) {
			/*
			 * If we are now focus owner, return.
			 */
			Component oldFocus = window.getFocus();
			if (this == oldFocus)
				return;

			/*
			 * Get the old heavyweight focus owner (calculating the heavyweight
			 * parent if the focus owner is lightweight). It stays null if there
			 * was no focus owner.
			 */
			Component oldHwFocus = null;
			if (oldFocus != null) {
				if (oldFocus.isLightweight())
					oldHwFocus = oldFocus.getNativeParent();
				else
					oldHwFocus = oldFocus;
			}

			/*
			 * Get the heavyweight parent of the object asking for focus.
			 */
			Container newHwFocus = getNativeParent();

			/*
			 * If either of our heavyweight parents are null, return.
			 */
			if (oldHwFocus == null) {
				return;
			}
			if (newHwFocus == null) {
				return;
			}

			/*
			 * Make the component requesting focus the logical owner of the focus.
			 * However, if the new and old hardware components differ, pass the
			 * system focus through to them. Otherwise leave system focus where it
			 * is and manually inform the window of the new focus owner.
			 */
			newHwFocus.focusComponent = this;
			if (newHwFocus != oldHwFocus) {
				newHwFocus.widget.forceFocus();
			} else {
				oldFocus.postEvent(new FocusEvent(oldFocus, FocusEvent.FOCUS_LOST, false));
				window.setFocus(this);
				postEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED, false));
			}
		} else {
			_widgetRequestFocus();
		}
	}

	void _widgetRequestFocus() {
		if (widget != null)
			widget.forceFocus();
	}
	
	void resetCursor(Component compCursor) {
		postEvent(new ResetCursorEvent(this, this, 0, compCursor));	
	}

	public void reshape(final int x, final int y, final int wd, final int ht) {
		if (!isDisplayThread()) {
			_setBounds(x, y, wd, ht);
			if (widget != null) {
				syncExec(new Runnable() {
					public void run() {
						setBoundsInSWTWidget(x, y, wd, ht);
					}
				});
			}
			if (isValid())
				invalidate();
		} else {
			_setBounds(x, y, wd, ht);
			setBoundsInSWTWidget(x, y, wd, ht);
			if (isValid()) {
				invalidate();
			}
		}

	}

	public void resize(Dimension size) {
		setSize(size.width, size.height);
	}

	public void resize(int w, int h) {
		setBounds(_getX(), _getY(), w, h);
	}

	public void setBackground(final Color color) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setBackground(color);
				}
			});
			return;
		}
		_setBackground(color);
	}
	
	void _setBackground (Color color) {
		background = color;
		if (widget != null) {
			color = getBackground();
			widget.setBackground(color == null ? null : color.getSWTColor());
		}
	}

	public void setBounds(Rectangle bounds) {
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void setBounds(int x, int y, int width, int height) {
		reshape(x, y, width, height);
	}

	void _setBounds(int x, int y, int width, int height) {

		boolean moved = _getX() != x || _getY() != y;
		boolean resized = _getWidth() != width || _getHeight() != height;
		if (!moved && !resized) {
			return;
		}

		setBoundsImpl(x, y, width, height, true);

		if (resized)
			invalidate(); // Note that MOVED does not invalidate
		else if (moved && parent != null)
			parent.invalidate();

		// Windows do not post move and resize events here
		if (!(this instanceof Window)) {
			if (moved)
				postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
			if (resized)
				postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
		}
	}

	void setBoundsImpl(int x, int y, int width, int height, boolean needRepaint) {

		int oldX = _getX();
		int oldY = _getY();
		int oldWidth = _getWidth();
		int oldHeight = _getHeight();
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		
		if (isLightweight()) {
			if (isShowing() && needRepaint) {
				parent.repaint(oldX, oldY, oldWidth, oldHeight);
				parent.repaint(x, y, width, height);
			}
		}
	}

	void setBoundsInSWTWidget(int x, int y, int width, int height) {
		if (widget != null) {
			Point location = translateToSWT(new Point(x, y));
			widget.setBounds(location.x, location.y, width, height);
		}
	}

	public synchronized void setCursor(final Cursor cursor) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setCursor(cursor);
				}
			});
			return;
		}
		_setCursor(cursor);
	}

	void _setCursor(Cursor cursor) {
		Component nativeComponent = this;
		if (nativeComponent.widget == null) nativeComponent = getNativeParent();
		
		this.cursor = cursor;
		if (nativeComponent != null && nativeComponent.widget != null) {
			nativeComponent.widget
					.setCursor(cursor == null ? null : cursor.getSWTCursor());
		}
	}

	public void setEnabled(final boolean enabled) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setEnabled(enabled);
				}
			});
			return;
		}
		_setEnabled(enabled);
	}
	
	void _setEnabled(boolean enabled) {
		_enabled = enabled;
		if (widget != null) {
			widget.setEnabled(enabled);
		}
	}

	public void setFont(final Font componentFont) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setFont(componentFont);
				}
			});
			return;
		}
		_setFont(componentFont);
	}

	void _setFont(Font componentFont) {
		font = componentFont;
		if (widget != null) {
			widget.setFont(componentFont == null ? null : componentFont.getSWTFont());
		}

	}

	public void setForeground(final Color color) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setForeground(color);
				}
			});
			return;
		}
		_setForeground(color);
	}

	void _setForeground(Color color) {
		foreground = color;
		if (widget != null) {
			color = getForeground();
			widget.setForeground(color == null ? null : color.getSWTColor());
		}
	}

	public void setLocale(Locale l) {
		locale = l;
	}

	public void setLocation(Point location) {
		setLocation(location.x, location.y);
	}

	public void setLocation(int x, int y) {
		move(x, y);
	}

	public void setName(String name) {
		nameExplicitlySet = true;
		this.name = name;
	}

	public void setSize(Dimension size) {
		resize(size);
	}

	public void setSize(int width, int height) {
		resize(width, height);
	}

	public void setVisible(boolean condition) {
		show(condition);
	}

	void _setVisible(boolean condition) {

		if (isVisible() == condition)
			return;

		setVisibleImpl(condition, true);
		_visible = condition;
		postEvent(new ComponentEvent(this,
				condition ? ComponentEvent.COMPONENT_SHOWN
						: ComponentEvent.COMPONENT_HIDDEN));

	}

	void setVisibleImpl(boolean visible, boolean needRepaint) {

		if (isLightweight()) {
			if (parent != null) {
				if (needRepaint)
					parent.repaint(_getX(), _getY(), _getWidth(), _getHeight());
			}
		} else if (widget != null) {
			widget.setVisible(visible);
		}
	}

	public void show() {
		_show(true);
	}

	public void show(boolean condition) {
		if (condition) {
			show();
		} else {
			hide();
		}
	}

	void _show(final boolean condition) {

		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setVisible(condition);
				}
			});

			if (parent != null && parent.isValid())
				parent.invalidate();

			return;
		}
		
		_setVisible(condition);

		if (parent != null && parent.isValid())
			parent.invalidate();

	}

	public Dimension size() {
		return getSize();
	}

	public String toString() {
		return getClass().getName() + "[" + paramString() + "]";
	}

	public void transferFocus() {
		transferFocus(true);
	}

	Point translateCoords(Component source, Component target, Point sourceCoords) {

		if (target == source)
			return sourceCoords;

		// first translate everything up to the native to get "SWT" numbers
		Component sourceTemp = source;
		int sourceOffsetX = 0;
		int sourceOffsetY = 0;
		while (sourceTemp != null && sourceTemp.isLightweight()) {
			sourceOffsetX += sourceTemp._getX();
			sourceOffsetY += sourceTemp._getY();
			sourceTemp = sourceTemp.parent;
		}

		Component targetTemp = target;
		int targetOffsetX = 0;
		int targetOffsetY = 0;
		while (targetTemp != null && targetTemp.isLightweight()) {
			targetOffsetX += targetTemp._getX();
			targetOffsetY += targetTemp._getY();
			targetTemp = targetTemp.parent;
		}

		// The simple case: the lightweight components have
		// a common heavyweight ancestor
		if (targetTemp == sourceTemp) {
			sourceCoords.x += (sourceOffsetX - targetOffsetX);
			sourceCoords.y += (sourceOffsetY - targetOffsetY);
			return sourceCoords;
		}

		/*
		 * Otherwise source and target sit in different native components, so
		 * translate both through display coordinates.
		 */
		org.eclipse.swt.graphics.Point pFrom = new org.eclipse.swt.graphics.Point(sourceOffsetX, sourceOffsetY);
		if (sourceTemp != null && sourceTemp.widget != null) {
			pFrom = sourceTemp.widget.toDisplay(pFrom);
		}
		org.eclipse.swt.graphics.Point pTo = new org.eclipse.swt.graphics.Point(targetOffsetX, targetOffsetY);
		if (targetTemp != null && targetTemp.widget != null) {
			pTo = targetTemp.widget.toDisplay(pTo);
		}

		sourceCoords.x += pFrom.x - pTo.x;
		sourceCoords.y += pFrom.y - pTo.y;
		return sourceCoords;
	}

	org.eclipse.swt.graphics.Point translateFromSWT(org.eclipse.swt.graphics.Point point) {
		Insets insets = getNativeParent()._getInsets();
		point.x += insets.left;
		point.y += insets.top;
		return point;
	}

	Point translateToSWT(Point point) {
		Container temp = parent;
		while (temp != null && temp.isLightweight()) {
			point.x += temp._getX();
			point.y += temp._getY();
			temp = temp.parent;
		}
		if (temp != null) {
			Insets insets = temp._getInsets();
			point.x -= insets.left;
			point.y -= insets.top;
		}
		return point;
	}

	public void update(Graphics g) {
		if (isShowing()) {
			if (!isLightweight())
				g.clearRect(0, 0, _getWidth(), _getHeight());
			paint(g);
		}
	}

	public void validate() {
		_valid = true;
	}

	boolean wantsAllKeys() {
		return false;
	}

	int widgetStyle() {
		return SWT.CLIP_CHILDREN | SWT.CLIP_SIBLINGS;
	}
	
	static Point LastMouseLocation = new Point(-1, -1);
	static long LastClickTime;
	static int ClickCount;
	static boolean MouseDrag ;

	static final String componentListenerK = "componentL";
	static final String focusListenerK = "focusL";
	static final String keyListenerK = "keyL";
	static final String mouseListenerK = "mouseL";
	static final String mouseMotionListenerK = "mouseMotionL";
	static final String actionListenerK = "actionL";
	static final String containerListenerK = "containerL";
	static final String itemListenerK = "itemL";
	static final String adjustmentListenerK = "adjustmentL";
	static final String textListenerK = "textL";
	static final String ownedListenerK = "ownedL";
	static final String windowListenerK = "windowL";
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		AWTEventMulticaster.save(s, componentListenerK, componentListener);
		AWTEventMulticaster.save(s, focusListenerK, focusListener);
		AWTEventMulticaster.save(s, keyListenerK, keyListener);
		AWTEventMulticaster.save(s, mouseListenerK, mouseListener);
		AWTEventMulticaster.save(s, mouseMotionListenerK, mouseMotionListener);
		s.writeObject(null);
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		s.defaultReadObject();
		Object keyOrNull;
		while(null != (keyOrNull = s.readObject())) {
			String key = (String)keyOrNull;
			Object listener = s.readObject();
			if(key.equals(componentListenerK)) addComponentListener((ComponentListener)listener);
			else if (key.equals(focusListenerK)) addFocusListener((FocusListener)listener);
			else if (key.equals(keyListenerK)) addKeyListener((KeyListener)listener);
			else if (key.equals(mouseListenerK)) addMouseListener((MouseListener)listener);
			else if (key.equals(mouseMotionListenerK)) addMouseMotionListener((MouseMotionListener)listener);
		}
	}

	static int nameCounter = 0;

}
