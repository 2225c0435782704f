package com.zalrobex.weplansdk;

import android.os.Parcel;

public interface ParcelableItem extends ElapsedStats, ParcelDataReader {
    /**
     * Both the writing and reading sides live in one type, since ParcelDataReader is a parent.
     */
    void writeToParcel(Parcel parcel);
}
