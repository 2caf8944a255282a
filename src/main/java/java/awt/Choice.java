/*
 * Keeps a list of strings with one selected entry, with the strings always held in pItems. The
 * selection lives in selectedIndex until _addNotify creates the Combo, then in the Combo.
 * _removeNotify and writeObject copy the Combo's selection back into the field. Public mutators
 * that are called off the display thread pass their underscore counterpart to syncExec and rethrow
 * any exception it captured. A Combo selection becomes an ItemEvent through postEvent, and
 * processEvent and processItemEvent then deliver it to itemListener.
 */
package java.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;

/**
 * A drop-down list of string items, backed by an SWT Combo once the native peer exists.
 */

public class Choice extends Component implements ItemSelectable
{
	static final long serialVersionUID = -4075310674757313071L;

	/**
	 * Holds the items in display order and stays in step with the Combo's items, so getItem and
	 * getItemCount read it without a thread hop.
	 */
	Vector pItems = new java.util.Vector();
	/**
	 * The value -1 means nothing is selected; the field is only kept current while widget is null.
	 */
	int selectedIndex = -1;

	/**
	 * Transient, so readObject rebuilds it from the listener pairs that writeObject saved.
	 */
	transient ItemListener itemListener;

	public void add(final String item)
	{				
		// The null check runs on the caller's thread, before any hop to syncExec.
		if (item==null)
			throw new NullPointerException();
		if (!isDisplayThread()) {
			syncExec(new Runnable () {
				public void run () {
					_add(item);
				}});
			return;
		}
		_add(item);
	}

	/**
	 * The first item added to an empty choice becomes selected, both in the Combo and in the
	 * field.
	 */
	void _add(String item)
	{
		pItems.addElement(item);
		
		if (widget != null)
		{
			Combo combo = (Combo) widget;
			combo.add(item);
			
			int currSel = combo.getSelectionIndex();
			if (currSel == -1)
				combo.select(0);
		}
		else
			if (selectedIndex == -1)
				selectedIndex = 0;
	}

	public void addItem(String item)
	{
		add(item);
	}

	public synchronized void addItemListener(ItemListener l)
	{
		addEventListener(l);
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	void _addNotify()
	{
		if (widget != null) return;
		// The Combo is parented to the native parent's widget and uses the read-only drop-down
		// style from widgetStyle.
		Combo combo = new Combo((org.eclipse.swt.widgets.Composite) getNativeParent().widget, widgetStyle());
		widget = combo;
		if (background == null)
			background = new Color(widget.getBackground());
		super._addNotify();

        // Replays the stored items into the new Combo; a saved selectedIndex of 2 selects the
        // third item, and -1 falls back to the first.
        if (!pItems.isEmpty())
		{
        	int len = pItems.size(); 
			for (int i = 0; i < len; i++)
				combo.add((String)pItems.elementAt(i));
			combo.select(selectedIndex == -1 ? 0 : selectedIndex);
		}
	}

	void addSWTListeners()
	{
		super.addSWTListeners();
		widget.addListener(SWT.Selection, swtListener);
	}

	String classNonlocalizedName() 
	{
		return "choice";
	}

	public int countItems()
	{
		return getItemCount();
	}

	void generateAWTEvent (org.eclipse.swt.widgets.Event event)
	{
		switch (event.type)
		{
			case SWT.Selection:
				Combo combo = (Combo) widget;
				int selInd = combo.getSelectionIndex();
				// A selection event with no selected entry posts no ItemEvent.
				if (selInd == -1) return;
				postEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, combo.getItem(selInd), ItemEvent.SELECTED));
				break;
			default:
				super.generateAWTEvent(event);
		}
	}

	public String getItem(int index)
	{
		// Checks against pItems, so an index of -1 or one equal to the item count is rejected.
		if (index < 0 || index >= getItemCount())
			throw new IllegalArgumentException();
		return (String)pItems.elementAt(index);
	}

	public int getItemCount()
	{
		return pItems.size();
	}

	public int getSelectedIndex()
	{
		if (!isDisplayThread()) {
			// A one-slot array lets the Runnable hand back its result, because anonymous classes
			// can only capture final locals.
			final int[] result = new int[1];
			syncExec(new Runnable () {
				public void run () {
					result[0] = _getSelectedIndex();
				}});
			return result[0];
		}
		return _getSelectedIndex();
	}

	int _getSelectedIndex()
	{
		if (widget == null)
			return selectedIndex;
		else
			return ((Combo) widget).getSelectionIndex();
	}

	public synchronized String getSelectedItem()
	{		
		int index = getSelectedIndex();
		// A selection index of -1 is reported as null rather than passed to getItem.
		return index >= 0 ? getItem(index) : null;
	}

	public synchronized Object[] getSelectedObjects()
	{
		String pSelectedItem = getSelectedItem();
		if (pSelectedItem != null) {
			String[] array = new String[1];
			array[0] = pSelectedItem;
			return array;
		}else
			return null;
	}

	public void insert(final String item, final int index)
	{
		// Only a negative index is rejected here; _insert clamps a too-large index to the end.
		if (index < 0)
			throw new IllegalArgumentException();
		if (!isDisplayThread()) {
			syncExec(new Runnable () {
				public void run () {
					_insert(item, index);
				}});
			return;
		}
		_insert(item, index);
	}

	/**
	 * Without a widget the selection keeps pointing at the same item: for items [a,b,c] with b
	 * selected (1), inserting at 0 makes it 2, and inserting into an empty choice selects the new
	 * item.
	 */
	void _insert(String item, int index)
	{
		if (index > getItemCount())
			index = getItemCount();
		pItems.insertElementAt(item, index);

		if (widget != null) {
			((Combo)widget).add(item, index);
			// As without a widget, an item inserted into an empty choice becomes selected.
			if (((Combo)widget).getSelectionIndex() == -1)
				((Combo)widget).select(index);
		}
		else
			if (index <= selectedIndex)
				selectedIndex++;
			else
				if (selectedIndex == -1)
					selectedIndex = index;
	}

	boolean isEventEnabled(AWTEvent e)
	{
		if (e instanceof ItemEvent)
		{
			// ItemEvents are delivered if the mask enables them or any listener is registered.
			if ((eventMask & AWTEvent.ITEM_EVENT_MASK) != 0 || itemListener != null)
				return true;
			return false;
		}
		return super.isEventEnabled(e);
	}

	boolean isFocusTraversableImpl()
	{
		return true;
	}

	boolean _isLightweight()
	{
		return false;
	}

	boolean _isOpaque()
	{
		return true;
	}

	protected String paramString()
	{
		return super.paramString() + ",selected=" + getSelectedItem();
	}

	protected void processEvent(AWTEvent e) {
		if (e instanceof ItemEvent) {
			processItemEvent((ItemEvent)e);
			return;
		}
		super.processEvent(e);
	}

	protected void processItemEvent(ItemEvent e) {
		// Reads the field once into a local, so a concurrent removeItemListener cannot null it
		// between the check and the call.
		ItemListener l = itemListener;
		if (l == null)
			return;
		switch (e.getID()) {
		case ItemEvent.ITEM_STATE_CHANGED:
			l.itemStateChanged(e);
			break;
		}
	}

	public void remove(final int index)
	{
		if (!isDisplayThread()) {
			// The exception is caught inside the Runnable and rethrown on the calling thread.
			final ArrayIndexOutOfBoundsException[] thrown = new ArrayIndexOutOfBoundsException[1];
			syncExec(new Runnable () {
				public void run () {
					try {
						_remove(index);
					} catch (ArrayIndexOutOfBoundsException e) {
						thrown[0] = e;
					}
				}});
			if (thrown[0] != null) throw thrown[0];
			return;
		}
		_remove(index);
	}

	/**
	 * Without a widget, for items [a,b,c] with c selected (2), removing 0 makes it 1, removing the
	 * selected item selects 0, and emptying the list gives -1. With a widget, the old selection is
	 * read before removal, and the first item is selected if the selected one went.
	 */
	void _remove(int index)
	{
		if (index < 0 || index >= getItemCount())
			throw new ArrayIndexOutOfBoundsException();

		pItems.removeElementAt(index);

		if (widget != null)
		{
			int oldSel = _getSelectedIndex();
			((Combo)widget).remove(index);
			if (oldSel == index && getItemCount() > 0)
				((Combo)widget).select(0);
		}
		else if (getItemCount() == 0)
			selectedIndex = -1;
		else if(selectedIndex == index)
			selectedIndex = 0;
		else if (index <= selectedIndex)
			selectedIndex --;
	}

	public void remove(String item)
	{
		// indexOf uses equals and finds the first match, so with duplicates only the earliest is
		// removed.
		int index = pItems.indexOf(item);
		if (index == -1)
			throw new IllegalArgumentException();
		remove(index);
	}

	public void removeAll()
	{
		if (!isDisplayThread()) {
			syncExec(new Runnable () {
				public void run () {
					_removeAll();
				}});
			return;
		}
		_removeAll();
	}

	void _removeAll()
	{
		// Replaces the Vector instead of clearing it; without a widget the selection resets to -1.
		pItems = new Vector();

		if (widget != null)
			((Combo)widget).removeAll();
		else
			selectedIndex = -1;
	}

	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	void _removeNotify()
	{
		if (widget == null) return;
		// Saves the Combo's selection before the peer goes away, so a later _addNotify can restore
		// it.
		selectedIndex = ((Combo) widget).getSelectionIndex();
		super._removeNotify();
	}

	public synchronized void select(final int index)
	{
		if (!isDisplayThread()) {
			final IllegalArgumentException[] thrown = new IllegalArgumentException[1];
			syncExec(new Runnable () {
				public void run () {
					try {
						_select(index);
					} catch (IllegalArgumentException e) {
						thrown[0] = e;
					}
				}});
			if (thrown[0] != null) throw thrown[0];
			return;
		}
		_select(index);
	}

	void _select(int index)
	{
		if (index < 0) return; // negative positions are ignored
		if (index >= getItemCount())
			throw new IllegalArgumentException("illegal Choice item position: " + index);
		if (widget != null)
			((Combo)widget).select(index);
		else
			selectedIndex = index;
	}

	public synchronized void select(String str)
	{
		// A string that is not among the items is ignored without an exception.
		int index = pItems.indexOf(str);
		if (index != -1)
			select(index);
	}

	int widgetStyle() { return SWT.READ_ONLY | SWT.DROP_DOWN | super.widgetStyle(); }

	private void writeObject(ObjectOutputStream s)
	throws IOException
	{
		// While the Combo exists its selection is authoritative, so the field is refreshed from it.
		if (widget != null) selectedIndex = getSelectedIndex();
		s.defaultWriteObject();
		// Writes listener key/value pairs followed by a null, which marks where readObject's loop
		// stops.
		AWTEventMulticaster.save(s, "itemL", itemListener);
		s.writeObject(null);
	}

	private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		Object keyOrNull;
		while(null != (keyOrNull = s.readObject())) {
			// Interning lets == match the "itemL" literal; listeners under any other key are read
			// and dropped.
			String key = ((String)keyOrNull).intern();
			Object listener = s.readObject();
			if (key == "itemL")
				addItemListener((ItemListener)listener); 
		}
	}
}
