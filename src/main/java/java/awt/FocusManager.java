package java.awt;

import java.io.Serializable;

/**
 * FocusManager keeps track of the focused component of a window.
 */
class FocusManager implements Serializable {
    static final long serialVersionUID = 2491878825643557906L;
    
    Window window;
    /**
     * Null until setFocus is first called.
     */
    Component focusComp;

    public FocusManager(Window win){
		window = win;
    }

    public Component getFocus(){
		return focusComp;
    }

    public void setFocus(Component newFocus){
		focusComp=newFocus;
    }
}
