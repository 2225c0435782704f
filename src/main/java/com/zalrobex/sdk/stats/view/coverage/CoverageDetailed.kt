package com.zalrobex.sdk.stats.view.coverage

/**
 * Coverage as the screens show it, with 5G split by its NR state.
 */
enum class CoverageDetailed(val readableName: String) {
    Unknown("Unknown"),
    Off("Off"),
    Limited("Limited"),
    SimUnavailable("SimUnavailable"),
    Null("Null"),
    Coverage2G("2G"),
    Coverage3G("3G"),
    Coverage4G("4G"),
    Coverage5GSA("5G SA"),
    Coverage5GRestricted("5G Restricted"),
    Coverage5GAvailable("5G Available"),
    Coverage5GConnected("5G Connected")
}
