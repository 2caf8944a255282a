/*
 * Maps packed RGB ints to SWT Color objects through a Hashtable created per instance in the
 * initializer, with lookup, store and removal; finalize clears the map.
 */
package java.awt;

import java.util.Hashtable;

class ColorCache
{
	transient Hashtable cache;
	
	{
		cache= new Hashtable<Integer, org.eclipse.swt.graphics.Color>();
	}

	public org.eclipse.swt.graphics.Color getColor (int rgb)
	{
		return (org.eclipse.swt.graphics.Color) cache.get(new Integer(rgb));
	}

	public void putColor (int rgb, org.eclipse.swt.graphics.Color swtColor)
	{
		cache.put(new Integer(rgb), swtColor);
	}

	public void removeColor (int rgb)
	{
		cache.remove(new Integer(rgb));
	}

	@Override
	protected void finalize ()
	{
		if (cache == null) return;
		cache.clear();
	}
}
