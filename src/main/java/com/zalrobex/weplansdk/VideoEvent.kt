package com.zalrobex.weplansdk

interface VideoEvent : TriggerSnapshot, HostTestResult, ConnectionStats {
    val videoAnalysis: VideoStats

    /**
     * Load bytes come from videoAnalysis, and the name is always empty.
     */
    override fun getLoadBytes(): Long = videoAnalysis.loadBytes
    override fun getName(): String = ""
}
