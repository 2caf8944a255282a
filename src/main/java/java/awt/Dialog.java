/*
 * Top-level window with a title, a resizable flag and a modal flag, which windowStyle turns into
 * SWT shell style bits. Showing a modal dialog blocks the caller until it is hidden. On a thread
 * other than the event dispatch thread this is a wait on the tree lock. On the dispatch thread it
 * is a nested event loop on the current queue, so events keep flowing. Hiding clears blockInput
 * and wakes whichever waiter is present.
 */
package java.awt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class Dialog extends Window {
    static final long serialVersionUID = 5920926903803293709L;
    String title;
    boolean resizable;
    boolean modal;
    /**
     * True while a modal dialog is showing; both the tree-lock wait and the nested event loop run
     * until it is false.
     */
    transient boolean blockInput;
    /**
     * Queue running the nested loop for a modal show on the dispatch thread; null when the caller
     * is waiting on the tree lock instead, which tells the hide path how to wake it.
     */
    transient EventQueue blockingEventQueue;

    public Dialog(Frame frame) {
        this(frame, "");
    }

    public Dialog(Frame frame, String title) {
        this(frame, title, false);
    }

    public Dialog(Frame frame, boolean modal) {
        this(frame, "", modal);
    }

    public Dialog(Frame frame, String title, boolean modal) {
        super(frame);
        this.title = title;
        this.modal = modal;
        // New dialogs are resizable unless setResizable changes it.
        resizable = true;
    }

    void _addNotify() {
        // Already realized: the native shell is not created again.
        if (widget != null)
            return;
        // As in Frame: children without a font of their own inherit this one.
        if (font == null)
            font = Font.decode("");
        super._addNotify();
        if (title != null)
            ((Shell) widget).setText(title);
        _initWindowIcon();
    }

    String classNonlocalizedName() {
        return "dialog";
    }

    public void dispose() {
        super.dispose();
    }

    Color getDefaultBackground() {
        return SystemColor.control;
    }

    Color getDefaultForeground() {
        return SystemColor.controlText;
    }

    public String getTitle() {
        return title;
    }

    public void hide() {
        super.hide();
    }

    public boolean isModal() {
        return modal;
    }

    public boolean isResizable() {
        return resizable;
    }

    protected String paramString() {
        return super.paramString() + ",title=" + getTitle() + ",modal=" + isModal() + ",resizable=" + isResizable();
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setResizable(boolean resizable) {
        // The flag is applied only when the shell is created, so a real change rebuilds the native
        // widget if one exists.
        if (this.resizable == resizable)
            return;
        this.resizable = resizable;
        if (widget != null)
            recreate();
    }

    public synchronized void setTitle(final String title) {
        // The shell title must be set on the display thread, so other threads hand the change over
        // and wait.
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

    void _setTitle(String title) {
        this.title = title;
        if (widget != null && title != null)
            ((Shell) widget).setText(title);
    }

    public void show() {
        super.show();
    }

    void _show(boolean visible) {
        // Only a hidden-to-shown transition may block, and only for a modal dialog.
        if (!isVisible() && visible) {
            if (!isModal()) {
                blockInput = false;
                super._show(visible);
            } else {
                synchronized (getTreeLock()) {
                    super._show(visible);
                    setShellModal(SWT.APPLICATION_MODAL);
                    blockInput = true;
                    if (!EventQueue.isDispatchThread()) {
                        // Waits until hidden; an interrupt does not end the wait but is kept for
                        // the caller.
                        boolean interrupted = false;
                        while (blockInput) {
                            try {
                                getTreeLock().wait();
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                        if (interrupted)
                            Thread.currentThread().interrupt();
                        return;
                    }
                    // On the dispatch thread a plain wait would stop event handling, so a nested
                    // loop pumps events until blockInput goes false. It runs outside the
                    // synchronized block so the hide path can take the tree lock.
                    blockingEventQueue = getToolkit().getSystemEventQueue().getCurrentEventQueue();
                }
                blockingEventQueue.eventLoop(new EventQueue.EventLoop() {
                    public boolean running() {
                        return blockInput;
                    }
                });
                blockingEventQueue = null;
            }
        } else if (isVisible() && !visible) {
            // Hiding a blocked modal dialog restores modeless style and wakes the waiter:
            // notifyAll for a thread waiting on the tree lock, or wake for the nested event loop.
            synchronized (getTreeLock()) {
                super._show(visible);
                if (blockInput) {
                    setShellModal(SWT.MODELESS);
                    blockInput = false;
                    if (blockingEventQueue == null) {
                        getTreeLock().notifyAll();
                    } else {
                        blockingEventQueue.wake();
                    }
                }
            }
        } else {
            // No visibility change, such as showing an already visible dialog, just passes
            // through.
            super._show(visible);
        }
    }

    void setShellModal(int modality) {
        syncExec(new Runnable() {
            public void run() {
            }
        });
    }

    int windowStyle() {
        // PocketPC style keeps only the close button and the modality flags; otherwise border and
        // title are always set and resize only when resizable.
        if (_usePocketPCStyle())
            return SWT.CLOSE | (modal ? SWT.APPLICATION_MODAL : SWT.MODELESS);
        else
            return SWT.BORDER | SWT.TITLE | (resizable ? SWT.RESIZE : 0) | (modal ? SWT.APPLICATION_MODAL : SWT.MODELESS) | SWT.CLOSE;
    }
}
