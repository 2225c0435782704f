/*
 * Supplies a new Metrics object as the parcel reader on each call.
 */
package com.zalrobex.weplansdk

object ParcelFactoryQ: () -> ParcelableItem {
    override fun invoke(): ParcelableItem {
        return Metrics()
    }
}
