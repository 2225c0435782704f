/*
 * Adapts a SimNetworkInfo into a SimConnectionStat through an anonymous object whose four getters
 * read the matching operator fields.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

fun SimNetworkInfo.toSimConnectionStat(): SimConnectionStat {
    // Each getter reads the property when it is called, so values are not copied when the adapter
    // is built.
    val simNetworkInfo = this
    return object : SimConnectionStat {
        override fun getNetworkOperator(): String {
            return simNetworkInfo.networkOperator
        }

        override fun getNetworkOperatorName(): String {
            return simNetworkInfo.networkOperatorName
        }

        override fun getSimOperator(): String {
            return simNetworkInfo.simOperator
        }

        override fun getSimOperatorName(): String {
            return simNetworkInfo.simOperatorName
        }
    }
}
