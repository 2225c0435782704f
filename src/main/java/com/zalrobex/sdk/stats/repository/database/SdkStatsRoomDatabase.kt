/*
 * Declares the Room database for SDK statistics. Each abstract getter gives the DAO for one
 * category of stats, and Room supplies the implementations when SdkStatsRoomDatabaseFactory builds
 * the database. Tables holds the table names as constants, and FIELD_ID holds a shared column
 * name.
 */
package com.zalrobex.sdk.stats.repository.database

import androidx.room.RoomDatabase

import com.zalrobex.sdk.stats.repository.database.dao.CallDao
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.dao.PingDao
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao
import com.zalrobex.sdk.stats.repository.database.dao.WebDao

/**
 * Abstract because Room supplies the concrete class with the DAO getters implemented.
 */
internal abstract class SdkStatsRoomDatabase : RoomDatabase() {


    /**
     * Callers reach each table only through its DAO, obtained from the database instance the
     * factory caches.
     */
    abstract fun getPingDao(): PingDao
    abstract fun getWebDao(): WebDao
    abstract fun getVideoDao(): VideoDao
    abstract fun getCoverageTimeDao(): CoverageTimeDao
    abstract fun getCallDao(): CallDao
    abstract fun getSdkLifeDao(): SdkLifeDao
    abstract fun getCellDataDao(): CellDataDao
    abstract fun getGlobalDataUsageDao(): GlobalDataUsageDao
    abstract fun getIndoorDao(): IndoorDao
    abstract fun getSpeedTestDao(): SpeedTestDao
    abstract fun getGlobalThroughputDao(): GlobalThroughputDao
    abstract fun getLocationCellDao(): LocationCellDao
    abstract fun getNetworkCellDao(): NetworkCellDao


    /**
     * Every name is a const val, so entity and DAO annotations can use it, since annotation
     * arguments accept only compile-time constants. Changing a value renames the table that Room
     * maps.
     */
    object Tables {
        const val PING = "ping"
        const val WEB = "web"
        const val VIDEO = "video"
        const val CALL = "call"

        const val COVERAGE_TIME = "coverage_time"
        const val SDK_LIFE = "sdk_life"
        const val INDOOR = "indoor"
        const val GLOBAL_DATA_USAGE = "global_data_usage"
        const val GLOBAL_THROUGHPUT = "global_throughput"
        const val CELL_DATA = "cell_data"
        const val SPEEDTEST = "speedtest"
        const val LOCATION_CELL = "location_cell"
        const val NETWORK_CELL = "network_cell"
    }

    companion object {
        /**
         * Also const, so it can appear in annotation arguments such as column names.
         */
        const val FIELD_ID = "_id"
    }
}
