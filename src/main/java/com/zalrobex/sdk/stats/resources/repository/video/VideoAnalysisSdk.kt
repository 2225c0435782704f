/*
 * Read-only figures of one video test, exposed as properties; no behaviour is declared here.
 */
package com.zalrobex.sdk.stats.resources.repository.video

/**
 * Playback figures of one analysed video.
 */
interface VideoAnalysisSdk {
    val mediaUrl: String
    val setupMillis: Long
    val loadMillis: Long
    val loadBytes: Long
    val videoStartMillis: Long
    val bufferEndMillis: Long
    val bufferingCounter: Int
    val bufferingMillis: Long
    val playingMillis: Long
    val droppedFrames: Int
}
