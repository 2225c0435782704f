// Stand-in for MPAndroidChart 3.1.0's CandleDataSet (not served here): candle entries (extremes from their highs and
// lows) and how candles are painted: shadow colour and width, colour and paint style of rising, falling and neutral
// bodies (ColorTemplate.COLOR_SKIP = use the data-set colour).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    /** ColorTemplate.COLOR_SKIP: no colour of its own, the data-set colour is used. */
    public static final int COLOR_SKIP = 0x00112233;

    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    protected int mNeutralColor = COLOR_SKIP;
    protected int mIncreasingColor = COLOR_SKIP;
    protected int mDecreasingColor = COLOR_SKIP;
    protected int mShadowColor = COLOR_SKIP;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(CandleEntry e) {
        if (e == null) {
            return;
        }
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, e.getLow());
        mYMax = Math.max(mYMax, e.getHigh());
    }

    /**
     * Stores the width as given. The library converts it from dp to pixels when it is set.
     */
    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setIncreasingPaintStyle(Paint.Style paintStyle) {
        mIncreasingPaintStyle = paintStyle;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style decreasingPaintStyle) {
        mDecreasingPaintStyle = decreasingPaintStyle;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColorSameAsCandle(boolean shadowColorSameAsCandle) {
        mShadowColorSameAsCandle = shadowColorSameAsCandle;
    }

    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }
}
