package com.zalrobex.weplansdk

interface SpeedTestSource : StatsRepository {
    /**
     * Sources report the supported video event unless they override this.
     */
    override fun getEvent(): Event = GlobalEvent.VideoEvent.Supported
}
