/*
 * Lists each local database table with its name, the entity class stored in it, and two flags for
 * encryption and syncing. Entries that keep the defaults are encrypted and not synced. Five
 * entries switch encryption off, and only SdkConfig and SdkPreference are synced.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.KpiUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity

/**
 * tableName is the stored table's name and can differ from the entry name, as with Indoor stored
 * in pos. Changing the string points the entry at a different table.
 */
enum class EntityTable(
    val tableName: String,
    val entityClass: Class<*>,
    val isEncrypted: Boolean = true,
    val isSynced: Boolean = false
) {
    /**
     * One of the two synced entries; both are also left unencrypted.
     */
    SdkConfig("sdk_config", SdkConfigEntity::class.java, isEncrypted = false, isSynced = true),
    /**
     * Unencrypted but not synced, like CellIdentity and KpiUsage below.
     */
    WifiProvider("ssid_info", WifiProviderEntity::class.java, isEncrypted = false),
    SdkPreference(tableName = "preference", entityClass = SdkPreferenceEntity::class.java, isEncrypted = false, isSynced = true),
    CellIdentity(tableName = "cell_identity", entityClass = CellIdentityEntity::class.java, isEncrypted = false),
    KpiUsage(tableName = "kpi_usage", entityClass = KpiUsageEntity::class.java, isEncrypted = false),
    /**
     * From here to the end, every entry uses both defaults: encrypted and not synced.
     */
    CellData(tableName = "cell_data", entityClass = CellDataEntity::class.java),
    GlobalThroughput(tableName = "global_throughput", entityClass = GlobalThroughputEntity::class.java),
    Indoor(tableName = "pos", entityClass = IndoorEntity::class.java),
    LocationCell(tableName = "location_cell", entityClass = LocationCellEntity::class.java),
    /**
     * LocationGroup is stored under wifi_group and WifiProvider under ssid_info, so entry names
     * cannot stand in for table names.
     */
    LocationGroup(tableName = "wifi_group", entityClass = LocationGroupEntity::class.java),
    PhoneCall(tableName = "phone_call", entityClass = PhoneCallEntity::class.java),
    Ping(tableName = "ping", entityClass = PingEntity::class.java),
    ScanWifiSnapshot(tableName = "scan_wifi", entityClass = ScanWifiSnapshotEntity::class.java),
    SpeedTest(tableName = "speedtest", entityClass = SpeedTestEntity::class.java),
    TraceRoute(tableName = "traceroute", entityClass = TraceRouteEntity::class.java),
    Video(tableName = "video", entityClass = VideoEntity::class.java),
    Web(tableName = "web", entityClass = WebEntity::class.java),
    Youtube(tableName = "youtube", entityClass = YoutubeEntity::class.java)
}
