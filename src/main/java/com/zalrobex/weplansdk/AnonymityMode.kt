/*
 * Chooses Anonymous when the partner profile's anonymous local mode flag is true and Normal
 * otherwise, reading the flag again on every resolve call.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.profile.SdkPartnerProfile

enum class AnonymityMode(val label: String) {
    Anonymous("Anonymous"), Normal("Normal");

    companion object {

        fun resolve(): AnonymityMode {
            return when (SdkPartnerProfile.isAnonymousLocalModeEnabled()) {
                true -> Anonymous
                else -> Normal
            }
        }
    }
}
