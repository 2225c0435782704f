package com.zalrobex.weplansdk

internal interface PingConfig {
    val count: Int
    val hosts: List<String>
    /**
     * True unless an implementation overrides it.
     */
    val isValid: Boolean
        get() = true
    val isEnabled: Boolean
    val ratio: Float
    val isWifiOnly: Boolean

    /**
     * 30 pings to a single host, enabled, ratio 0.5, allowed on any network.
     */
    object Default: PingConfig {
        override val count: Int
            get() = 30

        override val hosts: List<String>
            get() = listOf("www.google.com")

        override val isEnabled: Boolean
            get() = true

        override val ratio: Float
            get() = 0.5f

        override val isWifiOnly: Boolean
            get() = false
    }
}
