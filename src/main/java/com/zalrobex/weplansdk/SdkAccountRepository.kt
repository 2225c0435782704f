/*
 * Supplies the SDK's account. It reuses the stored one, or creates and saves a fresh ULID-based
 * one, then combines it with the SIM lists from the SimManager into a SubscriptionSet. The built
 * set is cached in account. addListener and getSession fill that cache, and start clears it.
 * getState returns the cached account, or the stored one if nothing is cached.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.github.guepardoapps.kulid.ULID
import java.security.SecureRandom

class SdkAccountRepository(
        private val simRepository: SimManager,
        private val sdkAccountDataSource: ValueStore
): SessionController {

    /**
     * Holds the last built set, and is shared by addListener, getSession and getState.
     */
    private var account: SubscriptionSet? = null
    private var enabled: Boolean = false

    override fun addListener(callback: (SubscriptionSet)->Unit) {
        // Each call builds the account off the main thread, reusing the stored one or creating and
        // storing a new one if none exists, then passes it to the callback on the UI thread.
        doAsync {
            // A stored account is used only if it has a valid account; otherwise a new one is
            // created and saved.
            val sdkAccount = createSdkAccount(sdkAccountDataSource.get()?.takeIf { it.hasValidWeplanAccount() } ?: createBasicAccount())
            account = sdkAccount
            uiThread {
                callback(sdkAccount)
            }
        }
    }

    /**
     * The ten bytes of entropy fill the 80-bit random part of the ULID.
     */
    private fun generateSeed3(entropySize: Int = 10): ByteArray {
        return SecureRandom().generateSeed(entropySize)
    }

    override fun start() {
        // Clears the cache so that the next getSession rebuilds the set from the store and the
        // reset SIM data.
        account = null
        simRepository.reset()
    }

    private fun createBasicAccount(): WeplanAccount {
        val now = WeplanDateUtils.now()
        val accountId = ULID.generate(now.millis, generateSeed3())
        val basicAccount = object : WeplanAccount {
            override val creationDate: WeplanDate = now
            override val weplanAccountId: String = accountId
        }
        sdkAccountDataSource.save(basicAccount)
        return basicAccount
    }

    private fun createSdkAccount(basicAccount: WeplanAccount): SubscriptionSet {
        return SdkAccountWithSims(
            basicSdkAccount = basicAccount,
            sdkSimList = simRepository.pending,
            sdkSimSubscriptionList = simRepository.entries
        )
    }

    override fun getState(): WeplanAccount? {
        return account ?: sdkAccountDataSource.get()
    }

    override fun isRunning(): Boolean = enabled

    @Synchronized
    override fun getSession(): SubscriptionSet {
        // Unlike addListener, this uses the stored account without a validity check and never
        // creates one. If the store is empty, account stays null and EmptySubscriptionSet is
        // returned. The next call tries the store again.
        if (account == null) {
            account = sdkAccountDataSource.get()?.let {
                createSdkAccount(it)
            }
        }
        return when (val accountResult = account) {
            null -> SubscriptionSet.EmptySubscriptionSet
            else -> accountResult
        }
    }

    /**
     * Account fields are delegated to the basic account. The SIM lists are those passed when the
     * set was built.
     */
    class SdkAccountWithSims(
            private val basicSdkAccount: WeplanAccount,
            private val sdkSimList: List<SimSubscription2>,
            private val sdkSimSubscriptionList: List<CallConfig>
    ): SubscriptionSet, WeplanAccount by basicSdkAccount {

        override fun getHops(): List<SimSubscription2> {
            return sdkSimList
        }

        override fun getSubscription(subscriptionId: Int): CallConfig? {
            // Returns the first entry with a matching id, or null if none matches.
            return sdkSimSubscriptionList.firstOrNull { it.subscriptionId == subscriptionId }
        }
    }
}
