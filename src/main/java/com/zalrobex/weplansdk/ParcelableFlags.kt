/*
 * Settings flags that travel in a Parcel. The Parcel constructor reads two ints and three booleans
 * in the order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

internal class ParcelableFlags() : Parcelable, SettingsFlags {

    companion object CREATOR : Parcelable.Creator<ParcelableFlags> {
        override fun createFromParcel(parcel: Parcel): ParcelableFlags {
            return ParcelableFlags(parcel)
        }

        override fun newArray(size: Int): Array<ParcelableFlags?> {
            return arrayOfNulls(size)
        }
    }
    private var code: Int = 0
    private var enabled: Boolean = false
    private var visible: Boolean = false
    private var granted: Boolean = false
    private var priority:Int = 0

    /**
     * The read order must match writeToParcel exactly; reordering either side assigns values to
     * the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        enabled = parcel.readBoolean()
        visible = parcel.readBoolean()
        granted = parcel.readBoolean()
        priority = parcel.readInt()
    }

    override fun isAvailable(): Boolean = enabled

    override fun isConnected(): Boolean = granted

    /**
     * Roaming reports the visible flag and connected reports the granted flag. The code and
     * priority fields are carried through the parcel but not exposed.
     */
    override fun isRoaming(): Boolean = visible

    // Read from a real parcel, so never the unknown state.
    override fun isUnknown(): Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeBoolean(enabled)
        parcel.writeBoolean(visible)
        parcel.writeBoolean(granted)
        parcel.writeInt(priority)
    }
}
