// Stand-in for MPAndroidChart 3.1.0's BubbleDataSet (not served here): bubble entries and their largest size, against
// which each bubble is scaled.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {
    protected float mMaxSize;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(BubbleEntry e) {
        super.calcMinMax(e);
        if (e != null && e.getSize() > mMaxSize) {
            mMaxSize = e.getSize();
        }
    }

    public float getMaxSize() {
        return mMaxSize;
    }
}
