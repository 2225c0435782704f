// Stand-in for MPAndroidChart 3.1.0's CandleStickChart (not served here): draws each entry as a shadow line from its
// low to its high and a body from open to close, 1 - 2 * barSpace x units wide: rising (close > open) in the
// increasing colour and paint style, falling in the decreasing ones, equal as a neutral line; colours left at
// COLOR_SKIP fall back to the data-set colour. The x axis gets half a unit of room on each side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

public class CandleStickChart extends BarLineChartBase<CandleData> {
    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis.setSpaceMin(0.5f);
        mXAxis.setSpaceMax(0.5f);
    }

    private static int color(int chosen, CandleDataSet set, int index) {
        return chosen == CandleDataSet.COLOR_SKIP ? set.getColor(index) : chosen;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (CandleDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            float barSpace = set.getBarSpace();
            for (int j = 0; j < set.getEntryCount(); j++) {
                CandleEntry e = set.getEntryForIndex(j);
                float x = pixelX(e.getX());
                float open = pixelY(e.getOpen());
                float close = pixelY(e.getClose());
                int bodyColor;
                Paint.Style bodyStyle;
                if (e.getOpen() > e.getClose()) {
                    bodyColor = color(set.getDecreasingColor(), set, j);
                    bodyStyle = set.getDecreasingPaintStyle();
                } else if (e.getOpen() < e.getClose()) {
                    bodyColor = color(set.getIncreasingColor(), set, j);
                    bodyStyle = set.getIncreasingPaintStyle();
                } else {
                    bodyColor = color(set.getNeutralColor(), set, j);
                    bodyStyle = Paint.Style.STROKE;
                }

                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(set.getShadowWidth()));
                mRenderPaint.setColor(set.getShadowColorSameAsCandle() ? bodyColor : color(set.getShadowColor(), set, j));
                canvas.drawLine(x, pixelY(e.getHigh()), x, pixelY(e.getLow()), mRenderPaint);

                if (!set.getShowCandleBar()) {
                    continue;
                }
                float left = pixelX(e.getX() - 0.5f + barSpace);
                float right = pixelX(e.getX() + 0.5f - barSpace);
                mRenderPaint.setColor(bodyColor);
                if (open == close) {
                    canvas.drawLine(left, open, right, open, mRenderPaint);
                } else {
                    mRenderPaint.setStyle(bodyStyle);
                    canvas.drawRect(left, Math.min(open, close), right, Math.max(open, close), mRenderPaint);
                }
                if (set.isDrawValuesEnabled() && isDrawingValuesAllowed()) {
                    drawValue(canvas, set, e.getHigh(), x, pixelY(e.getHigh()) - dp(5f));
                }
            }
        }
    }
}
