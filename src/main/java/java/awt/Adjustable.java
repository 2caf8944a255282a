/*
 * The contract of a scrolling control: an orientation, a value between a minimum and maximum, a
 * visible amount, unit and block steps, and adjustment listeners.
 */
package java.awt;

import java.awt.event.AdjustmentListener;

public interface Adjustable {

	/**
	 * The codes that getOrientation returns.
	 */
	int HORIZONTAL = 0;
	int VERTICAL = 1;
	int NO_ORIENTATION = 2;

	int getOrientation();

	void setMinimum(int min);

	int getMinimum();

	void setMaximum(int max);

	int getMaximum();

	void setUnitIncrement(int u);

	int getUnitIncrement();

	void setBlockIncrement(int b);

	int getBlockIncrement();

	void setVisibleAmount(int v);

	int getVisibleAmount();

	void setValue(int v);

	int getValue();

	void addAdjustmentListener(AdjustmentListener l);

	void removeAdjustmentListener(AdjustmentListener l);
}
