/*
 * Supplies a new WifiInfoParcelPie as the parcel reader on each call.
 */
package com.zalrobex.weplansdk

object ParcelFactoryPie: () -> ParcelableItem {
    override fun invoke(): ParcelableItem {
        return WifiInfoParcelPie()
    }
}
