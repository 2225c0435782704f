package com.zalrobex.weplansdk

interface NetworkPolicyProvider : StatsRepository {
    /**
     * Every implementer returns the same shared instance unless it overrides this.
     */
    override fun getDefaultCoverageInfo(): Event = Event.YoutubeEvent.instance

    override val lastRecord: Event
        get() = getDefaultCoverageInfo()
}
