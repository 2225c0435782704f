package com.zalrobex.sdk.core

/**
 * The SDK's own resources that its code names, read from the SDK's R.
 */
object AppResources {

    object raw {
        val youtube_embed_player: Int = R.raw.youtube_embed_player
    }

    object string {
        val service_name: Int = R.string.service_name
        val notification_default_title: Int = R.string.notification_default_title
        val notification_default_body: Int = R.string.notification_default_body
    }

    object drawable {
        val sdk_notification_white_logo: Int = R.drawable.sdk_notification_white_logo
    }
}
