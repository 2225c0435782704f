// Stand-in for MPAndroidChart 3.1.0's ValueFormatter (not served here): turns an axis or entry value into its label.
// Axis labels are asked through getFormattedValue(value, axis), which by default hands over to
// getFormattedValue(value), so overriding either form works, as in the library.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class ValueFormatter {

    /** @deprecated override getFormattedValue(float) or getAxisLabel instead. */
    @Deprecated
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** @deprecated override getFormattedValue(float) instead. */
    @Deprecated
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
