/*
 * Wraps a subscription event source in MultiSimEventStatImpl to expose it as a service state stat.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat

internal fun SubscriptionEventSource.toMultiSimEventStat(): MultiSimEventStat<ServiceStateStat> {
    return MultiSimEventStatImpl(this)
}
