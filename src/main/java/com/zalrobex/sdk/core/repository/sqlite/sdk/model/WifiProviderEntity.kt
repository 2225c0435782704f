/*
 * Maps Wi-Fi provider details for an SSID to the ORMLite table "ssid_info". The object also acts
 * as a function: invoke copies an Expirable's values into this same instance and returns it. The
 * expiry is stored as a long and rebuilt as a WeplanDate on each read. The Field object holds the
 * column names that the annotations use.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.Expirable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Suppress("function", "variable")
@DatabaseTable(tableName = "ssid_info")
class WifiProviderEntity: Expirable,
                                   (Expirable) -> WifiProviderEntity {

    /**
     * The database assigns the id on insert; allowGeneratedIdInsert lets an insert keep an id that
     * was set explicitly.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert  = true)
    var id  : Int = 0

    /**
     * This default stays until invoke copies a value. The private setter leaves invoke as the only
     * Kotlin code that reassigns it.
     */
    @DatabaseField(columnName = Field.WIFI_SSID)
    override var wifiSsid: String = "<unknown ssid>"
        private set

    @DatabaseField(columnName = Field.WIFI_BSSID)
    override var wifiBssid: String = ""
        private set

    @DatabaseField(columnName = Field.ISP_NAME)
    override var wifiProviderName: String = "Unknown"
        private set

    @DatabaseField(columnName = Field.PRIVATE_IP)
    override var privateIp: String = ""
        private set

    @DatabaseField(columnName = Field.ASN)
    override var wifiProviderAsn: String = ""
        private set

    /**
     * invoke never sets this field or the two range fields below, so they keep their defaults or
     * the values read from the row. This one is exposed as wifiProviderId.
     */
    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private var idIpRange: Int = 0

    /**
     * Holds WeplanDate's millis value; it is 0 when the source had no expiry date.
     */
    @DatabaseField(columnName = Field.EXPIRES_AT)
    private var expiresAt: Long = 0

    @DatabaseField(columnName = Field.RANGE_START)
    private var rangeStart: String = ""

    @DatabaseField(columnName = Field.RANGE_END)
    private var rangeEnd: String = ""

    @DatabaseField(columnName = Field.HAS_IPV6_SUPPORT)
    private var hasIpv6Support: Boolean = false

    val ipRangeStart: String? get() = rangeStart
    val ipRangeEnd: String? get() = rangeEnd
    val wifiProviderId: Int get() = idIpRange

    /**
     * Overwrites the copied fields in place, not on a new object, and returns this so a call can
     * go straight into saving. Example: if the source's expireDate is null, expiresAt becomes 0
     * and expireDate later reads back as WeplanDate(0), not null.
     */
    override fun invoke(wifiProviderInfo: Expirable): WifiProviderEntity {
        this.wifiSsid = wifiProviderInfo.wifiSsid
        this.wifiBssid = wifiProviderInfo.wifiBssid
        this.wifiProviderName = wifiProviderInfo.wifiProviderName
        this.wifiProviderAsn = wifiProviderInfo.wifiProviderAsn
        this.expiresAt = wifiProviderInfo.expireDate?.millis ?: 0L
        this.privateIp = wifiProviderInfo.privateIp
        this.hasIpv6Support = wifiProviderInfo.supportsIpV6()


        return this
    }

    /**
     * Builds a new WeplanDate from the stored long on every access.
     */
    override val expireDate: WeplanDate get() { return WeplanDate(expiresAt) }

    override fun supportsIpV6(): Boolean {
        return hasIpv6Support
    }

    object Field {
        const val ID = "_id"
        const val ID_IP_RANGE = "id_ip_range"
        const val WIFI_SSID = "wifi_ssid"
        const val WIFI_BSSID = "wifi_bssid"
        const val ISP_NAME = "isp_name"
        const val PRIVATE_IP = "private_ip"
        const val ASN = "asn"
        const val EXPIRES_AT = "expires_at"
        const val RANGE_START = "range_start"
        const val RANGE_END = "range_end"
        const val HAS_IPV6_SUPPORT = "hasIpv6Support"
    }

}
