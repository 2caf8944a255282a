package java.awt;

import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * This class describes the ge environment available to Java
 *  
 * 
 */
class BBGraphicsEnvironment extends GraphicsEnvironment {
    
    /**
     * Constructor for BBGraphicsEnvironment.
     */
    protected BBGraphicsEnvironment() {
        // do nothing
    }

    /**
     * Returns a plain font of size 1 for every available font family name.
     * @see java.awt.GraphicsEnvironment#getAllFonts()
     */
    public Font[] getAllFonts() {
        String[] fontNames = getAvailableFontFamilyNames();
        Font[] fonts = new Font[fontNames.length];
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = new Font(fontNames[i], Font.PLAIN, 1);
        }
        return fonts;
    }
    
    FontData[] getFontList(final boolean scalable) {
    	final Display display = BBToolkit.getSwtDisplay();
    	final FontData[][] result = new FontData[1][];
    	// SWT display calls must run on the UI thread, so the lookup goes through syncExec; the
    	// one-element array carries the result out of the anonymous Runnable, which can only write
    	// to final locals.
    	display.syncExec(new Runnable() { public void run() {
    		result[0] = display.getFontList(null, scalable);
    	}});
    	return result[0];
    }
    
    /**
     * Implementation notes: The SWT FontData array does reurn duplicates, 
     * so we need to filter these out. Additionally, the font family names
     * built in to AWT, e.g. "monospaced", are added to the SWT names.
     * @see java.awt.GraphicsEnvironment#getAvailableFontFamilyNames()
     */
    public String[] getAvailableFontFamilyNames() {
    	// get scalable font names from SWT
    	FontData[] fontData = getFontList(true);
		
		// Keys are the names themselves, so a family reported several times by SWT, or present in
		// both lists, is kept once.
		Hashtable nameSet = new Hashtable();
    	for (int i=0; i<fontData.length; ++i) {
    		String next = fontData[i].getName();
    		nameSet.put(next, next);
    	}
    	
    	// The AWT built-in family names are added after the SWT names; a clash with an SWT name
    	// simply overwrites the same key.
    	String[] fontFamilies = Font.getFontList();
    	for (int i=0; i<fontFamilies.length; ++i) {
    		String next = fontFamilies[i];
    		nameSet.put(next, next);
    	}
     
    	// construct array of unique font names
    	String[] names = new String[nameSet.size()];
    	Enumeration unique = nameSet.keys();
    	for (int i=0; i<names.length; ++i) {
    		names[i] = (String) unique.nextElement();
    	}

    	// Hashtable key order is unspecified, so the sort is what makes the result order stable
    	// between calls.
    	sort(names);
    	return names;
    }
    
    /**
     * Sorts the names case-insensitively using a Shell sort.
     */
    void sort(String[] items) {
        int length = items.length;
        // Gaps halve each pass, e.g. a length of 10 gives 5, 2, 1; the final gap of 1 is a plain
        // insertion pass, so the array always ends fully sorted.
        for (int gap=length/2; gap>0; gap/=2) {
            for (int i=gap; i<length; i++) {
                for (int j=i-gap; j>=0; j-=gap) {
                    // Comparison is on lower-cased copies, so "arial" and "Arial" compare equal
                    // and keep whatever order the passes leave them in.
                    if (items[j].toLowerCase().compareTo(items[j+gap].toLowerCase()) > 0) {
                        String swap     = items[j];
                        items[j]        = items[j+gap];
                        items[j+gap]    = swap;
                    }
                }
            }
        }
    }
        
	/**
	 * @see java.awt.GraphicsEnvironment#getAvailableFontFamilyNames()
	 */
	public String[] getAvailableFontFamilyNames(Locale l) {
		// The locale is ignored; the same names are returned for every locale.
		return getAvailableFontFamilyNames();
	}

    /** 
     * The following two functions are not supported.
     */
	public GraphicsDevice getDefaultScreenDevice() {
		throw new RuntimeException("not implemented");
	}
	public GraphicsDevice[] getScreenDevices() {
		throw new RuntimeException("not implemented");
	}

	/**
	 *	Not implemented.
	 */
	public Graphics2D createGraphics(BufferedImage image) {
		return null;
	}
}
