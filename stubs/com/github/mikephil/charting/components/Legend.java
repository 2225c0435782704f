// Stand-in for MPAndroidChart 3.1.0's Legend (not served here): the row of colour boxes and data-set labels drawn
// below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float mFormSize = 8f;

    public Legend() {
        mTextSize = 10f;
        mYOffset = 3f;
    }

    /** Size of the colour box in dp. */
    public float getFormSize() {
        return mFormSize;
    }
}
