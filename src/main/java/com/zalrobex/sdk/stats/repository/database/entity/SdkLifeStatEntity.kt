/*
 * Persists one SDK lifecycle event as an entity. It also reads back as a SdkLifeStat, and `bind`
 * copies the event after passing the date to `init`.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.service.SdkEvent
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat

internal class SdkLifeStatEntity : BaseEntity<SdkLifeStat>(), SdkLifeStat {

    object Field {
        const val EVENT = "event"
    }

    /**
     * `SdkEvent.None` is what `sdkEvent` returns before `bind` is called.
     */
    var localSdkEvent: SdkEvent = SdkEvent.None

    override val sdkEvent: SdkEvent get() = localSdkEvent

    override fun bind(data: SdkLifeStat) {
        init(data.date)
        this.localSdkEvent = data.sdkEvent
    }
}
