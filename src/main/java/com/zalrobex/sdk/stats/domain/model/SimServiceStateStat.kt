/*
 * A service state tied to one SIM by its subscription id.
 */
package com.zalrobex.sdk.stats.domain.model

interface SimServiceStateStat : ServiceStateStat {
    val subscriptionId: Int
}
