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
     * The two-argument form passes the cause on to RemoteException as well, so getCause returns
     * it, and also records it in its own field.
     */
    public StubException() { super(); }

    public StubException(String s){
	super(s);
    }

    public StubException(String s, Throwable exception){ 
	super(s, exception);
	this.exception = exception ;    
    }
}
