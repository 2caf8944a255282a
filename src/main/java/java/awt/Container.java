/*
 * Keeps an ordered list of child components and keeps it in step with the native widget tree, the
 * layout manager and any container listeners. Additions and removals go through addImpl and
 * remove(int) under the tree lock. These update parent links, create or drop native peers, inform
 * the layout manager, invalidate this container and post ContainerEvents, which processEvent hands
 * to the listener chain. Mouse events from SWT are routed to the deepest lightweight child, with
 * coordinates translated into that child's space. lastComponent and lastGrabbedComponent then
 * steer enter, exit, move and release events to the hovered or pressed child. Sizes and layout
 * defer to the LayoutManager when one is set, and insets come from the SWT trim and are cached
 * until the bounds change.
 */
package java.awt;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.eclipse.swt.graphics.GC;

public class Container extends Component {
    static final long serialVersionUID = 4613797578919906343L;
    /**
     * Slots 0..ncomponents-1 hold the children and later slots are null. The array is null before
     * the first add and again after the last removal, and it grows four slots at a time.
     */
    Component[] component;
    int ncomponents;
    LayoutManager layoutMgr;
    /**
     * Multicaster chain of listeners; null means none is registered, which isEventEnabled and
     * processContainerEvent both test.
     */
    transient ContainerListener containerListener;
    /**
     * Child the pointer was last seen over; it is the target of the synthesized exit when the
     * pointer leaves it.
     */
    transient Component lastComponent;
    /**
     * Child that took the last press; moves and the release go to it until the release clears it.
     */
    transient Component lastGrabbedComponent;
    /**
     * When set, focus and key events for this container are redirected to this child;
     * _widgetRequestFocus clears it.
     */
    transient Component focusComponent;
    /**
     * Insets cached by _getInsets and cleared in setBoundsImpl because the trim can change with
     * size.
     */
    transient Insets insets;

    Container(LayoutManager layout) {
        this();
        layoutMgr = layout;
    }

    public Container() {
    }

    public Component add(Component component) {
        addImpl(component, null, -1);
        return component;
    }

    public Component add(Component component, int index) {
        addImpl(component, null, index);
        return component;
    }

    public void add(Component component, Object constraints) {
        addImpl(component, constraints, -1);
    }

    public void add(Component component, Object constraints, int index) {
        addImpl(component, constraints, index);
    }

    public Component add(String name, Component component) {
        addImpl(component, name, -1);
        return component;
    }

    /**
     * Chains l into the multicaster that processContainerEvent calls for added and removed events.
     */
    public synchronized void addContainerListener(ContainerListener l) {
        addEventListener(l);
        containerListener = AWTEventMulticaster.add(containerListener, l);
    }

    /**
     * The index must be -1 (append) or lie in 0..ncomponents, checked before the component leaves
     * its old parent; a child of this container re-added past the new end goes last. Windows are
     * rejected, and so is any container that already encloses this one, which would create a cycle.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        synchronized (getTreeLock()) {
            if (comp instanceof Window)
                throw new IllegalArgumentException();
            if (comp instanceof Container && ((Container) comp).isAncestorOf(this))
                throw new IllegalArgumentException();
            if (index < -1 || index > ncomponents)
                throw new IllegalArgumentException();
            // Leaving the old parent first can shrink ncomponents when that parent is this
            // container. For example, with three children, re-adding child 0 at index 3 passes the
            // range check, the removal leaves two, and the next step clamps the index to 2.
            if (comp.parent != null)
                comp.parent.remove(comp);
            if (index > ncomponents)
                index = ncomponents;
            // The array is created lazily with four slots; ncomponents is reset with it because
            // remove nulls the array only at zero.
            if (component == null) {
                ncomponents = 0;
                component = new Component[4];
            }
            comp.parent = this;
            if (index == -1)
                index = ncomponents;
            // Full array: grow by four, so a fourth add into four slots becomes the fifth in
            // eight.
            if (ncomponents == component.length) {
                Component[] newComponents = new Component[component.length + 4];
                System.arraycopy(component, 0, newComponents, 0, ncomponents);
                component = newComponents;
            }
            // Opens a gap at index by shifting the tail right one slot; inserting at 1 among three
            // children moves slots 1..2 to 2..3.
            if (index != ncomponents)
                System.arraycopy(component, index, component, index + 1, ncomponents - index);
            component[index] = comp;
            ncomponents++;
            // A native peer is created for the child only if this container already has one;
            // otherwise addNotify on this container creates it later.
            if (isDisplayable())
                comp.addNotify();
            // LayoutManager2 receives any constraints object. A plain LayoutManager is told only
            // when the constraints are null or a String, used as the name, so other constraint
            // types never reach it.
            if (layoutMgr != null) {
                if (layoutMgr instanceof LayoutManager2)
                    ((LayoutManager2) layoutMgr).addLayoutComponent(comp, constraints);
                else if (constraints == null || constraints instanceof String)
                    layoutMgr.addLayoutComponent((String) constraints, comp);
            }
            // Marks this container for relayout; invalidate also lets a LayoutManager2 drop its
            // cached state.
            invalidate();
            // processContainerEvent dispatches the added ID to componentAdded.
            postEvent(new ContainerEvent(this, ContainerEvent.COMPONENT_ADDED, comp));
        }
    }

    /**
     * This container's own peer is created before any child's, and the children follow in index
     * order.
     */
    public void addNotify() {
        super.addNotify();
        for (int i = 0; i < ncomponents; i++)
            component[i].addNotify();
    }

    String classNonlocalizedName() {
        return "container";
    }

    public int countComponents() {
        return getComponentCount();
    }

    public void deliverEvent(Event event) {
        super.deliverEvent(event);
    }

    public void doLayout() {
        synchronized (getTreeLock()) {
            if (getLayout() == null)
                return;
            getLayout().layoutContainer(this);
        }
    }

    /**
     * Returns the deepest visible hit, with each child tested in its own coordinates. A lower index
     * wins. Returns this when no child matches and null when the point lies outside.
     */
    public Component findComponentAt(int x, int y) {
        synchronized (getTreeLock()) {
            if (!contains(x, y))
                return null;
            for (int i = 0; i < ncomponents; i++) {
                Component comp = component[i];
                if (!comp.isVisible())
                    continue;
                if (comp instanceof Container) {
                    // A child container returns itself when the point is inside it but hits no
                    // grandchild, so the first visible container holding the point ends the
                    // search.
                    Component returned = ((Container) comp).findComponentAt(x - comp._getX(), y - comp._getY());
                    if (returned != null)
                        return returned;
                } else {
                    if (comp.contains(x - comp._getX(), y - comp._getY()))
                        return comp;
                }
            }
            return this;
        }
    }

    /**
     * Mouse routing variant of findComponentAt. It returns a target only if it is lightweight and
     * has mouse events enabled. It returns null when the hit is heavyweight, since such a child
     * gets the event through its own widget.
     */
    Component findLightweightAt(int x, int y) {
        if (!contains(x, y))
            return null;
        for (int i = 0; i < ncomponents; i++) {
            Component comp = component[i];
            if (comp.isVisible()) {
                // Recursion goes only into lightweight containers; a heavyweight container handles
                // its own subtree.
                if (comp.isLightweight() && comp instanceof Container) {
                    Component returned = ((Container) comp).findLightweightAt(x - comp._getX(), y - comp._getY());
                    if (returned != null)
                        return returned;
                }
                // Reached when the recursion found nothing; a heavyweight or mouse-disabled child
                // under the point yields null rather than letting a later child claim it.
                if (comp.contains(x - comp._getX(), y - comp._getY()))
                    return comp.isLightweight() && comp.isMouseEventEnabled() ? comp : null;
            }
        }
        // No child holds the point, so this container is the target only if it qualifies itself.
        return isLightweight() && isMouseEventEnabled() ? this : null;
    }

    public Component findComponentAt(Point point) {
        return findComponentAt(point.x, point.y);
    }

    void generateFocusEvent(Component comp, org.eclipse.swt.widgets.Event event, boolean temporary) {
        // A child holding the focus receives the focus event in place of the component passed in.
        Component focused = focusComponent;
        if (focused != null)
            comp = focused;
        super.generateFocusEvent(comp, event, temporary);
    }

    void generateKeyEvent(Component comp, org.eclipse.swt.widgets.Event event) {
        Component focused = focusComponent;
        if (focused != null)
            comp = focused;
        super.generateKeyEvent(comp, event);
    }

    void generateMouseEntered(Component comp, org.eclipse.swt.widgets.Event event, long javaTime, int x, int y) {
        // Records the entered child so a later exit or move can target it, then shows that child's
        // cursor.
        lastComponent = comp;
        super.generateMouseEntered(comp, event, javaTime, x, y);
        resetCursor(comp);
    }

    void generateMouseExited(Component comp, org.eclipse.swt.widgets.Event event, long javaTime, int x, int y) {
        // The exit goes to the child last hovered, not the component passed in, and the cursor
        // goes back to this container's.
        if (lastComponent != null)
            comp = lastComponent;
        super.generateMouseExited(comp, event, javaTime, x, y);
        resetCursor(this);
    }

    void generateMousePressed(Component comp, org.eclipse.swt.widgets.Event event, long javaTime, int x, int y) {
        // Starts a grab: until the release, moves and the release go to this child.
        lastGrabbedComponent = comp;
        super.generateMousePressed(comp, event, javaTime, x, y);
    }

    void generateMouseReleased(Component comp, org.eclipse.swt.widgets.Event event, long javaTime, int x, int y) {
        Point pt = new Point(x, y);
        // During a grab the release reaches the pressed child even if the pointer is over another
        // one, using pt as converted by translateCoords. The grab is cleared so the next press
        // starts a new one, and the cursor is reset for the hovered child.
        if (lastGrabbedComponent != null) {
            translateCoords(comp, lastGrabbedComponent, pt);
            comp = lastGrabbedComponent;
            lastGrabbedComponent = null;
            if (lastComponent != null)
                resetCursor(lastComponent);
        }
        super.generateMouseReleased(comp, event, javaTime, pt.x, pt.y);
    }

    /**
     * When the pointer crosses between children, this synthesizes an exit for the old child
     * and an enter for the new one. The cursor is left alone while a grab is active.
     */
    void generateMouseMoved(Component comp, org.eclipse.swt.widgets.Event event, long javaTime, int x, int y) {
        Point pt = new Point(x, y);
        if (lastComponent != comp) {
            if (lastComponent != null) {
                Point exitPt = translateCoords(comp, lastComponent, new Point(x, y));
                postEvent(new MouseEvent(lastComponent, MouseEvent.MOUSE_EXITED, javaTime, 0, exitPt.x, exitPt.y, 0, false));
            }
            lastComponent = comp;
            postEvent(new MouseEvent(comp, MouseEvent.MOUSE_ENTERED, javaTime, 0, pt.x, pt.y, 0, false));
            if (lastGrabbedComponent == null)
                resetCursor(comp);
        }
        // While a button is held, the move is delivered to the grabbed child as a drag, in that
        // child's coordinates.
        if (lastGrabbedComponent != null) {
            translateCoords(comp, lastGrabbedComponent, pt);
            comp = lastGrabbedComponent;
        }
        super.generateMouseMoved(comp, event, javaTime, pt.x, pt.y);
    }

    void generateMouseEvent(Component comp, org.eclipse.swt.widgets.Event event, int x, int y) {
        // Shifts the point by the left and top insets into the coordinate space that contains and
        // the child bounds use.
        Insets insets = _getInsets();
        x += insets.left;
        y += insets.top;
        Component lw = findLightweightAt(x, y);
        if (lw != null) {
            Component temp = lw;
            // Subtracts each ancestor's origin up to this container to get lw's local point. For
            // example, lw at (10,5) inside a panel at (20,30) turns (50,50) into (40,45) and then
            // (20,15). The loop ends because findLightweightAt returns only this container or one
            // of its descendants.
            while (temp != this) {
                x -= temp._getX();
                y -= temp._getY();
                temp = temp.getParent();
            }
            comp = lw;
        }
        super.generateMouseEvent(comp, event, x, y);
    }

    public float getAlignmentX() {
        // Only a LayoutManager2 can supply an alignment; otherwise Component's default applies.
        if (!(getLayout() instanceof LayoutManager2))
            return super.getAlignmentX();
        else
            return ((LayoutManager2) getLayout()).getLayoutAlignmentX(this);
    }

    public float getAlignmentY() {
        if (!(getLayout() instanceof LayoutManager2))
            return super.getAlignmentY();
        else
            return ((LayoutManager2) getLayout()).getLayoutAlignmentY(this);
    }

    public Component getComponent(int n) {
        if (n >= ncomponents)
            throw new ArrayIndexOutOfBoundsException();
        return component[n];
    }

    /**
     * Looks one level deep only and ignores visibility: the first child by index whose bounds hold
     * the point wins; otherwise it returns this container, or null when the point is outside.
     */
    public Component getComponentAt(int x, int y) {
        synchronized (getTreeLock()) {
            if (!contains(x, y))
                return null;
            for (int i = 0; i < ncomponents; i++) {
                Component comp = component[i];
                if (comp.contains(x - comp._getX(), y - comp._getY()))
                    return comp;
            }
            return this;
        }
    }

    public Component getComponentAt(Point p) {
        return super.getComponentAt(p);
    }

    public int getComponentCount() {
        return ncomponents;
    }

    public Component[] getComponents() {
        synchronized (getTreeLock()) {
            // A fresh array, so callers cannot reorder or change the internal one.
            Component[] result = new Component[ncomponents];
            if (ncomponents > 0)
                System.arraycopy(component, 0, result, 0, ncomponents);
            return result;
        }
    }

    public Insets getInsets() {
        return getInsetsImpl();
    }

    Insets getInsetsImpl() {
        if (insets != null)
            return insets;
        // SWT widgets may only be queried on the display thread, so other threads compute the
        // insets through syncExec; the one-slot array carries the result out of the Runnable.
        if (widget != null && !isDisplayThread()) {
            final Insets[] result = new Insets[1];
            syncExec(new Runnable() {
                public void run() {
                    result[0] = _getInsets();
                }
            });
            return result[0];
        }
        return _getInsets();
    }

    Insets _getInsets() {
        // Without a widget there is no trim yet, so zero insets are returned and nothing is
        // cached.
        if (widget == null) {
            return new Insets(0, 0, 0, 0);
        }
        if (insets != null)
            return insets;
        org.eclipse.swt.widgets.Composite scrollable = (org.eclipse.swt.widgets.Composite) widget;
        org.eclipse.swt.graphics.Rectangle clientArea = scrollable.getClientArea();
        org.eclipse.swt.graphics.Rectangle trim = scrollable.computeTrim(0, 0, clientArea.width, clientArea.height);
        // Trim computed around a client-sized area gives the border on each side. For example,
        // client 100x80 with trim (-2,-20,104,104) gives top 20, left 2, bottom 104-80-20=4 and
        // right 104-100-2=2.
        insets = new Insets(0 - trim.y, 0 - trim.x, trim.height - clientArea.height + trim.y, trim.width
                - clientArea.width + trim.x);
        return insets;
    }

    void _widgetRequestFocus() {
        // Dropping the redirection makes later focus and key events target this container itself.
        focusComponent = null;
        super._widgetRequestFocus();
    }

    public LayoutManager getLayout() {
        return layoutMgr;
    }

    public Dimension getMaximumSize() {
        // A maximum size needs a LayoutManager2, while the minimum and preferred sizes accept any
        // layout manager.
        if (!(getLayout() instanceof LayoutManager2))
            return super.getMaximumSize();
        else
            return ((LayoutManager2) getLayout()).maximumLayoutSize(this);
    }

    public Dimension getMinimumSize() {
        if (getLayout() == null)
            return super.getMinimumSize();
        else
            return getLayout().minimumLayoutSize(this);
    }

    Dimension _getMinimumSize() {
        return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
        if (getLayout() == null)
            return super.getPreferredSize();
        else
            return getLayout().preferredLayoutSize(this);
    }

    int indexOf(Component component) {
        // Searches from the end; returns -1 when the component is not a child, which
        // remove(Component) treats as nothing to do.
        for (int i = ncomponents - 1; i >= 0; i--)
            if (this.component[i] == component)
                return i;
        return -1;
    }

    public Insets insets() {
        return getInsets();
    }

    public void invalidate() {
        super.invalidate();
        // Lets a LayoutManager2 discard cached sizes along with this container's validity.
        if (getLayout() instanceof LayoutManager2)
            ((LayoutManager2) getLayout()).invalidateLayout(this);
    }

    public boolean isAncestorOf(Component component) {
        synchronized (getTreeLock()) {
            // Starts at component's parent, so a container is not its own ancestor; addImpl uses
            // this to refuse additions that would form a cycle.
            Component temp = component.parent;
            for (; temp != null; temp = temp.parent)
                if (temp == this)
                    return true;
            return false;
        }
    }

    boolean isEventEnabled(AWTEvent e) {
        if (e instanceof ContainerEvent) {
            // Events pass if the container event mask is enabled or a listener
            // is registered.
            if ((eventMask & AWTEvent.CONTAINER_EVENT_MASK) == 0L && containerListener == null)
                return false;
            else
                return true;
        }
        return super.isEventEnabled(e);
    }

    public void layout() {
        doLayout();
    }

    public void list(PrintStream out, int indent) {
        super.list(out, indent);
        // Each child is listed two columns deeper than this container, recursively for nested
        // containers.
        for (int i = 0; i < ncomponents; i++)
            component[i].list(out, indent + 2);
    }

    public void list(PrintWriter out, int indent) {
        super.list(out, indent);
        for (int i = 0; i < ncomponents; i++)
            component[i].list(out, indent + 2);
    }

    public Component locate(int x, int y) {
        return getComponentAt(x, y);
    }

    public Dimension minimumSize() {
        return super.minimumSize();
    }

    public void paint(Graphics g) {
        if (!isShowing())
            return;
        super.paint(g);
        // Only lightweight children are drawn here, because heavyweight ones paint through their
        // own widgets. Drawing from last to first leaves lower indexes on top, which matches the
        // hit order of findComponentAt.
        for (int i = ncomponents - 1; i >= 0; i--) {
            // The array becomes null when the last child is removed, so the loop stops there.
            if (component == null)
                return;
            Component comp = component[i];
            if (!comp.isLightweight() || !comp.isVisible() || !comp.isDisplayable())
                continue;
            // Graphics translated to the child's origin and clipped to its bounds; an empty clip
            // means the child lies outside the area being painted.
            Graphics cg = g.create(comp._getX(), comp._getY(), comp._getWidth(), comp._getHeight());
            Rectangle r = cg.getClipRect();
            if (r.width > 0 && r.height > 0) {
                cg.setColor(comp.getForeground());
                cg.setFont(comp.getFont());
                if (comp != null && comp.isDisplayable())
                    comp.paint(cg);
                cg.dispose();
                continue;
            }
            cg.dispose();
        }
    }

    public void paintComponents(Graphics g) {
        Rectangle clip = g.getClipBounds();
        for (int i = ncomponents - 1; i >= 0; i--) {
            Component comp = component[i];
            // Limits each child's repaint to the part of its bounds inside the clip. For example,
            // clip (0,0,100,100) and child bounds (80,90,50,50) give (80,90,20,10), which shifts
            // to (0,0,20,10) in the child's space.
            Rectangle other = clip.intersection(comp.bounds());
            if (other.isEmpty())
                continue;
            other.translate(-comp._getX(), -comp._getY());
            Graphics cg = comp.getGraphics();
            cg.setClip(other.x, other.y, other.width, other.height);
            comp.paintAll(cg);
            cg.dispose();
        }
    }

    protected String paramString() {
        return super.paramString() + (getLayout() == null ? "" : ",layout=" + getLayout().getClass().getName());
    }

    public Dimension preferredSize() {
        return super.preferredSize();
    }

    public void print(Graphics g) {
    }

    public void printComponents(Graphics g) {
    }

    public void printAll(final Graphics graphics) {
        if (widget == null)
            return;
        // The copy reads the native widget, so it runs on the display thread and the caller waits
        // for it.
        if (!isDisplayThread()) {
            syncExec(new Runnable() {
                public void run() {
                    _printAll(graphics);
                }
            });
            return;
        }
        _printAll(graphics);
    }

    void _printAll(Graphics graphics) {
        Dimension size = getSize();
        Insets insets = getInsets();
        // The image covers the size minus the insets; a 200x150 container with insets 20,2,4,2
        // gives 196x126. The widget's on-screen pixels are copied into it and drawn at the origin
        // of graphics.
        int imgWidth = size.width - insets.left - insets.right;
        int imgHeight = size.height - insets.top - insets.bottom;
        BBImage image = (BBImage) createImage(imgWidth, imgHeight);
        GC gc = new GC(widget);
        gc.copyArea(image.getSWTImage(), 0, 0);
        gc.dispose();
        graphics.drawImage(image, 0, 0, null);
    }

    protected void processContainerEvent(ContainerEvent event) {
        // With no listener registered, the event is dropped.
        if (containerListener == null)
            return;
        // Other IDs than added and removed are ignored.
        switch (event.getID()) {
        case ContainerEvent.COMPONENT_ADDED:
            containerListener.componentAdded(event);
            break;

        case ContainerEvent.COMPONENT_REMOVED:
            containerListener.componentRemoved(event);
            break;

        default:
            return;
        }
    }

    protected void processEvent(AWTEvent e) {
        if (e instanceof ContainerEvent)
            processContainerEvent((ContainerEvent) e);
        else
            super.processEvent(e);
    }

    public void remove(Component component) {
        // A component that is not a child is ignored without error.
        synchronized (getTreeLock()) {
            int index = indexOf(component);
            if (index != -1)
                remove(index);
        }
    }

    public void remove(int n) {
        synchronized (getTreeLock()) {
            if (n < 0 || n >= ncomponents) {
                throw new IllegalArgumentException();
            } else {
                Component comp = component[n];
                // The peer is removed while the child is still linked here, and only then is the
                // parent link cleared.
                if (comp.isDisplayable())
                    comp.removeNotify();
                comp.parent = null;
                ncomponents--;
                // The last removal drops the array so the next addImpl allocates afresh.
                if (ncomponents == 0) {
                    component = null;
                } else {
                    // Closes the gap by shifting the tail left. For example, removing index 1 of
                    // four moves slots 2..3 to 1..2 and clears slot 3.
                    if (n != ncomponents)
                        System.arraycopy(component, n + 1, component, n, ncomponents - n);
                    component[ncomponents] = null;
                }
                if (getLayout() != null)
                    getLayout().removeLayoutComponent(comp);
                invalidate();
                postEvent(new ContainerEvent(this, ContainerEvent.COMPONENT_REMOVED, comp));
                return;
            }
        }
    }

    public void removeAll() {
        synchronized (getTreeLock()) {
            // Removing from the end means no remaining child shifts index during the loop.
            for (int i = ncomponents - 1; i >= 0; i--)
                remove(i);
        }
    }

    public synchronized void removeContainerListener(ContainerListener l) {
        containerListener = AWTEventMulticaster.remove(containerListener, l);
    }

    /**
     * Tries this container first, then the children. A forward request goes first to last, a
     * backward one last to first. Returns false when disabled, hidden or not displayable.
     */
    boolean requestFocus(boolean forward) {
        if (!isEnabled() || !isVisible() || !isDisplayable())
            return false;
        if (primRequestFocus(forward))
            return true;
        int i;
        int limit;
        int shift;
        if (forward) {
            i = 0;
            limit = ncomponents;
            shift = 1;
        } else {
            i = ncomponents - 1;
            limit = -1;
            shift = -1;
        }
        while (i != limit) {
            if (component[i].requestFocus(forward))
                return true;
            i += shift;
        }
        return false;
    }

    void _removeNotify() {
        synchronized (getTreeLock()) {
            // Scans every slot of the array rather than ncomponents, skipping nulls, then removes
            // this container's own peer after the children's.
            if (component != null)
                for (int i = 0; i < component.length; i++)
                    if (component[i] != null)
                        component[i]._removeNotify();
        }
        super._removeNotify();
    }

    void setBoundsImpl(int x, int y, int width, int height, boolean needRepaint) {
        super.setBoundsImpl(x, y, width, height, needRepaint);
        insets = null;
        // A lightweight container reapplies each child's current bounds after its own change,
        // without repainting.
        if (isLightweight()) {
            for (int i = 0; i < ncomponents; i++) {
                Component c = component[i];
                c.setBoundsImpl(c._getX(), c._getY(), c._getWidth(), c._getHeight(), false);
            }

        }
    }

    public void setFont(Font font) {
        super.setFont(font);
    }

    public void setLayout(LayoutManager mgr) {
        // Only stores the manager; it neither invalidates nor tells the manager about existing
        // children.
        layoutMgr = mgr;
    }

    void setVisibleImpl(boolean visible, boolean needRepaint) {
        super.setVisibleImpl(visible, needRepaint);
        // For a lightweight container, each child gets the same visibility without a repaint of
        // its own.
        if (isLightweight()) {
            for (int i = 0; i < ncomponents; i++) {
                Component c = component[i];
                c.setVisibleImpl(visible, false);
            }

        }
    }

    public void update(Graphics g) {
        super.update(g);
    }

    public void validate() {
        // Nothing to do when already valid or when there is no native peer to lay out.
        if (_isValid())
            return;
        if (!_isDisplayable())
            return;
        validateTree();
    }

    protected void validateTree() {
        synchronized (getTreeLock()) {
            // This container is laid out first so each child is validated with its final bounds,
            // and Component's validate runs last for this one.
            layout();
            for (int i = 0; i < ncomponents; i++)
                component[i].validate();

            super.validate();
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // After the default fields, the listener chain is written as key/value pairs under
        // "containerL", ended by a null key that readObject stops on.
        s.defaultWriteObject();
        AWTEventMulticaster.save(s, "containerL", containerListener);
        s.writeObject(null);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Each child's parent link is set back to this container after the array is read.
        for (int i = 0; i < ncomponents; i++)
            component[i].parent = this;

        String key = null;
        // Reads key/value pairs until the null key; values under keys other than "containerL" are
        // read and dropped.
        while ((key = (String) s.readObject()) != null) {
            Object value = s.readObject();
            if (key.equals("containerL"))
                addContainerListener((ContainerListener) value);
        }
    }
}
