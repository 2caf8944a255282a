package javax.microedition.xlet.ixc;

import java.rmi.RemoteException;

/**
 * The StubException encapulates the set of remote exceptions that have to deal with the
 * server stub.
 *
 */
public class StubException extends RemoteException{
    private Throwable exception;

    /**
     * Every constructor passes only the message to RemoteException. The two-argument form also
     * records the cause in its own field.
     */
    public StubException() { super(); }

    public StubException(String s){
	super(s);
    }

    public StubException(String s, Throwable exception){ 
	super(s);
	this.exception = exception ;    
    }
}
