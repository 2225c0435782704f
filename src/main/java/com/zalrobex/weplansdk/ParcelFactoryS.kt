/*
 * Supplies a new PacketStatsParcel as the parcel reader on each call.
 */
package com.zalrobex.weplansdk

object ParcelFactoryS: () -> ParcelableItem {
    override fun invoke(): ParcelableItem {
        return PacketStatsParcel()
    }
}
