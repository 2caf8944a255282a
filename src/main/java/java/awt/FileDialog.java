/*
 * Shows an SWT file dialog as an AWT dialog in one of two modes, LOAD or SAVE, and keeps the
 * directory, file name and filter between showings. The mode is checked in the constructor and in
 * setMode. _addNotify creates the SWT dialog with an open or save style matching the mode.
 * _setVisible copies the title, directory and file into that dialog, blocks on open(), stores the
 * chosen path, and then posts COMPONENT_HIDDEN.
 */
package java.awt;

import com.ibm.oti.security.permissions.awt.AWTPermissionEx;

import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Shell;

public class FileDialog extends Dialog {
	
	static final long serialVersionUID = 5035145889651310422L;
	String dir, file;
	FilenameFilter filter;
	int mode;

	transient org.eclipse.swt.widgets.FileDialog dialog;

	public static final int LOAD = 0;
	public static final int SAVE = 1;

public FileDialog(Frame owner) {
	this(owner, ""); //$NON-NLS-1$
}

public FileDialog(Frame owner, String title) {
	this(owner, title, LOAD);
}

public FileDialog(Frame owner, String title, int mode) {
	super(owner, title);
	
	// Only LOAD and SAVE are accepted; any other value throws before the mode is stored or the
	// permission is checked.
	switch (mode) {
		case LOAD:
		case SAVE:
			break;
		default:
			throw new IllegalArgumentException();
	}
	this.mode = mode;

	SecurityManager sm = System.getSecurityManager();
	if (sm != null) sm.checkPermission(AWTPermissionEx.permissionToCreateFileDialog);
}

void _addNotify() {
	Shell shell;

  /*
	 * SWT only supports Decorations and its subclasses as the parent
	 * of a dialog. If the native parent has no widget, the SWT dialog
	 * is created without a parent shell.
	 */
	Container hwParent = getNativeParent();
	
	// With no widget on the native parent, the SWT dialog is created with a null parent shell.
	if (hwParent.widget == null) shell = null;
	else {
		if (hwParent.widget instanceof Decorations) {
			shell = ((Decorations) hwParent.widget).getShell();
		} else {
			// This should never happen
			throw new AWTError("Invalid parent widget for FileDialog");
		}
	}

	// The SWT style is fixed when the dialog is created, so a later setMode has no effect until
	// the dialog is rebuilt.
	int style = (mode == SAVE) ? org.eclipse.swt.SWT.SAVE : org.eclipse.swt.SWT.OPEN;
	dialog = new org.eclipse.swt.widgets.FileDialog(shell, style);
}

String classNonlocalizedName() {
	return "filedialog"; //$NON-NLS-1$
}

public String getDirectory() {
	return dir;
}

public String getFile() {
	return file;
}

public FilenameFilter getFilenameFilter() {
	return filter;
}

public int getMode() {
	return mode;
}

protected String paramString() {
	return super.paramString() + ",directory=" + getDirectory() + ",filename=" + getFile(); //$NON-NLS-2$
}

public void setDirectory(String dir) {
	// An empty string is stored as null, so getDirectory never returns "".
	this.dir = "".equals(dir) ? null : dir; //$NON-NLS-1$
}

public void setFile(String file) {
	this.file = "".equals(file) ? null : file; //$NON-NLS-1$
}

public void setFilenameFilter(FilenameFilter filter) {
	this.filter = filter;
}

public void setMode(int mode) {
	switch (mode) {
		case LOAD:
		case SAVE:
			this.mode = mode;
			break;
		default:
			throw new IllegalArgumentException();
	}
}

void _setVisible(boolean val) {
	// Hiding is ignored; only showing opens the dialog.
	if (!val) return;	// no concept of hiding a FileDialog
	if (dialog == null) {
		addNotify();
	} else if (mode == LOAD && (dialog.getStyle() & org.eclipse.swt.SWT.SAVE) != 0) {
		addNotify();
	}
	
	if (getTitle() != null) dialog.setText(getTitle());
	dialog.setFilterPath(getDirectory());
	dialog.setFileName(getFile());
		
	// A null result from open() means nothing was chosen; the file is cleared and the directory is
	// kept.
	if (dialog.open() == null) {
		setFile(null);
	} else {
		// The separator is appended so that getDirectory plus getFile forms the full path.
		setDirectory(dialog.getFilterPath() + File.separatorChar); //$NON-NLS-1$
		setFile(dialog.getFileName());
	}
	// Posted after the blocking open() returns, so listeners learn that the dialog has closed.
	postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_HIDDEN));
}

}
