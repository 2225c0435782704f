package com.zalrobex.weplansdk

interface NetworkPolicyProvider : StatsRepository {
    /**
     * Every implementer returns the same shared instance unless it overrides this.
     */
    fun getDefaultCoverageInfo(): Event = Event.YoutubeEvent

    /**
     * The video repository's records are those of its default event.
     */
    override val lastRecord: Event
        get() = getDefaultCoverageInfo()
}
