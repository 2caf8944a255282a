package javax.microedition.xlet.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import javax.microedition.xlet.XletContext;

/**
 * This interface specifies how a Registry works. It simulates the naming service function for remote object registry, to provide Inter- Xlet Communication.  Be Warned: The registry provides no security of the name binding to the remote object. Any other Xlet could retrieve this binding. Choose your binded name wisely.
 *
 */

public abstract class IxcRegistry implements Registry {

    /**
     * One shared instance for every caller, created on first use in getRegistry.
     */
    private static IxcRegistry registry;

    /**
     * Protected, so only subclasses can construct one. Callers obtain the shared instance through
     * getRegistry.
     */
    protected IxcRegistry(){ }

 /**
  * The getRegistry method is used to retrieve the Registry, normally this is not implemented by the Xlet.  But maybe someday, it will become more active and be more like a name service. The nature of network is change and an Xlet should respond to such change if its communication provider goes away.  Looking up the object every time it should be accessed would provide this.
  *
  * @param aContext is a pointer to the Xlets context.
  * @exception RemoteException thrown if any Xlet exception, like a removed provider.
  * @return the shared registry
  */    
    public synchronized static IxcRegistry getRegistry(XletContext aContext) 
	throws RemoteException{
	// The context argument is not consulted, so every xlet receives the same registry. Class-level
	// synchronization ensures concurrent first calls create only one instance.
	if( registry == null )
	    registry = new com.ibm.oti.xlet.Registry();
	// Once created, the instance is never replaced or cleared by this class.
	return registry;
    }

 /**
  * This method returns a remote method for consumer usage. The name serves as a bind when a consumer wishes to utilize the communication.
  *
  * @param s the name the remote object is bound to
  * @exception StubException is variation thrown if a communications exception occurs
  * @exception NotBoundException if nothing is bound to the name
  * @return The stub to set into your xlet.
  */    
    public abstract Remote lookup(String s)
	throws StubException, NotBoundException;

/**
  * The bind method is invoked by the Xlet that is supplying the IXC stub. 
  *
  * @param applicationName the name to bind the remote object to
  * @param ws is the serialized Server object
  * @exception StubException is the variation thrown if something is wrong with the stub or the server
  * @exception AlreadyBoundException if the name is already bound
  */    
    public abstract void bind(String applicationName, Remote ws)
	throws StubException, AlreadyBoundException;
/**
  * The unbind method is used by the Xlet provider to unbind the remote object
  *
  * @param s the name to unbind
  * @exception NotBoundException if nothing is bound to the name
  */    
    public abstract void unbind(String s)
	throws NotBoundException;
/**
  * This method is used to rebind, or change the remote object that should be used to do the 
  * communication for the registry
  *
  * @param c the name to bind the remote object to
  * @param ref - The new stub to be binded
  * @exception StubException is the variation thrown if something is wrong with the stub or the server
  */    
public abstract void rebind(String c, Remote ref)
        throws StubException;
/**
  * This method enumerates all of the objects bound to the IXC communication layer.
  *
  * @return - an array of the communication layer
  */   
    public abstract String[] list();
}
