package com.zalrobex.sdk.stats.domain.video

interface VideoInfoStat {
    val mediaUri: String
    val width: Int
    val height: Int

    /**
     * The media is named by its uri.
     */
    val mediaTitle: String get() = mediaUri
}
