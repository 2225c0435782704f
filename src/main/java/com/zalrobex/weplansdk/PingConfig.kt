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
     * A 30-minute ban time, a single host, IPv6 on Wi-Fi for half of the tests and not on mobile.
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
