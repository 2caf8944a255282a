package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

/**
 * This class provides some utility methods for instantiating beans
 *
 */

public class Beans {

    /**
     * This method is used to instantiate JavaBeans. It will first seek a 
     * serialized instance of the bean, if that is not found, a class will be
     * looked for. If the class is actually an applet then during the
     * instantiation the bean will setup its applet stub and enviornment.
     * The class loader specifeid will be the one used to search for beans.
     *
     * @param cl the <code>ClassLoader</code> to search if not null search
     * the <code>System</code> class loader
     * @param beanName the name of the bean object to use to search for
     * instances
     * @return the <code>Object</code> specified by the <code>beanName</code>
     * that was found
     * @exception an <code>IOException</code>
     */
    public static Object instantiate(ClassLoader cl, String beanName)
	throws IOException, ClassNotFoundException {

	Object beanInstance = null;
	Class beanClass = null;
	// The resource path comes from the bean name, e.g. "a.b.C" becomes "a/b/C.ser".
	String beanFileName = beanName.replace('.','/')+".ser";
	URL beanURL = null;

	// See if we can find a serialized instance of the bean
	if(cl == null)
	    cl = ClassLoader.getSystemClassLoader();
	beanURL = cl.getResource(beanFileName);

	// A serialized instance takes priority over loading the class. A null object read from the
	// stream falls through to class loading.
	if(beanURL != null) {
	    ObjectInputStream ois = new ObjectInputStream(beanURL.openStream());
	    try {
		beanInstance = ois.readObject();
	    } finally {
		ois.close();
	    }

	    if (beanInstance != null)
		beanClass = beanInstance.getClass();
	}

	// If beanInstance is null if means we did not find an instance
	// so now search for a Class
	if(beanInstance == null) {
	    // The name is reassigned here, and its ".class" suffix later decides whether init() runs.
	    beanFileName = beanName.replace('.','/')+".class";
	    // The URL is looked up again so that the code base below is derived from the class file's
	    // location.
	    beanURL = cl.getResource(beanFileName);

	    // Attempt to load the class, if this throws an exception
	    // then just let it get passed on. Anyone using this method
	    // needs to be prepared for this
	    beanClass = cl.loadClass(beanName);
	    try
		{
		    beanInstance = beanClass.newInstance();
		}catch (Exception ex)
		    {
			// Any construction failure, such as an abstract class or no accessible no-arg
			// constructor, is rethrown as ClassNotFoundException.
			throw new ClassNotFoundException( "Unable to create bean instance ("+beanName+") reason:"+ex);
		    }
	}

	if(beanInstance == null)
	    throw new ClassNotFoundException("Unable to create bean instance ("+beanName+").");

	// I should have a bean instance now.
	// Check if it is derived from class Applet.
	if (Applet.class.isAssignableFrom(beanClass) == true)
	    {
		Applet applet = (Applet)beanInstance;

		AppletContext appletContext = new BeanAppletContext(applet);
		URL codeBase = null;
		URL documentBase = null;

		// With no resource URL, both code base and document base stay null.
		if(beanURL != null)
		    {
			String beanURLstring = beanURL.toExternalForm();
			codeBase = new URL( beanURLstring.substring(0,beanURLstring.length() - beanFileName.length()));
			documentBase = codeBase;
		    }

		BeanAppletStub appletStub = new BeanAppletStub( appletContext, codeBase, documentBase);

		// The stub is set before init() so that the applet can already reach its context during
		// initialization.
		applet.setStub(appletStub);

		if(beanFileName.endsWith(".class")) {
		    // Only an applet created from its class gets init()
		    applet.init();
		}
		// activate the applet stub
		appletStub.activate();
	    }

	return beanInstance;
    }

    /**
     * This method simply returns the current state of being in design mode
     * Currently it always returns false, because design mode is not currently
     * supported.
     *
     * @return true if the Bean is currently in design mode
     */
    public static boolean isDesignTime() { return false; }

    /**
     * This method simply returns whether or not a GUI is available
     * Curently a GUI is always available so this always returns true
     *
     * @return true if a GUI is available
     */   
    public static boolean isGuiAvailable() { return true; }

}
