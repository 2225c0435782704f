/*
 * Compares each SIM subscription's stored coverage with what the service state detector currently
 * reports, and saves any improvement. addCallback runs updateCoverage on a background thread, then
 * clears the checking flag and invokes the callback on the UI thread. Repositories are resolved
 * lazily, so the first lookup happens on that background thread.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

class SimCoverageChecker(context: Context) : PolicyHolder {

    private var checking: Boolean = false

    private val subscriptionRepository = lazy { context.repositoryProvider().getSessionController() }
    private val coverageRepository = lazy { context.repositoryProvider().getSimManager() }
    private val simRepository = lazy { context.applicationContext.getStorage().getServiceStateDetector() }

    /**
     * Starts as the repository provider's flag provider and can be replaced through setPolicy.
     */
    private var policy: FlagProvider = context.repositoryProvider().flagProvider

    override fun getPolicy(): FlagProvider = policy

    override fun setPolicy(policy: FlagProvider) {
        this.policy = policy
    }

    override fun addCallback(callback: () -> Unit) {
        Logger.tag("SimCoverage").info("Checking SubscriptionCoverage")
        checking = true

        doAsync {
            updateCoverage()
            uiThread {
                checking = false
                callback()
            }
        }
    }

    private fun createCoverage(cellSignalStatus: CellSignalStatus): CoverageProvider {
        return object: CoverageProvider {
            override fun getCellCoverage(): CoverageType2 = cellSignalStatus.voiceRadioTechnology.networkType.coverage
            override fun getNetworkCoverage(): CoverageType2 = cellSignalStatus.voiceCoverage
        }
    }

    private fun needsCoverageUpdate(subscription: SimSubscription2, coverage: CoverageProvider): Boolean {
        // Strictly greater on either axis triggers an update: a stored network value of 2 with a
        // detected 3 updates, while equal or lower values on both axes keep the stored coverage.
        return coverage.getNetworkCoverage().value > subscription.getNetworkCoverage().value ||
                coverage.getCellCoverage().value > subscription.getCellCoverage().value
    }

    private fun getSubscriptionRepository(): SessionController {
        return subscriptionRepository.value
    }

    private fun getSimRepository(): SimRepository {
        return simRepository.value
    }

    private fun getCoverageRepository(): SimManager {
        return coverageRepository.value
    }

    private fun updateCoverage() {
        getSubscriptionRepository().getSession().getHops().forEach {
            // Hops with no subscription info from the detector are skipped.
            val info = getSimRepository().getSubscriptionInfo(it) ?: return@forEach

            val coverage = createCoverage(info)

            if (needsCoverageUpdate(it, coverage)) {
                Logger.tag("SimCoverage").info(
                    "SdkSubscription of sim ${it.carrierName} " +
                            "needs to update coverage"
                )

                getCoverageRepository().saveCoverage(it, coverage)

                // start runs once per updated hop, so several improved SIMs restart the session
                // controller several times.
                getSubscriptionRepository().start()
            }
        }
    }

}
