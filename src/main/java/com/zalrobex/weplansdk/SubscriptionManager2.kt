package com.zalrobex.weplansdk

interface SubscriptionManager2 {
    fun isConnected(): Boolean
    /**
     * The timeout settings and callback travel with the url on each subscribe call.
     */
    fun subscribe(url: String, settings: TimeoutConfig, callback: (PageAnalysis) -> Unit)


}
