// Stand-in for MPAndroidChart 3.1.0's ScatterDataSet (not served here): points and the shape and size (dp) each is
// drawn with.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {
    private float mShapeSize = 15f;
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        mShape = shape;
    }

    /** Stand-in accessor (the library keeps a shape renderer instead): the shape points are drawn with. */
    public ScatterChart.ScatterShape getScatterShape() {
        return mShape;
    }

    public float getScatterShapeSize() {
        return mShapeSize;
    }
}
