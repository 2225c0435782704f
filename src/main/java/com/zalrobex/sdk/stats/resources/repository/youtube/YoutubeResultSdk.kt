/*
 * The buffering count and durations that YoutubeListenerSdk.onEnd hands over.
 */
package com.zalrobex.sdk.stats.resources.repository.youtube

interface YoutubeResultSdk {
    fun getBufferingCounter(): Int
    fun getBufferingDurationMillis(): Long
    fun getPlayingDurationMillis(): Long
}
