package javax.microedition.xlet;

/**
 * This exception is thrown when a requested Xlet state change can not be satisfied.
 *
 */
public class XletStateChangeException extends Exception {
/**
  * This constructor is used to construct the XletStateChangeException
  *
  */   
    public XletStateChangeException(){
    }

/**
  * This constructor is used to construct the XletStateChangeException. 
  *
  * @param aMessage - descriptive message of the error
  */   
    public XletStateChangeException(String aMessage){
	// The message goes to Exception unchanged. The no-argument constructor leaves it null.
	super(aMessage);
    }
}
