/*
 * A WCDMA signal reading whose type is fixed to WCDMA, with dbm left to implementers.
 */
package com.zalrobex.weplansdk

interface WcdmaSignalStrength2 : SignalInfo {

    override val dbm: Int

    override val type: NetworkType3 get() {
        return NetworkType3.WCDMA
    }
}
