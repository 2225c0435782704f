// Stand-in for MPAndroidChart 3.1.0's BubbleChart (not served here): draws each entry as a filled circle at (x, y)
// whose diameter is sqrt(size / the set's largest size) times the smaller of one x unit and the content height (as
// the library scales bubbles; never under 4 dp here), the entry's icon at its centre, and the size as value label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

public class BubbleChart extends BarLineChartBase<BubbleData> {
    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float unitWidth = Math.abs(pixelX(1f) - pixelX(0f));
        float referenceSize = Math.min(unitWidth, mViewPortHandler.contentHeight());
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BubbleDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            float maxSize = set.getMaxSize();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BubbleEntry e = set.getEntryForIndex(j);
                float factor = maxSize == 0f ? 1f : (float) Math.sqrt(e.getSize() / maxSize);
                float radius = Math.max(dp(2f), referenceSize * factor / 2f);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY());
                mRenderPaint.setColor(set.getColor(j));
                canvas.drawCircle(x, y, radius, mRenderPaint);
                Drawable icon = e.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) radius;
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) radius;
                    icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
                    icon.draw(canvas);
                }
                if (set.isDrawValuesEnabled() && isDrawingValuesAllowed()) {
                    drawValue(canvas, set, e.getSize(), x, y + set.getValueTextSize() / 2f);
                }
            }
        }
    }
}
