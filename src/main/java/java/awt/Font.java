package java.awt;

import com.ibm.oti.awt.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * A font abstraction.
 */
public class Font implements Serializable {
	static final long serialVersionUID = -4206021311591459213L;
	
	protected String name;
	/**
	 * The size of the font in pixels. e.g. ... public Font("arial", PLAIN, 12);
	 * creates a 12 pixel font.
	 */
	protected int size;
	/**
	 * PLAIN or BOLD or BOLD|ITALIC
	 */
	protected int style;

	/**
	 * These two constants are supposed to be added together i.e. a boldface
	 * italic font would be bold|italic or 1|2 or 3.
	 */
	public static final int BOLD = 1;

	public static final int ITALIC = 2;

	public static final int PLAIN = 0;

	transient org.eclipse.swt.graphics.Font swtFont;

	/**
	 * Read once when the class loads; used to turn pixel sizes into points.
	 */
	private static int FontDPI = com.ibm.oti.awt.Util.getFontDPI();

	static Properties fonts = new Properties();

	static String fontNames[];

	static {
		AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					loadFontProperties();
					return null;
				}
			}
		);
	}
	
public Font(String name, int style, int size) {
	this();
	this.name = name;
	this.style = style;
	this.size = size;
}

private Font() {
}


public static Font decode(String str) {
	int points;
	String name = "Dialog"; //$NON-NLS-1$
	String type = "plain";	//$NON-NLS-1$	
	points = com.ibm.oti.awt.Util.getDefaultFontSize();
	String szStr = "" + points; //$NON-NLS-1$
	
	int iDash1 = str.indexOf("-"); //$NON-NLS-1$
	int iDash2 = -1;
	// Only the first two dashes split the string; further dashes stay in the size part.
	if (-1 != iDash1) iDash2 = str.indexOf("-",iDash1+1); //$NON-NLS-1$
	
	if (-1 == iDash1) { // no dash in string
		if (!str.equals("")) name = str; //$NON-NLS-1$
	} else if (-1 == iDash2) { // one dash, two parts
		name = str.substring(0,iDash1);
		String test = str.substring(iDash1+1);
		// With one dash, a part starting with a digit is taken as the size and anything else as
		// the style, so "Serif-14" and "Serif-bold" both parse.
		if (test.length() > 0 && Character.isDigit(test.charAt(0))) szStr = test;
		else type = test;
	} else { // two dashes, three parts
		name = str.substring(0,iDash1);
		type = str.substring(iDash1+1,iDash2);
		szStr = str.substring(iDash2+1);
	}
	
	int style;
	if (type.equalsIgnoreCase("bold")) style = Font.BOLD; //$NON-NLS-1$
	else if (type.equalsIgnoreCase("bolditalic"))style = Font.BOLD | Font.ITALIC; //$NON-NLS-1$
	else if (type.equalsIgnoreCase("italic")) style = Font.ITALIC; //$NON-NLS-1$
	else style = Font.PLAIN;
	
	try {
		// A size that does not parse keeps the default size.
		points = Integer.parseInt(szStr);
	} catch (NumberFormatException e) {
		// keep the default size
	}
	
	return new Font (name, style, points);
}

/**
 *  Returns the font described by the given system property.
 */
public static Font getFont(String nm) {
	return getFont(nm, null);
}

/**
 *  Returns the font described by the given system property,
 *  or aFont if the property is not set.
 */
public static Font getFont(String nm, Font aFont) {
	String val = System.getProperty(nm);
	if (val != null) {
		return decode(val);
	}
	return aFont;
}

static String [] getFontList() {
	return fontNames;
}

static String getOSNameMatch(Enumeration e) {
	String osName = System.getProperty("os.name"); //$NON-NLS-1$
		
	// return null if the os string isn't found so that we'll
	// know that no mapping was made
	if (osName == null) return null;
	String osNameUpper = osName.toUpperCase();
	
	// strip out prefixes from the list and keep track of both forms
	Vector keys = new Vector();
	Vector keysUpper = new Vector();		
	String strNext;
	while (e.hasMoreElements()) {
		strNext = (String) e.nextElement ();
		String subString = strNext.substring(strNext.lastIndexOf(".")+1,strNext.length()); //$NON-NLS-1$
		keys.add(subString);
		keysUpper.add(subString.toUpperCase());
	}
	
	// try an exact match case insensitive
	if (keysUpper.contains(osNameUpper)) return osName;
	
	// try to find the closest non-exact match case insensitive
	String closest = "";
	for (int i = 0 ; i < keys.size(); i++) {
		strNext = (String) keysUpper.elementAt(i);
		if (osNameUpper.startsWith(strNext) && 
			strNext.length() > closest.length()) {
			closest = (String) keys.elementAt(i);
		}
	}
	if (closest.length() == 0) return null;
	return closest;
}

static void loadFontProperties() {
	// load all font properties with keys of the form 'logical name'.'os name'
	// and map the logical names of the current os to the physical font names
	
	// in [java.home].lib, open the font.properties file
	InputStream in = null;
	ResourceBundle rb = null;
	try	{	
		String fontPropertiesFile = System.getProperty("java.home"); //$NON-NLS-1$
		if(System.getProperty("file.separator").toString().equals("\\")) //$NON-NLS-2$ //$NON-NLS-1$
			fontPropertiesFile+="\\lib\\font.properties"; //$NON-NLS-1$
		else fontPropertiesFile+="/lib/font.properties";		 //$NON-NLS-1$
		
		// check if there is a file
		in = new FileInputStream(fontPropertiesFile);
		rb = new PropertyResourceBundle(in);
		in.close();
	} catch (java.io.IOException e) {
		rb = null;
	}
	
	// if the rb doesn't exist, use the font.properties file contained in vm
	if (rb == null){
		in = Font.class.getResourceAsStream("font.properties"); //$NON-NLS-1$
		try	{
			rb = new PropertyResourceBundle(in);
			in.close();
		} catch (IOException e) {
		}
	}
	
	// if a resource bundle is not found in either place then throw an AWTError
	if (rb == null) throw new AWTError("Unable to load font properties");			 //$NON-NLS-1$

	// for the os name load the corresponding properties
	String osMatch = Util.getOSName ();
	Hashtable fontNameTable = new Hashtable();
	if (osMatch != null) {
		Enumeration e = rb.getKeys();
		String fullKey,strNext;
		while (e.hasMoreElements()) {
			fullKey = (String) e.nextElement ();
			int i = fullKey.lastIndexOf(".");
			if (i != -1) {
				strNext = fullKey.substring(i+1,fullKey.length());
				if (strNext.equalsIgnoreCase(osMatch)){
					String logName = fullKey.substring(0,i);
					// Logical names are upper-cased as keys so that lookups in _getSWTFont ignore
					// case.
					String phyName = (String) rb.getObject(fullKey);
					fonts.put(logName.toUpperCase(),phyName);
					fontNameTable.put(logName,logName);
				}
			}
		}
	}	
	
	// set font list
	fontNames = new String[ fontNameTable.size() ];
	int i = 0;
	for (Enumeration e = fontNameTable.keys (); e.hasMoreElements ();) 
		fontNames[i++] = (String) e.nextElement ();
	
}
	
/**
 * Determines whether or not this font and another object are equal.
 * The second object must be a font with the same name, size and style
 * as this font.
 */
public boolean equals(Object obj) {
	if (obj == this) return true;
	if (!(obj instanceof Font) ) return false;
	Font f = (Font)obj;
	if (!this.getName().equals(f.getName())) return false;
	if (this.getSize() != f.getSize()) return false;
	if (this.getStyle() != f.getStyle()) return false;
	return true;
}

protected void finalize() throws Throwable {
	//Free the OS resource here
	if (swtFont == null) return;
	// The native font is disposed on the UI thread by way of the event queue, never on the
	// finalizer thread.
	EventQueue.invokeLater(
		new Runnable() {
			public void run() {
				BBToolkit.syncExec(new Runnable() {
					public void run() {
						swtFont.dispose();
						swtFont = null;
					}
				});
			}
		}
	);
}

public String getFamily() {
	return getSWTFont().getFontData()[0].getName();
}

public String getName() {
	return name;
}

public int getSize() {
	return size;
}

public int getStyle() {
	return style;
}

org.eclipse.swt.graphics.Font getSWTFont() {
	if (swtFont != null) return swtFont;
	swtFont = _getSWTFont();
	return swtFont;
}

org.eclipse.swt.graphics.Font _getSWTFont() {
	int swtStyle = org.eclipse.swt.SWT.NORMAL;
	final Display display = BBToolkit.getSwtDisplay();
	
	String swtName = fonts.getProperty(name.toUpperCase());
	if (swtName == null) swtName = name;
	if (style == Font.BOLD) swtStyle = org.eclipse.swt.SWT.BOLD;
	else if (style == (Font.BOLD|Font.ITALIC)) swtStyle = org.eclipse.swt.SWT.BOLD|org.eclipse.swt.SWT.ITALIC;
	else if (style == Font.ITALIC) swtStyle = org.eclipse.swt.SWT.ITALIC;
	// convert the pixel size to points
	int actualSize = Math.max(size*72/FontDPI,1);
	
	FontData fontData = new FontData(swtName, actualSize, swtStyle);
	swtFont = new org.eclipse.swt.graphics.Font(display, fontData);
	return swtFont;
}

public int hashCode() {
	// Uses the same three fields as equals, so equal fonts hash alike.
	return this.getName().hashCode()^this.getStyle()^this.getSize();
}
public boolean isBold() {
	if ((getStyle()&Font.BOLD) > 0) return true;
	else return false;
}
public boolean isItalic() {
	if ((getStyle()&Font.ITALIC) > 0) return true;
	else return false;
}
public boolean isPlain() {
	if (getStyle() == Font.PLAIN) return true;
	else return false;
}

public String toString() {
	String typeStr = "plain"; //$NON-NLS-1$
	if (style == Font.BOLD) typeStr = "bold"; //$NON-NLS-1$
	else if (style == (Font.BOLD|Font.ITALIC)) typeStr = "bolditalic"; //$NON-NLS-1$
	else if (style == Font.ITALIC) typeStr = "italic"; //$NON-NLS-1$
	return getClass().getName() + "[" + "name=" + getName() + ",style=" + typeStr + ",size=" + getSize() + "]"; //$NON-NLS-3$ //$NON-NLS-2$
}

private void writeObject(ObjectOutputStream s)
	throws IOException
{

	s.defaultWriteObject();

	/*
	 * Terminate the optional key/value data with null.
	 * The SWT font is not saved.
	 */
	s.writeObject(null); 
}

private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException
{
	s.defaultReadObject();
	// Reads key/value pairs until a null key and ignores every value.
	while ((String)s.readObject() != null){
		s.readObject();
    }
}

} //Font
