package com.zalrobex.weplansdk

interface DataAvailability: EventSource {
    val isDataAvailable: Boolean
        get() = (getCurrentData() as DataAvailabilityStatus?)?.isActive ?: false
}
