/*
 * Holds seven settings values that are written to and read back from a Parcel in one fixed order.
 * The SettingsFlags queries are answered from the booleans among those values.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument constructor leaves every int at 0 and every boolean false.
 */
internal class SettingsParcel() : Parcelable, SettingsFlags {

    private var networkType: Int = 0
    private var wifiEnabled: Boolean = false
    private var mobileEnabled: Boolean = false
    private var roaming: Boolean = false
    private var batteryLevel: Int = 0
    private var maxSize: Int = 0
    private var enabled: Boolean = false

    /**
     * The read order must mirror writeToParcel exactly: an int, three booleans, two ints, then a
     * boolean. Reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        networkType = parcel.readInt()
        wifiEnabled = parcel.readBoolean()
        mobileEnabled = parcel.readBoolean()
        roaming = parcel.readBoolean()
        batteryLevel = parcel.readInt()
        maxSize = parcel.readInt()
        enabled = parcel.readBoolean()
    }

    override fun isAvailable(): Boolean {
        return wifiEnabled
    }

    override fun isConnected(): Boolean {
        return roaming
    }

    override fun isRoaming(): Boolean {
        return mobileEnabled
    }

    // Read from a real parcel, so never the unknown state.
    override fun isUnknown(): Boolean = false

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * The flags argument is ignored, and the layout is the same for every caller.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(networkType)
        parcel.writeBoolean(wifiEnabled)
        parcel.writeBoolean(mobileEnabled)
        parcel.writeBoolean(roaming)
        parcel.writeInt(batteryLevel)
        parcel.writeInt(maxSize)
        parcel.writeBoolean(enabled)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Parcelable contract looks up a field with that
     * name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SettingsParcel> {
        override fun createFromParcel(parcel: Parcel): SettingsParcel {
            return SettingsParcel(parcel)
        }

        /**
         * Every slot is null until the caller fills it.
         */
        override fun newArray(size: Int): Array<SettingsParcel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * isEnabled() read as a property.
 */
internal val SettingsParcel.isEnabled: Boolean
    get() = isEnabled()
