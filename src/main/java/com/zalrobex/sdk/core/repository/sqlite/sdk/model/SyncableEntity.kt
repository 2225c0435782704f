package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DatableInfo
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.SdkInfo
import com.zalrobex.weplansdk.SimNetworkInfo
import com.j256.ormlite.field.DatabaseField

/**
 * Base of every row that is synced: the generated row id, the SDK version that wrote the row, the
 * subscription, the date (as timestamp and timezone) and the data SIM's connection status.
 * Subclasses add their own columns and fill them in setCustomData.
 */
abstract class SyncableEntity<T : DatableInfo> : SdkInfo {

    object Field {
        const val ID = "_id"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
    }

    @DatabaseField(generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.SDK_VERSION)
    private var sdkVersionCode: Int = 0

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private var sdkVersionLabel: String = ""

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private var subscription: Int = -1

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String = ""

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @get:JvmName("rowIdValue")
    val rowId: Int
        get() = id

    fun getRowId(): Int = id

    override val subscriptionId: Int
        get() = subscription

    override val sdkVersion: Int
        get() = sdkVersionCode

    override val sdkVersionName: String
        get() = sdkVersionLabel

    override val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    override val simConnectionStatus: SimNetworkInfo
        get() = dataSimConnectionStatus?.let { SimNetworkInfo.parse(it) } ?: SimNetworkInfo.UnknownSimNetwork

    fun setSdkInfo(sdkVersion: Int, sdkVersionName: String) {
        this.sdkVersionCode = sdkVersion
        this.sdkVersionLabel = sdkVersionName
    }

    /**
     * Copies what every synced row holds: the subscription id given and the source's date and SIM
     * connection status.
     */
    open fun setCommonInfo(id: Int, syncableInfo: T) {
        this.subscription = id
        this.timestamp = syncableInfo.date.millis
        this.timezone = syncableInfo.date.timezone
        this.dataSimConnectionStatus = syncableInfo.simConnectionStatus.toJsonString()
    }

    abstract fun setCustomData(syncableInfo: T)

    abstract override var serializationPolicy: DefaultValueProvider
}
