package java.awt;

import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * MenuShortcut object are shortcut associated with a menu item.
 * They are constructed from an int key value.<p>
 * 声明可以在系统上使用的激活菜单项目的快捷方式。<p>
 *
 * 由于hashCode()与equals()保持一致，所以你可以使用菜单快捷方式作为一个键在Map上。
 *
 * @see MenuItem
 */

public class MenuShortcut implements Serializable {

    static final long serialVersionUID = 143448358473180225L;
	  
	/**
	 * @serial
	 */
	// +++ Should we be using a virtual keycode instead ?
	int key = 0;	
	/**
	 * @serial
	 */
	boolean usesShift = false;
	
/**
 * Constructs a new MenuShortcut for the specified virtual keycode.
 * 用指定的虚拟键码构造一个MenuShortcut对象。
 * @param key virtual keycode for this MenuShortcut. */
public MenuShortcut(int key) {
	this(key,false);
}

/**
 * Constructs a new MenuShortcut for the specified virtual keycode.
 * 用指定的虚拟键码构造一个MenuShortcut对象。
 * @param key virtual keycode for this MenuShortcut.
 * @param useShift indicates this MenuShortcut must be activated with the shift key. 
 */
public MenuShortcut(int key, boolean useShift) {
	this.key = key;
	// Keys that are not negative are upper-cased, so 'a' and 'A' give equal shortcuts; negative
	// keys are kept as given.
	if (this.key >= 0) this.key = Character.toUpperCase((char)(key));	
	usesShift = useShift;
}

/**
 * Checks two MenuShortcut objects for equality.<br>
 * 检测两个快捷菜单对象是否相同。
 * @param s MenuShortcut object to compare with this one.
 */
public boolean equals(MenuShortcut s) {
	if (s == null) return false;
	if (this == s) return true;
	// Equal means same key and same shift flag, which matches hashCode.
	if ((key==s.getKey()) && (usesShift == s.usesShiftModifier())) return true;
	else return false;
}

/**
 * Checks two MenuShortcut objects for equality.<br>
 * 检测两个快捷菜单对象是否相同。
 * @param obj object to compare with this MenuShortcut
 */
public boolean equals(Object obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	if (!(obj instanceof MenuShortcut)) return false;
	return equals ((MenuShortcut)obj);
}

/**
 * Gets the virtual keycode of the MenuShortcut.<br>
 * 获取菜单快捷方式所使用的虚拟键码。
 */
public int getKey(){
	return key;
}

/**
 * Gets the hashCode for the MenuShortcut.<br>
 * 获取MenuShortcut对象的哈希码。
 */
public int hashCode() {
	// Adding one for shift keeps equal shortcuts at equal hashes; for example, key 65 with shift
	// gives 66, the same hash as key 66 without shift, and that is allowed.
	if (usesShift) {
		return key+1;
	} else {
		return key;
	}
}

/**
 * Gets the string representation for the MenuShortcut.<br>
 * 获取用户的MenuShortcut对象的字符串形式。
 */
public String toString() {
	return paramString();
}

/**
 * Returns the string implementation of this MenuShortcut. 
 * For internal use only.
 */
protected String paramString() {
	// The text always begins with Ctrl, matching the accelerator that MenuItem installs.
	String str  = Toolkit.getProperty("AWT.control","Ctrl")+"+";
    if (usesShift) str += Toolkit.getProperty("AWT.shift","Shift")+"+";
    str += KeyEvent.getKeyText(key);
         
    return str;
}

/**
 * Indicates that the user must use the shift key to activate this MenuShortcut.<br>
 * 指示用户必须使用shift键来激活这个菜单快捷方式。
 */
public boolean usesShiftModifier(){
	return usesShift;
}

} // end of class MenuShortcut
