/*
 * Assembles the SIM subscription repository by picking a subscription provider from the Android
 * version and phone-state access, and by reading preferred network modes from global settings.
 * Data lives in SQLite-backed SIM and account sources. With no extra-data supplier passed, account
 * extra data comes from the newest stored SIM subscription, then the first stored account, then an
 * empty value.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.provider.Settings
import android.telephony.SubscriptionManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkSimDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate

internal abstract class SimSubscriptionFactory {

    companion object SimSubscriptionCompanion {

        /**
         * One SqlSdkSimDataSource instance is passed both to the repository and to the default
         * LatestAccountProvider.
         */
        fun createSimRepository(
            context: Context,
            extraDataProvider: (() -> AccountExtraDataReadable)? = null
        ): SimManager {
            val simDataSource = SqlSdkSimDataSource(context)
            val accountDataSource = SqlSdkAccountDataSource(context)
            return SimSubscriptionRepository(
                PreferredNetworkModes(context),
                createSubscriptionProvider(context),
                simDataSource,
                extraDataProvider ?: LatestAccountProvider(simDataSource, accountDataSource)
            )
        }

        /**
         * A missing READ_PHONE_STATE permission counts the same as having no active subscription.
         */
        private fun hasNoActiveSubscription(context: Context): Boolean {
            if(PermissionChecker.isGranted(
                    context = context,
                    permission = SdkPermission.READ_PHONE_STATE
                ).not()
            ) {
                return true
            }

            val simManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val subIds = simManager.activeSubscriptionInfoList

            val slotIds = mutableListOf<Int>()
            (0..2).forEach {
                simManager.getSubscriptionIds(it)?.firstOrNull()?.let {
                    slotIds.add(it)
                }
            }
            // This is true only when the active list is null or empty while some slot from 0 to 2
            // still reports an id. For example, an empty list with slot 0 reporting id 3 gives
            // true.
            return subIds.isNullOrEmpty() && slotIds.isEmpty().not()
        }

        fun createSubscriptionProvider(context: Context): DualSimProvider {
            // The short-circuit && keeps the SubscriptionManager calls from running below Android
            // Q.
            if(OSVersionUtils.isGreaterOrEqualThanQ() && hasNoActiveSubscription(context)) {
                return AndroidQSimProvider(context)
            }

            return if(OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
                SimSubscriptionRepository2(context)
            } else {
                SingleSimProvider(context)
            }
        }

        private class PreferredNetworkModes(
            private val context: Context
        ): () -> List<Int> {
            override fun invoke(): List<Int> {
                val value =  Settings.Global.getString(
                    context.contentResolver,
                    "preferred_network_mode"
                )

                // A setting of "1,2" yields [1, 2], and a missing setting yields an empty list.
                return value?.split(",")?.map { it.toInt() } ?: emptyList()
            }
        }

        private class LatestAccountProvider(private val writer: AccountSubscriptionWriter<*>,
                                            private val source: SqlSdkAccountDataSource): () -> AccountExtraDataReadable {

            override fun invoke(): AccountExtraDataReadable {

                // Keeps the subscription with the largest creation millis. Because the comparison
                // is strict, on ties the earlier one in iteration order stays.
                val resultAccount = writer.simSubscriptionList
                    .iterator()
                    .let {
                        if (it.hasNext().not()) return@let null

                        var mostRecent = it.next()

                        if(it.hasNext().not()) return@let mostRecent

                        var mostRecentDate = mostRecent.creationDate.millis

                        while(it.hasNext()) {
                            val subscription = it.next()
                            val subscriptionDate = subscription.creationDate.millis
                            if (mostRecentDate < subscriptionDate) {
                                mostRecent = subscription
                                mostRecentDate = subscriptionDate
                            }
                        }

                        mostRecent
                    }

                // The fallback account exposes its creation date and id with an empty relation
                // line plan id.
                return resultAccount ?: source.first?.let {
                    AccountInfoExtraData(it)
                } ?: AccountExtraDataReadable.Empty
            }

            private class AccountInfoExtraData(private val entity: AccountInfoEntity): AccountExtraDataReadable {
                override val creationDate: WeplanDate
                    get() = entity.creationDate

                override val relationLinePlanId: String
                    get() = ""

                override val weplanAccountId: String
                    get() = entity.weplanAccountId
            }
        }
    }

    class SingleSimProvider(
        private val context: Context
    ): DualSimProvider {

        private val simInfo by lazy {
            InfoProviderHolder.getProvider(context).getCellEnvironmentProvider()
        }

        override fun getSimSubscriptionList(): List<SimSubscription> = listOf(simSubscription)

        override fun isDualSim(): Boolean = false

        /**
         * This is rebuilt on each read from the current telephony info, with the SIM state always
         * Unknown.
         */
        val simSubscription: SimSubscription
            get() = SimSubscriptionRepository2.NetworkSimInfo(
            simInfo.getTelephonyInfo(),
            SimState.Unknown
        )
    }
}
