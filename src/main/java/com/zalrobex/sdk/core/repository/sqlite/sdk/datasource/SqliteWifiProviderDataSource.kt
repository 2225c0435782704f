package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.j256.ormlite.stmt.SelectArg
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.Expirable
import com.zalrobex.weplansdk.WifiProviderDao

/**
 * The Wi-Fi providers kept in the SDK database (table ssid_info): one row per BSSID, or per
 * private IP for networks whose BSSID is unknown, as the memory cache keys them.
 */
class SqliteWifiProviderDataSource(context: Context) :
    SdkDataOrmLiteBasicDataSource<WifiProviderEntity>(context, WifiProviderEntity::class.java),
    WifiProviderDao {

    override fun getByBssid(bssid: String): Expirable? = findFirst(WifiProviderEntity.Field.WIFI_BSSID, bssid)

    override fun getUnknownWifiProviderByIp(ip: String): Expirable? =
        findFirst(WifiProviderEntity.Field.PRIVATE_IP, ip)?.takeIf { it.isUnknownBssid }

    /**
     * Overwrites the row stored under the same key, or adds one.
     */
    override fun save(item: Expirable) {
        val stored = if (item.isUnknownBssid) getUnknownWifiProviderByIp(item.privateIp) else getByBssid(item.wifiBssid)
        saveRaw(((stored as? WifiProviderEntity) ?: WifiProviderEntity()).invoke(item))
    }

    override fun deleteExpired() {
        try {
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.where().lt(WifiProviderEntity.Field.EXPIRES_AT, SelectArg(WeplanDateUtils.nowMillis()))
            deleteBuilder.delete()
        } catch (e: Exception) {
            Logger.error(e, "Error deleting expired WifiProviders")
        }
    }

    override fun deleteAll() = clear()

    private fun findFirst(column: String, value: String): WifiProviderEntity? {
        return try {
            dao.queryBuilder().where().eq(column, SelectArg(value)).queryForFirst()
        } catch (e: Exception) {
            Logger.error(e, "Error getting WifiProvider")
            null
        }
    }
}
