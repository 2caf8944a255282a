package javax.microedition.xlet;

/**
 * This exception is thrown when an Application is trying to get a Container
 * for an Xlet that is not ready to have a Container.
 *
 */
public class UnavailableContainerException extends Exception {

 /** 
  * This constructor is used to construct the UnavailableContainerException
  *
  */
    public UnavailableContainerException(){
    }

 /**
  * This constructor is used to construct the UnavailableContainerException.  
  *
  * @param aMessage - descriptive message of the error  
  */
    public UnavailableContainerException(String aMessage){
	// The message goes to Exception unchanged. The no-argument constructor leaves it null.
	super(aMessage);
    }
}
