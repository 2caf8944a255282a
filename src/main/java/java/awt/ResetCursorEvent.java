/*
 * Applies one component's cursor to another component's native widget on the display thread when
 * this event is dispatched; Component.resetCursor posts one with itself as owner and source.
 */
package java.awt;

class ResetCursorEvent extends AWTEvent implements ActiveEvent {
	
	Component compCursor;	
	private final Component owner;
	
    public ResetCursorEvent(Component owner, Object source, int id, Component compCursor) {
    	super(source, id);    
    	this.owner = owner;
    	this.compCursor = compCursor;
    }
    
    public void dispatch() {
    	final ResetCursorEvent event = this;
    	owner.syncExec(new Runnable() {
        	public void run() {
        		Component comp = (Component)event.getSource();
        		// getCursor falls back to the parent's cursor or the default cursor, so an
        		// inherited cursor is applied too.
        		Cursor cursor = event.compCursor.getCursor();
        		if (comp.widget != null) {
        			comp.widget.setCursor(cursor == null ? null : cursor.getSWTCursor());
        		}
        	}
    	});
    }
}
