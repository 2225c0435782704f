/*
 * Joins the phone's SIM subscriptions with the SDK's stored entries, which carry an account id and
 * a relation line plan id. getPending maps each phone subscription to a stored entry, creating and
 * writing one when none matches its subscription id. It then wraps the pair so that SIM fields
 * come from the phone and account fields come from the store. The data and voice defaults come
 * from SubscriptionManager-based validators, and the network mode comes from the per-slot
 * preferred network list; both are evaluated on each read. create and saveExtraData write to the
 * SDK source directly, and sync only clears the cached opt-in status.
 */
package com.zalrobex.weplansdk

import android.telephony.SubscriptionManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.security.SecureRandom

class SimSubscriptionRepository(
    private val getCurrentPreferredNetworkRawList: () -> List<Int>,
    private val phoneSimDataSource: DualSimProvider,
    private val sdkSimDataSource: AccountSubscriptionWriter<*>,
    private val getCurrentExtraData: () -> AccountExtraDataReadable
) : SimManager {

    private var optInStatus: Boolean? = null

    /**
     * Read from the phone source on every access, so it follows SIM changes without caching.
     */
    override val activeSims: List<SimSubscription>
        get() = phoneSimDataSource.getSimSubscriptionList()

    override val availableSims: List<SimSubscription>
        get() = super.availableSims

    override fun isSyncEnabled(): Boolean {
        return super.isSyncEnabled()
    }

    /**
     * Entries with an empty relation line plan id are dropped, and the rest come newest first, so
     * a lookup by subscription id returns the most recently created match.
     */
    override fun getEntries(): List<CallConfig> {
        return sdkSimDataSource.getSimSubscriptionList()
            .filter { it.relationLinePlanId.isNotEmpty() }
            .sortedWith(SubscriptionCreationDateComparator())
    }

    /**
     * Holding the instance lock across the whole list stops one caller's lookups and creates on
     * this object from interleaving with another's.
     */
    @Synchronized
    override fun getPending(): List<SimSubscription2> {
        return phoneSimDataSource.getSimSubscriptionList().map { getOrCreateSubscription(it) }
    }

    override fun sync() {
        Logger.info("Invalidating OptInStatus cache")
        optInStatus = null
    }

    /**
     * Matches on relation line plan id over the unsorted stored list; when nothing matches, the
     * coverage is not written and no error is raised.
     */
    override fun saveExtraData(account: AccountExtraDataReadable, subscriptionCoverageInfo: CoverageProvider) {
        val sdkSubscription: CallConfig? = sdkSimDataSource.getSimSubscriptionList()
            .firstOrNull { it.relationLinePlanId == account.relationLinePlanId }

        if (sdkSubscription != null) {
            sdkSimDataSource.updateSubscriptionCoverage(sdkSubscription, subscriptionCoverageInfo)
        }
    }

    override fun create(phoneSimSubscription: SimSubscription, accountExtraData: AccountExtraDataReadable) {
        var realSimSubscription = phoneSimSubscription
        // A missing or empty sim id is filled in from the active SIM with the same subscription id
        // before the write.
        if (phoneSimSubscription.simId.isNullOrEmpty()) {
            realSimSubscription = FallbackPhoneSubscription(
                rawPhoneSubscriptionList = activeSims,
                phoneSimSubscription = phoneSimSubscription
            )
        }

        sdkSimDataSource.create(realSimSubscription, accountExtraData)
    }

    override fun isDualSim() = phoneSimDataSource.isDualSim()

    private fun createSdkSubscription(
        phoneSimSubscription: SimSubscription
    ): SimSubscription2 {
        val weplanAccountId = getCurrentExtraData().weplanAccountId
        val creationDate = WeplanDateUtils.now()
        // The id comes from the creation time in milliseconds plus 10 fresh secure random bytes,
        // so two entries made in the same millisecond still get different random input.
        val relationLinePlanId = IdGenerator.generate(
            timestamp = creationDate.millis,
            randomBytes = generateSeed2()
        )
        val sdkSubscription = SubscriptionEntry(
            creationDate = creationDate,
            weplanAccountId = weplanAccountId,
            relationLinePlanId = relationLinePlanId
        )

        // The write completes before returning, so a later lookup sees the entry.
        sdkSimDataSource.create(phoneSimSubscription, sdkSubscription)

        // The new entry is returned as a PhoneSubscriptionWithAccount rather than re-read from the
        // store.
        return PhoneSubscriptionWithAccount(
            phoneSimSubscription,
            sdkSubscription,
            isSimDataSubscription,
            isSimVoiceSubscription,
            currentNetworkMode
        )
    }

    @Synchronized
    private fun getOrCreateSubscription(phoneSimSubscription: SimSubscription): SimSubscription2 {

        // Reentrant under getPending's lock. The newest stored entry with the phone's subscription
        // id wins, and a new one is created and written only when none exists, for example when a
        // SIM is seen for the first time.
        val sdkSubscription =
            getEntries().firstOrNull { it.subscriptionId == phoneSimSubscription.subscriptionId }
                ?.also {
                    Logger.info("SdkSubscription in database")
                } ?: run {
                    createSdkSubscription(phoneSimSubscription)
                        .also {
                            Logger.info("SdkSubscription created")
                        }
                }

        return SdkSubscriptionWrapper(
            phoneSimSubscription,
            sdkSubscription,
            isSimDataSubscription,
            isSimVoiceSubscription,
            currentNetworkMode
        )
    }

    private val isSimDataSubscription = DataSubscriptionValidator.instance

    private val isSimVoiceSubscription = VoiceSubscriptionValidator.instance

    // Uses the slot's preferred network type when the slot index is in range, otherwise the first one
    private val currentNetworkMode: (Int) -> NetworkPreference = { simSlotIndex ->
        try {
            val rawList = getCurrentPreferredNetworkRawList()

            val simPreferredNetworkType = when {
                // Slot 0 fails the > 0 test but still lands on rawList[0]; for the list [9, 22],
                // slot 1 gives 22, slot 5 or -1 gives 9, and an empty list gives Unknown's code.
                rawList.isNotEmpty() && simSlotIndex > 0 && simSlotIndex < rawList.size -> rawList[simSlotIndex]
                rawList.isEmpty() -> NetworkPreference.Unknown.code
                else -> rawList[0]
            }
            NetworkPreference.fromCode(simPreferredNetworkType)
        } catch (e: Exception) {
            NetworkPreference.Unknown
        }
    }

    private fun generateSeed2(entropySize: Int = 10): ByteArray {
        // generateSeed draws seed-generation bytes from SecureRandom, which can be slower than
        // nextBytes.
        return SecureRandom().generateSeed(entropySize)
    }

    class SubscriptionCreationDateComparator : Comparator<CallConfig> {
        override fun compare(lhs: CallConfig, rhs: CallConfig): Int {
            // Compares right against left, so later creation dates sort first; for example, 200 ms
            // comes before 100 ms.
            return rhs.creationDate.millis.compareTo(lhs.creationDate.millis)
        }

    }

    /**
     * Delegates every SimSubscription member to the given subscription except simId, carrierName
     * and displayName, which come from the list entry with the same subscription id. That lookup
     * runs once at construction, and with no match those three read as empty strings.
     */
    class FallbackPhoneSubscription(
        rawPhoneSubscriptionList: List<SimSubscription>,
        private val phoneSimSubscription: SimSubscription
    ) : SimSubscription by phoneSimSubscription {
        private val realSubscription: SimSubscription? =
            rawPhoneSubscriptionList.firstOrNull { it.subscriptionId == phoneSimSubscription.subscriptionId }

        override val simId: String get() = realSubscription?.simId.orEmpty()

        override val carrierName: String get() = realSubscription?.carrierName.orEmpty()

        override val displayName: String get() = realSubscription?.displayName.orEmpty()
    }

    /**
     * Holds a new entry's account fields before it is written.
     */
    class SubscriptionEntry(
        override val creationDate: WeplanDate,
        override val weplanAccountId: String,
        override val relationLinePlanId: String
    ) : AccountExtraDataReadable

    /**
     * SIM members delegate to the phone subscription and coverage delegates to the stored entry,
     * from which the account fields are also read. connectionType and the default checks are
     * recomputed on each read from the current slot index and subscription id.
     */
    class SdkSubscriptionWrapper(
        private val phoneSimSubscription: SimSubscription,
        private val sdkSubscription: CallConfig,
        private val isSimDataSubscription: (Int) -> Boolean,
        private val isSimVoiceSubscription: (Int) -> Boolean,
        private val getCurrentNetworkMode: (Int) -> NetworkPreference
    ) : SimSubscription2,
        SimSubscription by phoneSimSubscription,
        CoverageProvider by sdkSubscription {

        override val connectionType: NetworkPreference get() = getCurrentNetworkMode(slotIndex)

        override fun isDefault(): Boolean = isSimVoiceSubscription(subscriptionId)

        override fun isDataSubscription(): Boolean {
            return isSimDataSubscription(subscriptionId)
        }

        override val isDataSubscription2: Boolean?
            get() = phoneSimSubscription.isDataSubscription2

        override val creationDate: WeplanDate get() = sdkSubscription.creationDate

        override val weplanAccountId: String get() = sdkSubscription.weplanAccountId

        override val relationLinePlanId: String get() = sdkSubscription.relationLinePlanId

        /**
         * super<SimSubscription2> selects SimSubscription2's default body over the other inherited
         * ones.
         */
        override val isValid: Boolean
            get() = super<SimSubscription2>.isValid

        override fun toDebugString(): String = super<SimSubscription2>.toDebugString()

        override fun isSubscriptionActive(): Boolean {
            return super<SimSubscription2>.isSubscriptionActive()
        }
    }

    internal class DataSubscriptionValidator : (Int) -> Boolean {

        override fun invoke(subscriptionId: Int): Boolean {
            return isDefaultDataSubscription(subscriptionId)
        }

        @Suppress("NewApi")
        fun isDefaultDataSubscription(subscriptionId: Int): Boolean {
            // From Nougat on, an id passes when it equals the default data subscription id, and
            // every id passes when no default is set (-1); a default of 2 rejects id 3. Below
            // Nougat every id passes.
            return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                SubscriptionManager.getDefaultDataSubscriptionId() == subscriptionId
                        || SubscriptionManager.getDefaultDataSubscriptionId() == -1
            } else {
                true
            }
        }

        companion object {
            val instance = DataSubscriptionValidator()
        }

    }

    internal class VoiceSubscriptionValidator : (Int) -> Boolean {

        override fun invoke(subscriptionId: Int): Boolean {
            return isDefaultVoiceSubscription(subscriptionId)
        }

        @Suppress("NewApi")
        fun isDefaultVoiceSubscription(subscriptionId: Int): Boolean {
            // Same rule as the data check, applied to the default voice subscription.
            return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                SubscriptionManager.getDefaultVoiceSubscriptionId() == subscriptionId
                        || SubscriptionManager.getDefaultVoiceSubscriptionId() == -1
            } else {
                true
            }
        }

        companion object {
            val instance = VoiceSubscriptionValidator()
        }
    }

    /**
     * Presents a just-created entry with the phone's SIM fields and the new account fields; since
     * nothing is stored for it yet, both coverage getters return COVERAGE_UNKNOWN.
     */
    class PhoneSubscriptionWithAccount(
        private val phoneSimSubscription: SimSubscription,
        private val accountExtraData: AccountExtraDataReadable,
        private val isSimDataSubscription: (Int) -> Boolean,
        private val isSimVoiceSubscription: (Int) -> Boolean,
        private val getCurrentNetworkMode: (Int) -> NetworkPreference
    ) : SimSubscription2,
        SimSubscription by phoneSimSubscription,
        CallConfig {
        override val creationDate: WeplanDate get() = accountExtraData.creationDate
        override val weplanAccountId: String get() = accountExtraData.weplanAccountId
        override val relationLinePlanId: String get() = accountExtraData.relationLinePlanId
        override val isValid: Boolean get() = super<SimSubscription2>.isValid
        /**
         * isDefault means the default voice subscription here, as in SdkSubscriptionWrapper.
         */
        override fun isDefault(): Boolean = isSimVoiceSubscription(subscriptionId)
        override fun isSubscriptionActive(): Boolean = super<SimSubscription2>.isSubscriptionActive()
        override fun toDebugString(): String = super<SimSubscription2>.toDebugString()
        override fun isDataSubscription(): Boolean = isSimDataSubscription(subscriptionId)

        override val isDataSubscription2: Boolean? get() = phoneSimSubscription.isDataSubscription2

        override fun getNetworkCoverage(): CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
        override fun getCellCoverage(): CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
        override val connectionType: NetworkPreference get() = getCurrentNetworkMode(slotIndex)

    }
}
