package java.awt;

/**
 * Pairs an SWT Color with its RGB key; on finalization it queues work through
 * EventQueue.invokeLater and BBToolkit.syncExec that removes the key from Color.colorCache, then
 * disposes the color.
 */
class ColorFinalizationHolder
{
	transient org.eclipse.swt.graphics.Color swtColor;
	transient int rgbKey;
	
	ColorFinalizationHolder (org.eclipse.swt.graphics.Color swtColor, int rgbKey)
	{
		this.swtColor = swtColor;
		this.rgbKey = rgbKey;
	}

	@Override
	protected void finalize ()
	{
		if (swtColor == null) return;
		EventQueue.invokeLater(new Runnable()
		{
			public void run ()
			{
				BBToolkit.syncExec(new Runnable()
				{
					public void run ()
					{
						Color.colorCache.removeColor(rgbKey);
						swtColor.dispose();
						swtColor = null;
					}}
				);
			}}
		);
	}
}
