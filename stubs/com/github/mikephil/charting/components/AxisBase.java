// Stand-in for MPAndroidChart 3.1.0's AxisBase (not served here): an axis's range (from the data, or a set minimum
// or maximum), its label values (about getLabelCount() "round" steps, at least the granularity apart, optionally
// centred between steps), their formatter, and whether grid lines, the axis line and labels are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels = false;
    private int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mSpaceMin = 0f;
    protected float mSpaceMax = 0f;

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    /** Label values, and where they are drawn (shifted half a step when labels are centred). */
    public float[] mEntries = new float[] {};
    public float[] mCenteredEntries = new float[] {};
    public int mEntryCount;
    public int mDecimals;

    public AxisBase() {
        mXOffset = 5f;
        mYOffset = 5f;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        // The library builds this default formatter once, keeps it in mAxisValueFormatter and
        // rebuilds it only when mDecimals changes. This stub stores nothing and makes a new one on
        // each call, so getValueFormatter() still returns null-free results while
        // mAxisValueFormatter stays null.
        if (mAxisValueFormatter == null) {
            final DecimalFormat format = decimalFormat(mDecimals);
            return new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return mAxisValueFormatter;
    }

    static DecimalFormat decimalFormat(int digits) {
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            b.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(b.toString());
    }

    /** The text of label i. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        // The library asks the formatter's getAxisLabel for axis labels. This stub calls
        // getFormattedValue(value, axis) instead, so a formatter that overrides only getAxisLabel
        // does not change these labels here.
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels && mEntryCount > 0;
    }

    public void setLabelCount(int count) {
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }
        mLabelCount = count;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void setSpaceMin(float spaceMin) {
        mSpaceMin = spaceMin;
    }

    public void setSpaceMax(float spaceMax) {
        mSpaceMax = spaceMax;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Sets the range from the data's extremes, unless a minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : (dataMin - mSpaceMin);
        float max = mCustomAxisMax ? mAxisMaximum : (dataMax + mSpaceMax);
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** Chooses the label values between the axis minimum and maximum. */
    public void computeAxisValues() {
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (mLabelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mEntries = new float[] {};
            mCenteredEntries = new float[] {};
            mEntryCount = 0;
            return;
        }
        double interval = roundToNextSignificant(range / mLabelCount);
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5 && Math.floor(10 * magnitude) != 0.0) {
            interval = Math.floor(10 * magnitude);
        }
        // Centring is read from mCenterAxisLabels alone, so it already applies on the first
        // computation. The library checks isCenterAxisLabelsEnabled() here, which stays false
        // while mEntryCount is still 0, so its first computation is not centred.
        int n = mCenterAxisLabels ? 1 : 0;
        double first = interval == 0.0 ? 0.0 : Math.ceil(mAxisMinimum / interval) * interval;
        if (mCenterAxisLabels) {
            first -= interval;
        }
        double last = interval == 0.0 ? 0.0 : Math.nextUp(Math.floor(mAxisMaximum / interval) * interval);
        if (interval != 0.0) {
            for (double f = first; f <= last; f += interval) {
                n++;
            }
        }
        mEntryCount = n;
        mEntries = new float[n];
        mCenteredEntries = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) {
            mEntries[i] = (float) (f == 0.0 ? 0.0 : f);
            mCenteredEntries[i] = mCenterAxisLabels ? (float) (mEntries[i] + interval / 2) : mEntries[i];
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }
}
