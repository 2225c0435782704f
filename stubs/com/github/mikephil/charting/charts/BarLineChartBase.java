// Stand-in for MPAndroidChart 3.1.0's BarLineChartBase (not served here): the base of the bar, bubble, candle and
// scatter charts. It sizes the content area from the axis labels and legend, maps values to pixels by the x axis and
// the left y axis, and draws the grid background, grid lines, the data (drawData, per chart type), the axis lines and
// labels (through each axis's ValueFormatter), the legend (a colour box and label per data set) and the description.
// No touch handling: zoom and pinch settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground = false;
    protected boolean mPinchZoomEnabled = false;
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;
    protected Paint mLinePaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
    }

    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) {
            mXAxis.calculate(0f, 0f);
            mAxisLeft.calculate(0f, 0f);
            mAxisRight.calculate(0f, 0f);
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Draws the entries of every visible data set into the content area (clipped to it). */
    protected abstract void drawData(Canvas canvas);

    /** The x pixel of value x. */
    protected float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * c.width();
    }

    /** The y pixel of value y, on the left axis's scale (data sets depend on the left axis here). */
    protected float pixelY(float y) {
        return pixelY(mAxisLeft, y);
    }

    private float pixelY(YAxis axis, float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * c.height();
    }

    protected boolean isDrawingValuesAllowed() {
        return mData != null && mData.getEntryCount() < mMaxVisibleCount;
    }

    /** Draws one value label centred above (x, y). */
    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        canvas.drawText(mDefaultValueFormatter.getFormattedValue(value), x, y, mValuePaint);
    }

    /**
     * Draws no limit lines, highlighted values or markers, although the library draws them in this
     * pass.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        mXAxis.computeAxisValues();
        mAxisLeft.computeAxisValues();
        mAxisRight.computeAxisValues();

        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        XAxis.XAxisPosition xPos = mXAxis.getPosition();
        float xLabelSpace = xLabels ? textHeight(mXAxis) + dp(mXAxis.getYOffset()) : 0f;
        float left = labelSpace(mAxisLeft);
        float right = labelSpace(mAxisRight);
        float top = xPos == XAxis.XAxisPosition.TOP || xPos == XAxis.XAxisPosition.BOTH_SIDED ? xLabelSpace : 0f;
        float bottom = xPos == XAxis.XAxisPosition.BOTTOM || xPos == XAxis.XAxisPosition.BOTH_SIDED ? xLabelSpace : 0f;
        mAxisPaint.setTextSize(dp(mLegend.getTextSize()));
        float legendHeight = mLegend.isEnabled() && mData.getDataSetCount() > 0
                ? textHeight(mAxisPaint) + dp(mLegend.getYOffset()) * 2 : 0f;
        float min = dp(15f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right),
                Math.max(min, bottom + legendHeight));
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(c, mGridBackgroundPaint);
        }
        drawGrid(canvas, c);

        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restore();

        drawAxisLines(canvas, c);
        if (xLabels) {
            drawXLabels(canvas, c, xPos);
        }
        drawYLabels(canvas, c, mAxisLeft, true);
        drawYLabels(canvas, c, mAxisRight, false);
        if (legendHeight > 0) {
            drawLegend(canvas, c);
        }
        drawDescription(canvas);
    }

    private float labelSpace(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        setTextStyle(axis);
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mAxisPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width + dp(axis.getXOffset()) * 2;
    }

    private void setTextStyle(AxisBase axis) {
        mAxisPaint.setTextSize(dp(axis.getTextSize()));
        mAxisPaint.setColor(axis.getTextColor());
    }

    private float textHeight(AxisBase axis) {
        setTextStyle(axis);
        return textHeight(mAxisPaint);
    }

    private static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void drawGrid(Canvas canvas, RectF c) {
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float px = pixelX(mXAxis.mEntries[i]);
                if (px >= c.left && px <= c.right) {
                    canvas.drawLine(px, c.top, px, c.bottom, mLinePaint);
                }
            }
        }
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
                continue;
            }
            mLinePaint.setColor(axis.getGridColor());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float py = pixelY(axis, axis.mEntries[i]);
                if (py >= c.top && py <= c.bottom) {
                    canvas.drawLine(c.left, py, c.right, py, mLinePaint);
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas, RectF c) {
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawLine(c.left, c.top, c.right, c.top, mLinePaint);
            }
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mLinePaint);
        }
    }

    private void drawXLabels(Canvas canvas, RectF c, XAxis.XAxisPosition pos) {
        setTextStyle(mXAxis);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
        float offset = dp(mXAxis.getYOffset());
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float px = pixelX(mXAxis.mCenteredEntries[i]);
            if (px < c.left - 1 || px > c.right + 1) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, px, c.top - offset - fm.descent, mAxisPaint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, px, c.bottom + offset - fm.ascent, mAxisPaint);
            }
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawText(label, px, c.top + offset - fm.ascent, mAxisPaint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawText(label, px, c.bottom - offset - fm.descent, mAxisPaint);
            }
        }
    }

    /**
     * Labels always sit outside the content area, right-aligned on the left side and left-aligned
     * on the right; the library can also put them inside the chart with
     * YAxisLabelPosition.INSIDE_CHART.
     */
    private void drawYLabels(Canvas canvas, RectF c, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        setTextStyle(axis);
        mAxisPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
        float x = leftSide ? c.left - dp(axis.getXOffset()) : c.right + dp(axis.getXOffset());
        for (int i = 0; i < axis.mEntryCount; i++) {
            float py = pixelY(axis, axis.mCenteredEntries[i]);
            if (py < c.top - 1 || py > c.bottom + 1) {
                continue;
            }
            canvas.drawText(axis.getFormattedLabel(i), x, py - (fm.ascent + fm.descent) / 2f, mAxisPaint);
        }
    }

    private void drawLegend(Canvas canvas, RectF c) {
        mAxisPaint.setTextSize(dp(mLegend.getTextSize()));
        mAxisPaint.setColor(mLegend.getTextColor());
        mAxisPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
        float baseline = getHeight() - dp(mLegend.getYOffset()) - fm.descent;
        float form = dp(mLegend.getFormSize());
        float x = dp(mLegend.getXOffset());
        // Draws one box per data set in its first colour; the library gives a set with several
        // colours one box per colour and labels only the last. This stub also ignores the legend's
        // form, alignment, orientation and wrapping, always drawing a single row from the bottom
        // left.
        for (DataSet<?> set : mData.getDataSets()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor());
            float formTop = baseline + (fm.ascent + fm.descent) / 2f - form / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mRenderPaint);
            x += form + dp(5f);
            String label = set.getLabel();
            if (label != null && !label.isEmpty()) {
                canvas.drawText(label, x, baseline, mAxisPaint);
                x += mAxisPaint.measureText(label);
            }
            x += dp(6f);
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mAxisPaint.setTextSize(dp(mDescription.getTextSize()));
        mAxisPaint.setColor(mDescription.getTextColor());
        mAxisPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mAxisPaint);
    }
}
