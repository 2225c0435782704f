/*
 * Kinds of SDK life events, each with a readable name; only None is defined.
 */
package com.zalrobex.sdk.stats.domain.service

enum class SdkEvent(val readableName: String) {
    None("None")
}
