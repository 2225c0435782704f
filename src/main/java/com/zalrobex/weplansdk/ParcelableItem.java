package com.zalrobex.weplansdk;

import android.os.Parcel;

public interface ParcelableItem extends ElapsedStats, ParcelDataReader {
    /**
     * Fills the reader from a parcel the WifiInfo was written into; ParcelDataReader is a parent.
     */
    void readFromParcel(Parcel parcel);
}
