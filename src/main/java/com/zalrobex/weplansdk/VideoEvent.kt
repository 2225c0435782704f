/*
 * A video event whose estimated bytes used default to the load bytes of its videoAnalysis.
 */
package com.zalrobex.weplansdk

interface VideoEvent : TriggerSnapshot, HostTestResult, ConnectionStats {
    val videoAnalysis: VideoStats

    fun getLoadBytes(): Long = videoAnalysis.loadBytes
    fun getName(): String = ""

    override val genBytesUsedEstimated: Long
        get() = getLoadBytes()
}
