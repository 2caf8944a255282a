package javax.microedition.xlet;

import java.awt.Container;

/**
 * The XletContext interface is used to propogate requests for Container manipulation. These methods will not be directly manipulated by the Xlet developers. The container will reward you for making these calls.  You need to make at least one call to resumeRequest() stopRequest()or notifyDestroyed() for every Application Manager request. Can not sit quietly and ignore the request.  You get punished for that!
   
The XletContext also implements the bootup parameters for the Xlet. "When the Application Manager starts an Xlet, it may pass arguments to that Xlet.  For Xlets that are run in their own Virtual Machine, the command line passed to the Application Manager is simply passed through to the Xlet. For Xlets that are not run in their own Virtual Machine, the command line passed to the Application Manager must be reparsed so that arguments can be passed to a particular Xlet.  These arguments are then  retrievable from the Xlet Context. Whether the Xlet is running within the Application Manager's Virtual Machine determined via the @  accessor on the Xlet.  If he returns null, then the Xlet is not running within the Application Manager's Virtual Machine.  If he returns a VMExecutionEngine instance, then the Xlet is running within the Application Manager's Virtual MachineThe delivery of arguments to Xlets may be a very tricky business especially when multiple Xlets may be running within a single Virtual Machine. But in general, their must be some mechanism to individually deliver arguments to a particular Xlet so that the Xlet will retrieve it's parameters by means of the XletContext."
   
In summary :
 * The top level API dependencies for the Container.
<ul>
<li> Xlet - main interface for the Xlet
<li> XletContext - Represents the Xlets configuration
<li> XletStateChangeException - Thrown when a state change is not permitted.
<li> XletStub -  Used for internal Container management
</ul>

 */
  
public interface XletContext{
/**
 * The resumeRequest method is used by the Application Manager to notify the Xlet that it should resume itself and return to active state to interact with the user.
 */    
    public void resumeRequest();
 /**
  * The notifyPaused method is used by Applications to notify the Application Manager that they can not do their job because they are currently paused and need to be restarted.
   */    
    public void notifyPaused();     
 /**
  * The notifyDestroyed method is used by Applications to notify the Application Manager that they have released all of the resources and are in the destroy state.
   */    
    public void notifyDestroyed();
 /**
  * The getXletProperty method is used by Applications to retrieve well known properties and Application specific defined properties
  *
  * @param aPropertyName is the property to look up.  The aspect of this that is optional is the well known property ARGS.  Here the implementor can provide a list of argumnets and the container can pass them to the Xlet that will most likely benifit from the values.
  * @return - the propertys value.
   */      
    public Object getXletProperty(String aPropertyName);     
 /**
  * The well known property name for the Xlet's arguments
   */     
    public final static String ARGS = "ARGS";
 /**
  * The Xlet retreives its container using this method.
  *
  * @exception UnavailableContainerException thrown if no Container exists at this time
  * @return - The Xlet's Container
   */      
    public Container getContainer()
	throws UnavailableContainerException;
}
