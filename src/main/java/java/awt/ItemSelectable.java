package java.awt;

import java.awt.event.ItemListener;

/**
 * Implemented by components with selectable items: it returns the selected objects and adds or
 * removes item listeners.
 */
public interface ItemSelectable {

	Object[] getSelectedObjects();

	void addItemListener(ItemListener l);

	void removeItemListener(ItemListener l);
}
