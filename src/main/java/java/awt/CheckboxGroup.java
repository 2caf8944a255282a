/*
 * Tracks the one selected Checkbox among boxes sharing this group; boxes report state changes
 * through updateSelectedCheckbox, and a new selection deselects the previous box via setState.
 */
package java.awt;

import java.io.Serializable;

public class CheckboxGroup implements Serializable {

 static final long serialVersionUID = 3729780091441768983L; 
Checkbox  selectedCheckbox;

public Checkbox getCurrent() {
	return getSelectedCheckbox();
}

public Checkbox getSelectedCheckbox() {
	return selectedCheckbox;
}

public void setCurrent(Checkbox checkbox) {
	setSelectedCheckbox(checkbox);
}

public void setSelectedCheckbox(Checkbox checkbox) {

	if (selectedCheckbox == checkbox) {
		return;
	}

	// A box belonging to another group is ignored, leaving the selection unchanged.
	if (checkbox != null && checkbox.getCheckboxGroup() != this) {
		return;
	}
	if (selectedCheckbox != null)selectedCheckbox.setState(false);
	selectedCheckbox = checkbox;
	if (selectedCheckbox != null) {
		selectedCheckbox.setState(true);
	}	
}

public String toString() {
	return getClass().getName() + "[" + "selectedCheckbox=" + getSelectedCheckbox() + "]";
}

void updateSelectedCheckbox(Checkbox checkbox, boolean state) {	

	if (state) {
		setSelectedCheckbox(checkbox);
	} else {
	    	// Clears only when the reported box is the current selection.
	    	if (checkbox == selectedCheckbox) 
    			selectedCheckbox = null;
    		
	}
		
}

}
