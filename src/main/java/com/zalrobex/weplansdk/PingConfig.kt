package com.zalrobex.weplansdk

interface PingConfig {
    val interval: Int
    val interfaces: List<String>
    /**
     * True unless an implementation overrides it.
     */
    val isRoaming: Boolean
        get() = true
    val isEnabled: Boolean
    val sampleRate: Float
    val isMobileAllowed: Boolean

    /**
     * A 30-minute ban time, a single host, IPv6 on Wi-Fi enabled, sample rate 0.5, IPv6 on mobile
     * not allowed.
     */
    object DefaultPingConfig: PingConfig {
        override val interval: Int
            get() = 30

        override val interfaces: List<String>
            get() = listOf("www.google.com")

        override val isEnabled: Boolean
            get() = true

        override val sampleRate: Float
            get() = 0.5f

        override val isMobileAllowed: Boolean
            get() = false
    }
}
