// Stand-in for MPAndroidChart 3.1.0's ScatterChart (not served here): draws each entry at (x, y) as its data set's
// shape (square, circle, triangle, cross, X, chevron up or down) of the set's shape size, in the set's colours, with
// value labels. The x axis gets half a unit of room on each side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis.setSpaceMin(0.5f);
        mXAxis.setSpaceMax(0.5f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Path path = new Path();
        for (ScatterDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            float half = dp(set.getScatterShapeSize()) / 2f;
            // Every entry of a visible set is drawn here. The library's scatter renderer stops at
            // the right edge of the content area and skips points outside it on the left or
            // vertically.
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY());
                mRenderPaint.setColor(set.getColor(j));
                mRenderPaint.setStrokeWidth(dp(1f));
                switch (set.getScatterShape()) {
                    case CIRCLE:
                        mRenderPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y, half, mRenderPaint);
                        break;
                    case TRIANGLE:
                        mRenderPaint.setStyle(Paint.Style.FILL);
                        path.reset();
                        path.moveTo(x, y - half);
                        path.lineTo(x + half, y + half);
                        path.lineTo(x - half, y + half);
                        path.close();
                        canvas.drawPath(path, mRenderPaint);
                        break;
                    case CROSS:
                        mRenderPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - half, y, x + half, y, mRenderPaint);
                        canvas.drawLine(x, y - half, x, y + half, mRenderPaint);
                        break;
                    case X:
                        mRenderPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - half, y - half, x + half, y + half, mRenderPaint);
                        canvas.drawLine(x + half, y - half, x - half, y + half, mRenderPaint);
                        break;
                    case CHEVRON_UP:
                        mRenderPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x, y - half, x + half * 2, y + half, mRenderPaint);
                        canvas.drawLine(x, y - half, x - half * 2, y + half, mRenderPaint);
                        break;
                    case CHEVRON_DOWN:
                        mRenderPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x, y + half, x + half * 2, y - half, mRenderPaint);
                        canvas.drawLine(x, y + half, x - half * 2, y - half, mRenderPaint);
                        break;
                    case SQUARE:
                    default:
                        mRenderPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - half, y - half, x + half, y + half, mRenderPaint);
                        break;
                }
                if (set.isDrawValuesEnabled() && isDrawingValuesAllowed()) {
                    drawValue(canvas, set, e.getY(), x, y - half - dp(2f));
                }
            }
        }
    }

    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X, CHEVRON_UP, CHEVRON_DOWN
    }
}
