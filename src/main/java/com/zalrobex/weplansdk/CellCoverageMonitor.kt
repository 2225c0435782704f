/*
 * Reports data coverage, service readiness, coverage type and cell identity for one SIM
 * subscription, plus its subscription id. Each query first looks up the latest SubscriptionInfo in
 * the repository for this subscription. If there is none, it uses the repository's latest status
 * event when that event is a SubscriptionInfo. While the repository is inactive, both boolean
 * checks return true whatever the data says.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

class CellCoverageMonitor(
    private val subscription: SimSubscription?,
    private val serviceStateMultiSimEventDetector: SimRepository
) : SubscriptionCellStatus {

    override fun isCellDataEnabled(): Boolean {
        // A null subscription or a null lookup falls through to the latest event; a failed cast of
        // that event gives null.
        val subscriptionInfo = subscription?.let { serviceStateMultiSimEventDetector.getSubscriptionInfo(it) }
            ?: serviceStateMultiSimEventDetector.latestStatus?.status?.latestEvent as? SubscriptionInfo

        return if (serviceStateMultiSimEventDetector.isActive) {
            val coverageStatus = subscriptionInfo?.dataCoverageState
            // Only COVERAGE_ON counts as covered, and a missing coverage state is treated as
            // uncovered.
            val isCovered = coverageStatus != null && isCoverageOn(coverageStatus)
            isCovered
        } else {
            true
        }
    }

    private fun isCoverageOn(coverageStatus: CoverageStatus): Boolean {
        return when (coverageStatus) {
            CoverageStatus.COVERAGE_NULL -> false
            CoverageStatus.COVERAGE_ON -> true
            CoverageStatus.COVERAGE_UNKNOWN -> false
            CoverageStatus.COVERAGE_OFF -> false
            CoverageStatus.COVERAGE_SIM_UNAVAILABLE -> false
            CoverageStatus.COVERAGE_LIMITED -> false
        }
    }

    override fun isServiceSupported(): Boolean {
        val subscriptionInfo = subscription?.let { serviceStateMultiSimEventDetector.getSubscriptionInfo(it) }
            ?: serviceStateMultiSimEventDetector.latestStatus?.status?.latestEvent as? SubscriptionInfo

        return if (serviceStateMultiSimEventDetector.isActive) {
            // Service counts as supported only once the event date is more than 1000 ms in the
            // past; a missing event or date gives false.
            subscriptionInfo?.date?.plusMillis(1000)?.isBeforeNow() ?: false
        } else {
            true
        }
    }

    fun getLatestEvent(): SubscriptionInfo? {
        return subscription?.let { serviceStateMultiSimEventDetector.getSubscriptionInfo(it) }
            ?: serviceStateMultiSimEventDetector.latestStatus?.status?.latestEvent as? SubscriptionInfo
    }

    override fun getCellCoverage(): CoverageType2 {
        val latestCellStatus = getLatestEvent()

        // Data radio technology is tried first. Voice is used only when any step of the data chain
        // yields null, and COVERAGE_UNKNOWN applies when both chains fail.
        return  latestCellStatus
            ?.dataRadioTechnology
            ?.getNetworkType()
            ?.getCellCoverage()
            ?:  (latestCellStatus
            ?.voiceRadioTechnology
            ?.getNetworkType()
            ?.getCellCoverage()
            ?: CoverageType2.COVERAGE_UNKNOWN)
    }

    override fun getCellIdentity(): CellIdentity4? {
        return getLatestEvent()?.cellIdentity
    }

    override fun getSubscriptionId(): Int? {
        // Taken from the constructor subscription rather than the event, so it is null whenever no
        // subscription was given.
        return subscription?.subscriptionId
    }

}
