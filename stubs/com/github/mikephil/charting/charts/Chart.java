// Stand-in for MPAndroidChart 3.1.0's Chart (not served here; a plain View here, a ViewGroup there): holds the data,
// the x axis, description and legend, and draws "No chart data available." until data is set. Subclasses draw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData = null;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected ViewPortHandler mViewPortHandler;
    protected boolean mDrawMarkers = true;
    protected int mMaxVisibleCount = 100;
    protected ValueFormatter mDefaultValueFormatter;
    private String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mViewPortHandler = new ViewPortHandler();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        if (data == null) {
            invalidate();
            return;
        }
        // Unlike the library, which after this call gives the new default formatter to each data
        // set that needs one, this stub only keeps it in mDefaultValueFormatter, so data sets
        // never receive it here.
        setupDefaultFormatter(data.getYMin(), data.getYMax());
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes ranges after the data changed. */
    public abstract void notifyDataSetChanged();

    private void setupDefaultFormatter(float min, float max) {
        float reference = mData == null || mData.getEntryCount() < 2
                ? Math.max(Math.abs(min), Math.abs(max)) : Math.abs(max - min);
        double significant = roundToNextSignificant(reference);
        int digits = Double.isInfinite(significant) || significant == 0 ? 0 : (int) Math.ceil(-Math.log10(significant)) + 2;
        final DecimalFormat format = decimals(Math.max(0, digits));
        mDefaultValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return format.format(value);
            }
        };
    }

    private static DecimalFormat decimals(int digits) {
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            b.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(b.toString());
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        float magnitude = (float) Math.pow(10, 1 - (int) d);
        return Math.round(number * magnitude) / magnitude;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
    }

    /** Draws the axes, data, legend and description once there is data. */
    protected abstract void drawChart(Canvas canvas);

    protected float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
