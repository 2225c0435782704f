/*
 * Persists SIM subscriptions as SdkSimEntity rows in the user database. create wraps the phone's
 * subscription and the account's extra data in a SimParsed adapter, fills a new entity from it
 * through invoke and saves it. The two update methods change a given entity in place and then save
 * it again. Reading returns every row, or an empty list after logging any failure.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSimEntity
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AccountSubscriptionWriter
import com.zalrobex.weplansdk.CallConfig
import com.zalrobex.weplansdk.CoverageProvider
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.SimSubscription

internal class SqlSdkSimDataSource(context: Context)
    : UserOrmLiteBasicDataSource<SdkSimEntity>(
    context,
    SdkSimEntity::class.java
), AccountSubscriptionWriter<SdkSimEntity> {

    /**
     * The sim must be an SdkSimEntity at runtime; any other CallConfig makes the cast throw before
     * anything is saved.
     */
    override fun updateSubscriptionCoverage(sim: CallConfig,
                                            subscriptionCoverageInfo: CoverageProvider) {
        Logger.Log.info("Subscription Coverage is being updated")
        (sim as SdkSimEntity).updateSubscriptionCoverageInfo(subscriptionCoverageInfo)
        saveRaw(sim)
    }

    /**
     * The caller's entity is modified as well, since the id is set on that same object before
     * saving.
     */
    override fun updateSubscriptionId(sim: SdkSimEntity, subscriptionId: Int) {
        Logger.Log.info("SdkSimSubscription is being updated")
        sim.updateSubscriptionId(subscriptionId)
        saveRaw(sim)
    }

    override fun create(phoneSimSubscription: SimSubscription, accountExtraData: AccountExtraDataReadable) {
        // Each call builds a new entity from the combined SIM and account data.
        saveRaw(SdkSimEntity().invoke(SimParsed(phoneSimSubscription, accountExtraData)))
    }

    /**
     * The query builder has no where clause, so it returns all rows.
     */
    override fun getSimSubscriptionList(): List<SdkSimEntity> {
        return try {
            dao.queryBuilder().query()
        } catch (e: Exception) {
            Logger.Log.error(e, "Error getting SdkSim list")
            emptyList()
        }
    }

    /**
     * Adapts the two inputs to the interfaces the entity reads from. SIM fields come from
     * phoneSimSubscription and account fields from accountExtraData, both read through on each
     * access rather than copied.
     */
    class SimParsed(
        private val phoneSimSubscription: SimSubscription,
        private val accountExtraData: AccountExtraDataReadable
    ) : SimInfo, AccountExtraDataReadable, CallConfig {
        override val carrierName: String
            get() = phoneSimSubscription.carrierName
        override val countryIso: String
            get() = phoneSimSubscription.countryIso
        override val displayName: String
            get() = phoneSimSubscription.displayName
        override val mcc: Int
            get() = phoneSimSubscription.mcc
        override val mnc: Int
            get() = phoneSimSubscription.mnc
        override val simId: String
            get() = phoneSimSubscription.simId
        override val subscriptionId: Int
            get() = phoneSimSubscription.subscriptionId

        override val isValid: Boolean
            get() = accountExtraData.isValid
        override val relationLinePlanId: String
            get() = accountExtraData.relationLinePlanId
        override val creationDate: WeplanDate
            get() = accountExtraData.creationDate
        override val weplanAccountId: String
            get() = accountExtraData.weplanAccountId
        /**
         * A SIM parsed here always reports unknown cell and network coverage.
         */
        override fun getCellCoverage(): CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
        override fun getNetworkCoverage(): CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
    }
}
