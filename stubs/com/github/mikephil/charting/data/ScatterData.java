// Stand-in for MPAndroidChart 3.1.0's ScatterData (not served here): the ScatterDataSets of one scatter chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData extends ChartData<ScatterDataSet> {
    public ScatterData() {
        super();
    }

    public ScatterData(ScatterDataSet... dataSets) {
        super(dataSets);
    }

    public ScatterData(List<ScatterDataSet> dataSets) {
        super(dataSets);
    }
}
