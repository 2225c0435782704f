package com.zalrobex.weplansdk

interface SpeedTestSource : StatsRepository {
    /**
     * Sources report the video event unless they override this.
     */
    override val lastRecord: Event
        get() = Event.VideoEvent
}
