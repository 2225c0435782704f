// Stand-in for MPAndroidChart 3.1.0's BubbleData (not served here): the BubbleDataSets of one bubble chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleData extends ChartData<BubbleDataSet> {
    public BubbleData() {
        super();
    }

    public BubbleData(BubbleDataSet... dataSets) {
        super(dataSets);
    }

    public BubbleData(List<BubbleDataSet> dataSets) {
        super(dataSets);
    }
}
