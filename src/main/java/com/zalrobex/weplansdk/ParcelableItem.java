package com.zalrobex.weplansdk;

import android.os.Parcel;

public interface ParcelableItem extends ElapsedStats, ParcelDataReader, WifiParcelFields {
    /**
     * Fills the reader from a parcel the WifiInfo was written into; ParcelDataReader is a parent.
     */
    void readFromParcel(Parcel parcel);

    /*
     * The WifiInfo parcel holds four counter/rate pairs, in this order: tx success, tx retries,
     * tx bad and rx success, each count followed by its packets-per-second rate. A reader returns
     * them here in parcel order; ElapsedStats and ParcelDataReader read them as
     * WifiDataSerializer pairs them (minMillis rx success, maxMillis tx success, averageMillis tx
     * bad, totalMillis tx retries; average, min, max and median the matching rates).
     */
    default long getFirstTime() { return 0L; }
    default double getFirstValue() { return 0.0; }
    default long getSecondTime() { return 0L; }
    default double getSecondValue() { return 0.0; }
    default long getThirdTime() { return 0L; }
    default double getThirdValue() { return 0.0; }
    default long getFourthTime() { return 0L; }
    default double getFourthValue() { return 0.0; }

    @Override
    default long getMinMillis() { return getFourthTime(); }
    @Override
    default long getMaxMillis() { return getFirstTime(); }
    @Override
    default long getAverageMillis() { return getThirdTime(); }
    @Override
    default long getTotalMillis() { return getSecondTime(); }
    @Override
    default double getAverage() { return getFourthValue(); }
    @Override
    default double getMin() { return getFirstValue(); }
    @Override
    default double getMax() { return getThirdValue(); }
    @Override
    default double getMedian() { return getSecondValue(); }
}
