/*
 * Maps one row of the sdk_sim table through ORMLite and exposes it back as a CallConfig describing
 * a SIM subscription. Calling the entity with another CallConfig copies every value except the row
 * id into its columns. That makes a fresh entity a storable copy, and lets an entity loaded from
 * the table be overwritten while keeping its key. The update methods later change single columns:
 * the carrier name, the subscription id, or the two coverage values. Coverage is kept as integers
 * and decoded on each read.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallConfig
import com.zalrobex.weplansdk.CoverageProvider
import com.zalrobex.weplansdk.CoverageType2
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_sim")
internal class SdkSimEntity : CallConfig, (CallConfig) -> SdkSimEntity {

    internal object Field {
        const val ID = "_id"
        const val USER_ACCOUNT = "user_account"
        const val SUB_ID = "sub_id"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val COUNTRY_ISO = "country_iso"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val CARRIER_NAME = "carrier_name"
        const val DISPLAY_NAME = "display_name"
        const val NETWORK_COVERAGE = "network_coverage"
        const val CELL_COVERAGE = "cell_coverage"
    }

    /**
     * The key is generated on insert unless setId has given a nonzero id, which
     * allowGeneratedIdInsert lets ORMLite insert as given.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.USER_ACCOUNT)
    private var userId: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0L

    @DatabaseField(columnName = Field.MCC)
    override var mcc: Int = 0
        private set

    @DatabaseField(columnName = Field.MNC)
    override var mnc: Int = 0
        private set

    /**
     * Holds the relation line plan id: invoke fills it from relationLinePlanId, and
     * relationLinePlanId reads it back.
     */
    @DatabaseField(columnName = Field.SUB_ID)
    private var subId: String = ""

    /**
     * Stays -1 until invoke or updateSubscriptionId sets it.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = -1
        private set

    @DatabaseField(columnName = Field.COUNTRY_ISO)
    override var countryIso: String = ""
        private set

    @DatabaseField(columnName = Field.CARRIER_NAME)
    override var carrierName: String = ""
        private set

    @DatabaseField(columnName = Field.DISPLAY_NAME)
    override var displayName: String = ""
        private set

    /**
     * Coverage is stored as its integer value and decoded with CoverageType2.fromValue on read. New
     * rows start as COVERAGE_UNKNOWN.
     */
    @DatabaseField(columnName = Field.NETWORK_COVERAGE)
    private var networkCoverage: Int = CoverageType2.COVERAGE_UNKNOWN.value

    @DatabaseField(columnName = Field.CELL_COVERAGE)
    private var cellCoverage: Int = CoverageType2.COVERAGE_UNKNOWN.value

    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    override val relationLinePlanId: String
        get() = subId

    override val weplanAccountId: String
        get() = userId

    /**
     * No column holds the SIM's ICCID, so a stored SIM has none.
     */
    override val simId: String
        get() = ""

    fun getId(): Int = id

    /**
     * Turns the stored integer back into a CoverageType2. Values written by invoke or
     * updateSubscriptionCoverageInfo come from .value, so they round-trip through fromValue.
     */
    override fun getNetworkCoverage(): CoverageType2 = CoverageType2.fromValue(networkCoverage)

    override fun getCellCoverage(): CoverageType2 = CoverageType2.fromValue(cellCoverage)

    fun setId(id: Int) {
        this.id = id
    }

    /**
     * Overwrites all columns but id from sim, including both coverage values stored as their
     * integer value, and returns this so the result can go straight to a DAO.
     */
    override fun invoke(sim: CallConfig): SdkSimEntity {
        this.userId = sim.weplanAccountId
        this.subId = sim.relationLinePlanId
        this.creationTimestamp = sim.creationDate.millis
        this.subscriptionId = sim.subscriptionId
        this.countryIso = sim.countryIso
        this.mcc = sim.mcc
        this.mnc = sim.mnc
        this.carrierName = sim.carrierName
        this.displayName = sim.displayName

        this.networkCoverage = sim.getNetworkCoverage().value
        this.cellCoverage = sim.getCellCoverage().value

        return this
    }

    /**
     * Changes only this field in memory, and the other columns keep their values.
     */
    fun updateCarrierName(carrierName: String) {
        this.carrierName = carrierName
    }

    fun updateSubscriptionId(subscriptionId: Int) {
        this.subscriptionId = subscriptionId
    }

    /**
     * Only the two coverage columns change. The carrier, country and subscription fields stay as
     * they were.
     */
    fun updateSubscriptionCoverageInfo(subscriptionCoverage: CoverageProvider) {
        this.networkCoverage = subscriptionCoverage.networkCoverage.value
        this.cellCoverage = subscriptionCoverage.cellCoverage.value
    }
}
