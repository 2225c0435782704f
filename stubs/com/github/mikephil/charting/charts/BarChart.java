// Stand-in for MPAndroidChart 3.1.0's BarChart (not served here): draws each bar from 0 to its value (a stacked bar
// as consecutive segments, negative values below 0), bars barWidth x units wide, coloured by the data set's colours
// in order, optionally with a grey shadow and value labels; groupBars places the sets' bars side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Groups the bars of all data sets side by side, groups starting at fromX (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /**
     * Pads the x range by half a bar width on each side in every case, whereas the library does so
     * only after setFitBars(true); both y axes also take the range of all data sets here, not only
     * of the sets that depend on each axis.
     */
    @Override
    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) {
            super.calcMinMax();
            return;
        }
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        RectF c = mViewPortHandler.getContentRect();
        RectF bar = new RectF();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            int rect = 0;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, right, c.bottom, mRenderPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    vals = new float[] {e.getY()};
                }
                float pos = 0f;
                float neg = 0f;
                for (float v : vals) {
                    float from;
                    float to;
                    if (v >= 0f) {
                        from = pos;
                        to = pos + v;
                        pos = to;
                    } else {
                        from = neg;
                        to = neg + v;
                        neg = to;
                    }
                    bar.set(left, pixelY(Math.max(from, to)), right, pixelY(Math.min(from, to)));
                    mRenderPaint.setColor(set.getColor(rect++));
                    canvas.drawRect(bar, mRenderPaint);
                }
                // Draws one label per entry, its total, at or above zero; the library labels each
                // segment of a stacked bar and puts a negative value's label past the bar's lower
                // end.
                if (set.isDrawValuesEnabled() && isDrawingValuesAllowed()) {
                    float top = pixelY(Math.max(e.getY(), 0f));
                    float y = mDrawValueAboveBar ? top - dp(4.5f) : top + set.getValueTextSize() + dp(4.5f);
                    drawValue(canvas, set, e.getY(), (left + right) / 2f, y);
                }
            }
        }
    }
}
