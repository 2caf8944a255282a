package com.ibm.oti.security.permissions.awt;

import java.security.BasicPermission;

/**
 * Named permissions for AWT operations that the security manager checks.
 */
public class AWTPermissionEx extends BasicPermission {
	static final long serialVersionUID = 1L;

	/**
	 * One shared instance for the createFileDialog check.
	 */
	public static final AWTPermissionEx permissionToCreateFileDialog = new AWTPermissionEx("createFileDialog");

	public AWTPermissionEx(String name) {
		// BasicPermission rejects a null name and an empty one.
		super(name);
	}
}
