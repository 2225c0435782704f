/*
 * Shared contract for SDK data that carries a subscription id and a serialization policy, with
 * fixed version defaults that implementers may override.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SdkInfo: DatableInfo {
    val sdkVersion: Int
        get() = 387
    val sdkVersionName: String
        get() = "4.11.2"
    val subscriptionId: Int

    var serializationPolicy: DefaultValueProvider

    /**
     * Fallback used when no real info exists. It reports subscription -1, an empty serialization
     * policy and no geo reference, and its date is read fresh each time.
     */
    companion object UnknownSdkInfo : SdkInfo {
        override val subscriptionId: Int get() = -1
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
        override val date: WeplanDate get() = WeplanDateUtils.now()

        override val simConnectionStatus: SimNetworkInfo get() = SimNetworkInfo.UnknownSimNetwork

        override fun isGeoReferenced(): Boolean = false
    }
}
