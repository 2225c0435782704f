/*
 * Reports enabled when any subscription in the current session shows better voice-based coverage
 * than that subscription reports itself. It reads the stored service state for each subscription
 * and compares coverage both ways.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CoverageDetector(context: Context): FlagProvider {

    private val telephony: SessionController by lazy {
        InfoProviderHolder.getProvider(context).getSessionController()
    }

    private val serviceState: SimRepository by lazy {
        context.applicationContext.getStorage().getServiceStateDetector()
    }

    override fun isEnabled(): Boolean {
        val initialSubscriptions = telephony.getSession().subscriptions

        return initialSubscriptions.any {

            // A subscription with no stored service state counts as not improved.
            val serviceStateEvent =
                serviceState.getSubscriptionInfo(it) ?: return@any false

            return@any serviceStateEvent.toNetworkCoverage().isBetterCoverage(it)
        }
    }

    /**
     * Cell coverage comes from the voice radio technology's coverage, and network coverage comes
     * from the voice coverage.
     */
    private fun ServiceStateEvent.toNetworkCoverage(): CoverageProvider {
        return object : CoverageProvider {
            override fun getCellCoverage(): CoverageType2 {
                return voiceRadioTechnology.technology.coverage
            }

            override fun getNetworkCoverage(): CoverageType2 {
                return voiceCoverage
            }
        }
    }

    private fun CoverageProvider.isBetterCoverage(previous: SimSubscription2): Boolean {
        // Only a strictly greater value on either measure counts, so equal values on both give
        // false.
        return this.getNetworkCoverage().value > previous.getNetworkCoverage().value ||
                this.getCellCoverage().value > previous.getCellCoverage().value
    }
}
