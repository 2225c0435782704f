package com.zalrobex.weplansdk

/**
 * One collect request of the analytics sync: the app id and secret it is posted with, the app
 * instance and user it speaks for, its events and the user properties.
 */
interface AnalyticsRequest {
    val applicationId: String
    val value: String
    val appInstanceId: String
    val events: List<NamedEvent>
    val userId: String?
    val params: List<NameValueItem>

    /**
     * A request is sent only with an app instance id and at least one event.
     */
    fun isValid(): Boolean = appInstanceId.isNotEmpty() && events.isNotEmpty()

    /**
     * Sent as "non_personalized_ads"; the tracker's requests leave it at false.
     */
    val nonPersonalizedAds: Boolean
        get() = false
}
