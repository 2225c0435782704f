package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface SimManager: AccountDataSource {
    val activeSims: List<SimSubscription>

    /**
     * The stored SDK entries, typed: each is a CallConfig (a SimInfo with its sim id).
     */
    override fun getEntries(): List<CallConfig>

    /**
     * Each active phone subscription joined to its stored SDK entry (created when missing), typed:
     * the SIM subscriptions an account holds.
     */
    override fun getPending(): List<SimSubscription2>

    // Active sims with a sim id that no stored entry uses yet
    val availableSims: List<SimSubscription>
        get() {
            val sims = this.activeSims
            val usedSimIds = this.entries.map { it.simId }
            // Sims with an empty id are dropped along with those whose id is already stored.
            return sims.filter { it.simId.isNotEmpty() &&
                    it.simId !in usedSimIds
            }
        }

    fun create(sim: SimSubscription, extraData: AccountExtraDataReadable)

    /**
     * Drops what the SIM manager caches (the opt-in status), as sync() does; the session
     * controller calls it when it starts over.
     */
    fun reset() = sync()

    /**
     * Returns true when no available sims exist or when at least one is not Ready. It returns
     * false only when every available sim is Ready.
     */
    fun isSyncEnabled(): Boolean {
        var sims = emptyList<SimSubscription>()
        var checked = false
        // Reads availableSims on a background task and waits at most one second. If that read has
        // not finished, the list is computed again on the calling thread.
        val countDownLatch = CountDownLatch(1)
        doAsync {
            sims = this@SimManager.availableSims
            checked = true
            countDownLatch.countDown()
        }
        countDownLatch.await(1, TimeUnit.SECONDS)
        if (!checked) {
            sims = this.availableSims
        }
        if (sims.isNotEmpty()) {
            val simsNotReady = sims.firstOrNull { it.simState != SimState.Ready } != null
            val log = buildString {
                append("Sims checking for sync [${simsNotReady}]:\n")
                sims.forEach {
                    append(" - Slot: ${it.slotIndex}, Carrier: ${it.carrierName}, simState: ${it.simState}")
                }
            }
            Logger.info(log)

            return simsNotReady
        } else {
            return true
        }
    }

    fun isDualSim(): Boolean
}
