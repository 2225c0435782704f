/*
 * Upgrades the SDK's SQLite schema one version at a time, with each version mapped to one step
 * object whose start() performs that version's work. The companion's create turns a version number
 * into a step, and every step shares the ConnectionSource held by the sealed base, which supplies
 * table creation, DAO creation and a column probe. AlterTableChange steps add columns only when
 * the probe finds them missing, so running a step again leaves the schema as it is. TableMigration
 * steps rebuild a whole table: they rename it to an _old copy, create the current schema,
 * re-insert each old row converted through a model, and then drop the copy. The remaining steps
 * create tables, empty tables, drop tables that are no longer used, or move account data into the
 * user module before dropping its tables.
 */
package com.zalrobex.sdk.core.database.sdk.changes

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.zalrobex.sdk.core.database.user.changes.UserDatabaseChange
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
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CallState2
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.CellDataDatabaseChange
import com.zalrobex.weplansdk.ConnectionSnapshotMapper
import com.zalrobex.weplansdk.DataActivity
import com.zalrobex.weplansdk.DbmThresholds
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.FrequencyRange
import com.zalrobex.weplansdk.GlobalThroughputDatabaseChange
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.OrmLiteSqliteUtils
import com.zalrobex.weplansdk.PhoneCallChange
import com.zalrobex.weplansdk.PhoneCallDatabaseChange
import com.zalrobex.weplansdk.RestrictionState
import com.zalrobex.weplansdk.RoamingType
import com.zalrobex.weplansdk.SdkInfo
import com.zalrobex.weplansdk.SnapshotDatabaseChange
import com.zalrobex.weplansdk.SnapshotDatabaseChange2
import com.zalrobex.weplansdk.Startable2
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils

import java.sql.SQLException

/**
 * Sealed root of every upgrade step. It keeps the ConnectionSource so that subclasses can reach
 * ORMLite's TableUtils and DAOs, and it leaves start() from Startable2 for each subclass to
 * implement.
 */
internal sealed class WeplanSdkDatabaseChange(
    private val connectionSource: ConnectionSource
) : Startable2 {

    companion object {
        /**
         * Returns the single step for one schema version and does no database work itself; the
         * work happens only when start() is called on the result. Versions with no branch, such as
         * 1, 2, 6, 17, 29 or anything above 97, fall through to NoOpChange, so an unknown version
         * is a no-op rather than an error. For example, create(ctx, src, db, 62) yields
         * AddCellDbmRangeColumns, and nothing changes until its start() runs.
         */
        fun create(
            context: Context,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            version: Int
        ): WeplanSdkDatabaseChange = when (version) {
            // Several versions (3, 5, 20, 21, 26, 28) are mapped explicitly to NoOpChange, so
            // those version numbers carry no schema work.
            3 -> NoOpChange(connectionSource)
            4 -> CreatePreferenceTable(connectionSource)
            5 -> NoOpChange(connectionSource)
            7 -> CreateCellIdentityTable(connectionSource)
            // This step and the three normalize steps (51, 56, 82, 83) are the only ones that need
            // the Context. The other steps work from the ConnectionSource alone or together with
            // the raw SQLiteDatabase.
            8 -> MigrateAccountDataToUserModule(
                context,
                connectionSource,
                database
            )

            9 -> AddWifiBssidAndProviderIpRange(
                connectionSource,
                database
            )

            10 -> CreatePingTable(connectionSource)
            11 -> AddCellFirstTimestampAndReconnection(
                connectionSource,
                database
            )

            12 -> AddProviderRangeColumns(
                connectionSource,
                database
            )
            13 -> CreateScanWifiSnapshotTable(connectionSource)
            14 -> CreateLocationGroupTable(connectionSource)
            // Because createTable only creates a table when it is absent, this step changes
            // nothing on a database that already holds the location group table from version 14.
            15 -> RecreateLocationGroupTable(connectionSource)
            16 -> CreateGlobalThroughputTable(
                connectionSource
            )
            18 -> CreatePhoneCallTable(connectionSource)
            19 -> AddScanWifiMobilityAndTotal(
                connectionSource,
                database
            )

            20 -> NoOpChange(connectionSource)
            21 -> NoOpChange(connectionSource)
            22 -> AddLocationGroupMobility(
                connectionSource,
                database
            )

            23 -> AddGlobalThroughputColumns(
                connectionSource,
                database
            )
            24 -> AddPhoneCallMobilityColumns(
                connectionSource,
                database
            )
            25 -> AddPingMobilityColumns(connectionSource, database)
            26 -> NoOpChange(connectionSource)
            27 -> CreateIndoorTable(connectionSource)
            28 -> NoOpChange(connectionSource)
            30 -> AddCellDataRoaming(
                connectionSource,
                database
            )
            31 -> AddCellDataWifiData(
                connectionSource,
                database
            )
            32 -> AddIndoorSimConnectionStatus(
                connectionSource,
                database
            )
            33 -> AddDataSimConnectionStatus(
                connectionSource,
                database
            )
            34 -> AddSdkVersionColumns(
                connectionSource,
                database
            )
            35 -> AddCellDataCallStatus(
                connectionSource,
                database
            )
            36 -> CreateLocationCellTable(
                connectionSource
            )
            37 -> AddLocationCellSecondaryCells(
                connectionSource,
                database
            )
            38 -> AddLocationCellConnectionAndWifi(
                connectionSource,
                database
            )
            39 -> AddIndoorNeighbouringCells(
                connectionSource,
                database
            )
            40 -> RemoveCallDeprecatedClasses(
                connectionSource
            )
            41 -> AddGlobalThroughputServiceState(
                connectionSource,
                database
            )
            42 -> AddDataConnectivityColumns(
                connectionSource,
                database
            )
            43 -> AddDeviceColumns(
                connectionSource,
                database
            )
            44 -> AddCoverageColumns(
                connectionSource,
                database
            )
            45 -> AddCellDataNrState(
                connectionSource,
                database
            )
            46 -> AddServiceStateColumns(
                connectionSource,
                database
            )
            47 -> AddSecondaryCellColumns(
                connectionSource,
                database
            )
            // Version 48 reuses the step from version 41. Because addColumn first checks
            // hasColumn, the second run adds nothing when service_state is already present.
            48 -> AddGlobalThroughputServiceState(
                connectionSource,
                database
            )
            49 -> AddIndoorConnectivityAndDevice(
                connectionSource,
                database
            )
            50 -> CreateVideoTable(connectionSource)
            // Versions 51 and 56 both rebuild snapshot tables, but through different
            // TableMigration subclasses (SnapshotDatabaseChange2 and the others here, then
            // SnapshotDatabaseChange). Each version therefore runs its own set of rebuilds.
            51 -> NormalizeSnapshotEntities(
                context,
                connectionSource,
                database
            )
            52 -> AddSubscriptionIdColumns(
                connectionSource,
                database
            )
            53 -> AddCarrierAggregationColumns(
                connectionSource,
                database
            )
            54 -> AddCellTimestampColumn(
                connectionSource,
                database
            )
            55 -> AddProcessInfoColumns(connectionSource, database)
            56 -> NormalizeSnapshotDatabaseChange(
                context,
                connectionSource,
                database
            )
            57 -> DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(
                connectionSource
            )
            58 -> AddAppUsageColumns(connectionSource, database)
            59 -> AddIdleStateColumns(connectionSource, database)
            60 -> AddWifiProviderPrivateIp(
                connectionSource,
                database
            )
            61 -> AddWifiKeyAndCounters(
                connectionSource,
                database
            )
            62 -> AddCellDbmRangeColumns(
                connectionSource,
                database
            )
            63 -> CreateWebTable(connectionSource)
            64 -> AddSecondaryCellDataLists(
                connectionSource,
                database
            )
            65 -> AddPhoneCallCallType(
                connectionSource,
                database
            )
            66 -> AddCellDataCallType(
                connectionSource,
                database
            )
            67 -> CreateSpeedTestTable(connectionSource)
            68 -> AddBytesHistogram(connectionSource, database)
            69 -> AddPhoneCallWifiAndNrColumns(
                connectionSource,
                database
            )
            70 -> AddOriginColumns(connectionSource, database)
            71 -> AddHostTestIdColumns(
                connectionSource,
                database
            )
            72 -> AddWifiProviderAsn(
                connectionSource,
                database
            )
            73 -> AddTriggerColumns(
                connectionSource,
                database
            )
            74 -> AddCellFallbackColumns(
                connectionSource,
                database
            )
            75 -> AddDataSubscriptionColumns(
                connectionSource,
                database
            )
            76 -> AddCellDataSubscription(
                connectionSource,
                database
            )
            77 -> AddNrFrequencyRange(
                connectionSource,
                database
            )
            78 -> AddPhoneCallDataSubscription(
                connectionSource,
                database
            )
            79 -> DeleteLegacyKpiClasses(connectionSource)
            80 -> AddCallTypeColumns(
                connectionSource,
                database
            )
            81 -> AddPhoneCallNeighbouringCells(
                connectionSource,
                database
            )
            82 -> NormalizeCellDataEntities(
                context,
                connectionSource,
                database
            )
            83 -> NormalizePhoneCallEntities(
                context,
                connectionSource,
                database
            )
            84 -> AddSdkConfigValidated(
                connectionSource,
                database
            )
            85 -> AddCellCoverageColumns(
                connectionSource,
                database
            )
            86 -> CreateTraceRouteTable(connectionSource)
            87 -> CreateYoutubeTable(connectionSource)
            88 -> CreateKpiUsageTable(connectionSource)
            89 -> AddOpinionScoreColumns(
                connectionSource,
                database
            )
            90 -> AddKpiUsageCounters(
                connectionSource,
                database
            )
            91 -> AddDataActivityColumns(
                connectionSource,
                database
            )
            92 -> AddNeighbouringCellListColumns(
                connectionSource,
                database
            )
            93 -> AddPingTextColumns(connectionSource, database)
            94 -> AddPingIpVersion(connectionSource, database)
            95 -> AddWifiProviderIpv6Support(
                connectionSource,
                database
            )
            // Deletes every stored speed test row while keeping the table and its columns.
            96 -> ClearSpeedTestTable(connectionSource, database)
            97 -> AddWifiEnabledColumns(
                connectionSource,
                database
            )
            else -> NoOpChange(connectionSource)
        }
    }

    /**
     * Creates the table for an ORMLite-annotated class only if it does not exist yet. An
     * SQLException is logged and swallowed, so the caller continues as if the table had been
     * created, and any later step that relies on the table meets the failure there.
     */
    fun createTable(clazz: Class<*>) {
        try {
            Logger.tag("DATABASE").info("Creating table ${OrmLiteSqliteUtils.getTableName2(clazz)}")
            // The IfNotExists variant is what lets create steps and TableMigration call this
            // safely when the table may already be present. In the rename-failure case described
            // in migrateTable, it leaves the original table untouched.
            TableUtils.createTableIfNotExists(connectionSource, clazz)
            Logger.tag("DATABASE").info("Created table ${OrmLiteSqliteUtils.getTableName2(clazz)}")
        } catch (e: SQLException) {
            Logger.tag("DATABASE").error(e, "Can't create table ${OrmLiteSqliteUtils.getTableName2(clazz)}")
        }
    }

    /**
     * Narrows the DAO from createDao to BaseDaoImpl so callers can use executeRawNoArgs and
     * callBatchTasks. The cast is unchecked, and it holds only as long as DaoManager hands back a
     * BaseDaoImpl.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBaseDao(clazz: Class<T>): BaseDaoImpl<T, *> = createDao(clazz) as BaseDaoImpl<T, *>

    /**
     * Asks ORMLite's DaoManager for a DAO bound to this step's ConnectionSource. The id type is
     * left as a wildcard because the steps use the DAO only for raw SQL, batches and
     * createOrUpdate.
     */
    fun <T> createDao(clazz: Class<T>): Dao<T, *> = DaoManager.createDao(connectionSource, clazz)

    /**
     * Tells whether a table already has a column, by reading the column names from an empty result
     * set. AlterTableChange relies on it to make column additions idempotent.
     */
    fun hasColumn(database: SQLiteDatabase, clazz: Class<*>, field: String): Boolean {
        var cursor: Cursor? = null
        return try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // the check never reads any data. The table name comes from the entity's ORMLite
            // annotation.
            cursor = database.rawQuery("SELECT * FROM `${OrmLiteSqliteUtils.getTableName2(clazz)}` LIMIT 0", null)
            // getColumnIndex returns -1 when the name is absent. For example, probing
            // "wifiEnabled" on a cell data table created before version 97 gives -1 and therefore
            // false.
            return cursor != null && cursor.getColumnIndex(field) != -1
        } catch (e: Exception) {
            // Any failure, including a missing table, is reported as "column not present" rather
            // than thrown.
            false
        } finally {
            // The cursor is closed on both the success path and the failure path. It stays null if
            // rawQuery itself threw.
            cursor?.close()
        }
    }

    /**
     * Adds a nullable INTEGER wifiEnabled column with no default to eleven measurement tables, so
     * rows that already exist read it as NULL.
     */
    class AddWifiEnabledColumns(private val source: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(source, database) {
        override fun start() {
            addIntegerField(CellDataEntity::class.java, "wifiEnabled")
            addIntegerField(GlobalThroughputEntity::class.java, "wifiEnabled")
            addIntegerField(IndoorEntity::class.java, "wifiEnabled")
            addIntegerField(LocationCellEntity::class.java, "wifiEnabled")
            addIntegerField(PhoneCallEntity::class.java, "wifiEnabled")
            addIntegerField(PingEntity::class.java, "wifiEnabled")
            addIntegerField(SpeedTestEntity::class.java, "wifiEnabled")
            addIntegerField(TraceRouteEntity::class.java, "wifiEnabled")
            addIntegerField(VideoEntity::class.java, "wifiEnabled")
            addIntegerField(YoutubeEntity::class.java, "wifiEnabled")
            addIntegerField(WebEntity::class.java, "wifiEnabled")
        }
    }

    /**
     * Deletes all speed test rows; the table and its schema remain. It extends AlterTableChange
     * for its constructor shape only and calls none of that class's column helpers.
     */
    class ClearSpeedTestTable(private val source: ConnectionSource,
                              database: SQLiteDatabase) : AlterTableChange(source, database) {
        override fun start() {
            TableUtils.clearTable(source, SpeedTestEntity::class.java)
        }
    }

    /**
     * Existing wifi provider rows receive 0 in the new hasIpv6Support column through the DEFAULT
     * clause.
     */
    class AddWifiProviderIpv6Support(private val source: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(source, database) {
        override fun start() {
            addIntegerField(WifiProviderEntity::class.java, "hasIpv6Support", 0)
        }
    }

    /**
     * Existing ping rows are backfilled with IpVersion.IpV4's version number, while new rows take
     * whatever value the entity writes.
     */
    class AddPingIpVersion(private val source: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(source, database) {
        override fun start() {
            addIntegerField(PingEntity::class.java, "ip_version", IpVersion.IpV4.version)
        }
    }

    /**
     * Both ping text columns are added without a default, so ping rows written before this version
     * keep NULL in destination and ping_params.
     */
    class AddPingTextColumns(connectionSource: ConnectionSource,
                             database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(PingEntity::class.java, "destination")
            addTextField(PingEntity::class.java, "ping_params")
        }
    }

    /**
     * Adds the same neighbouring_cell_list TEXT column, with no default, to eleven tables. The
     * column name must match the name each entity maps, because the probe and the ALTER both use
     * this literal.
     */
    class AddNeighbouringCellListColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "neighbouring_cell_list")
            addTextField(GlobalThroughputEntity::class.java, "neighbouring_cell_list")
            addTextField(IndoorEntity::class.java, "neighbouring_cell_list")
            addTextField(LocationCellEntity::class.java, "neighbouring_cell_list")
            addTextField(PhoneCallEntity::class.java, "neighbouring_cell_list")
            addTextField(PingEntity::class.java, "neighbouring_cell_list")
            addTextField(SpeedTestEntity::class.java, "neighbouring_cell_list")
            addTextField(TraceRouteEntity::class.java, "neighbouring_cell_list")
            addTextField(VideoEntity::class.java, "neighbouring_cell_list")
            addTextField(WebEntity::class.java, "neighbouring_cell_list")
            addTextField(YoutubeEntity::class.java, "neighbouring_cell_list")
        }
    }

    /**
     * Backfills data_activity with DataActivity.UNKNOWN's code in every table that gets the
     * column. Rows recorded before this version are therefore marked as unknown activity rather
     * than NULL.
     */
    class AddDataActivityColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(GlobalThroughputEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(IndoorEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(LocationCellEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(PhoneCallEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(PingEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(SpeedTestEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(TraceRouteEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(VideoEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(WebEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
            addIntegerField(YoutubeEntity::class.java,"data_activity", DataActivity.UNKNOWN.code)
        }
    }

    /**
     * Both new KPI usage counters start at 0 for existing rows, which lets later code add to them
     * without a NULL check.
     */
    class AddKpiUsageCounters(connectionSource: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(KpiUsageEntity::class.java, "event_count", 0)
            addIntegerField(KpiUsageEntity::class.java, "count_analytics_event", 0)
        }
    }

    /**
     * Beyond opinion_score on six tables, this step also gives ping rows an origin column
     * (TriggerSource.Unknown's code) and an empty-text hostTestId. Those two columns were added to
     * speed test, web and video tables by versions 70 and 71, not to ping.
     */
    class AddOpinionScoreColumns(connectionSource: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PingEntity::class.java, "origin", TriggerSource.Unknown.getCode())
            addTextField(PingEntity::class.java, "hostTestId", "")
            addIntegerField(PingEntity::class.java, "opinion_score")

            addIntegerField(SpeedTestEntity::class.java, "opinion_score")
            addIntegerField(TraceRouteEntity::class.java, "opinion_score")
            addIntegerField(VideoEntity::class.java, "opinion_score")
            addIntegerField(WebEntity::class.java, "opinion_score")
            addIntegerField(YoutubeEntity::class.java, "opinion_score")
        }
    }

    /**
     * Creates the KPI usage table from its current entity definition, and only if the table is not
     * there yet.
     */
    class CreateKpiUsageTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() = createTable(KpiUsageEntity::class.java)
    }

    class CreateYoutubeTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() = createTable(YoutubeEntity::class.java)
    }

    class CreateTraceRouteTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() = createTable(TraceRouteEntity::class.java)
    }

    /**
     * Existing cell data rows get the text '0' for latest_coverage_on_cell and '[]' for
     * limited_coverage_secondary_cells. limited_coverage_primary_cell has no default and stays
     * NULL.
     */
    class AddCellCoverageColumns(connectionSource: ConnectionSource,
                                         database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "latest_coverage_on_cell", "0")
            addTextField(CellDataEntity::class.java, "limited_coverage_primary_cell")
            addTextField(CellDataEntity::class.java, "limited_coverage_secondary_cells", "[]")
        }
    }

    /**
     * Every SDK config row that exists when this runs is marked validated = 1 through the column
     * default.
     */
    class AddSdkConfigValidated(connectionSource: ConnectionSource,
                                       database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(SdkConfigEntity::class.java, "validated", 1)
        }
    }

    /**
     * Rebuilds the phone call table through PhoneCallDatabaseChange, a TableMigration whose rows
     * are re-created from the current entity. The step extends AlterTableChange but uses none of
     * its column helpers.
     */
    class NormalizePhoneCallEntities(private val context: Context,
                                    private val source: ConnectionSource,
                                    private val sqliteDatabase: SQLiteDatabase) : AlterTableChange(source, sqliteDatabase) {

        /**
         * A new list, and with it new migration objects, is built on each call. Building a
         * TableMigration also creates one entity instance to learn its entityClass.
         */
        private fun migrations(source: ConnectionSource, database: SQLiteDatabase): List<TableMigration<*, *>> = listOf(PhoneCallDatabaseChange(source, database))

        override fun start() {
            // Initialises the date utilities with the context before any migration starts.
            WeplanDateUtils.init(context)
            // Each migration runs inside its own try, so one failed rebuild is logged and the next
            // one still runs, and start() itself returns normally.
            migrations(source, sqliteDatabase).forEach {
                try {
                    it.start()
                } catch (e: Exception) {
                    Logger.error(e, "Error normalizing ${it.entityClass}")
                }
            }
        }
    }

    /**
     * Rebuilds the cell data table through CellDataDatabaseChange, in the same way
     * NormalizePhoneCallEntities rebuilds phone calls.
     */
    class NormalizeCellDataEntities(private val context: Context,
                                    private val source: ConnectionSource,
                                    private val sqliteDatabase: SQLiteDatabase) : AlterTableChange(source, sqliteDatabase) {

        private fun migrations(source: ConnectionSource, database: SQLiteDatabase): List<TableMigration<*, *>> = listOf(CellDataDatabaseChange(source, database))

        override fun start() {
            WeplanDateUtils.init(context)
            migrations(source, sqliteDatabase).forEach {
                try {
                    it.start()
                } catch (e: Exception) {
                    Logger.error(e, "Error normalizing ${it.entityClass}")
                }
            }
        }
    }

    /**
     * Both neighbouring cell columns default to the text '[]', so phone calls recorded earlier
     * read as an empty list rather than NULL.
     */
    class AddPhoneCallNeighbouringCells(connectionSource: ConnectionSource,
                                        database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(PhoneCallEntity::class.java, "neighbouring_cells_start", "[]")
            addTextField(PhoneCallEntity::class.java, "neighbouring_cells_end", "[]")
        }
    }

    /**
     * Adds call_type to seven tables with CallType.None's code as the default. Cell data (version
     * 66) and phone calls (version 65) got the column in their own steps, with different defaults.
     */
    class AddCallTypeColumns(connectionSource: ConnectionSource,
                             database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(GlobalThroughputEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(IndoorEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(LocationCellEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(PingEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(SpeedTestEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(VideoEntity::class.java, "call_type", CallType.None.getCode())
            addIntegerField(WebEntity::class.java, "call_type", CallType.None.getCode())
        }
    }

    /**
     * Drops four tables that are no longer used. Each drop has its own try, so one failure does
     * not stop the others.
     */
    class DeleteLegacyKpiClasses(private val source: ConnectionSource) : WeplanSdkDatabaseChange(source) {
        override fun start() {
            try {
                // The third argument asks ORMLite to ignore errors from the DROP, such as a
                // missing table. The empty catch absorbs anything that still escapes.
                TableUtils.dropTable<AppCellTrafficEntity, Any>(source, AppCellTrafficEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<AppUsageEntity, Any>(source, AppUsageEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<BatteryStatusEntity, Any>(source, BatteryStatusEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<NetworkDevicesEntity, Any>(source, NetworkDevicesEntity::class.java, true)
            } catch (e: Exception) {
            }
        }

        /**
         * These nested classes declare only a table name and the inherited _id field, which is all
         * that dropTable needs to build the DROP statement.
         */
        @DatabaseTable(tableName = "app_cell_traffic")
        class AppCellTrafficEntity : BaseEntity()

        @DatabaseTable(tableName = "app_usage")
        class AppUsageEntity : BaseEntity()

        @DatabaseTable(tableName = "battery_status")
        class BatteryStatusEntity : BaseEntity()

        @DatabaseTable(tableName = "network_devices")
        class NetworkDevicesEntity : BaseEntity()
    }

    /**
     * phone call data_subscription has no default, unlike the cell data and other tables, which
     * default to 1.
     */
    class AddPhoneCallDataSubscription(connectionSource: ConnectionSource,
                                       database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PhoneCallEntity::class.java, "data_subscription")
        }
    }

    /**
     * Existing cell data rows are tagged with FrequencyRange.Unknown's code in nr_frequency_range.
     */
    class AddNrFrequencyRange(connectionSource: ConnectionSource,
                              database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "nr_frequency_range", FrequencyRange.Unknown.code)
        }
    }

    /**
     * Cell data rows recorded before this version get data_subscription = 1.
     */
    class AddCellDataSubscription(connectionSource: ConnectionSource,
                                  database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "data_subscription", 1)
        }
    }

    /**
     * Seven measurement tables receive data_subscription with 1 as the value for existing rows.
     * Cell data and phone calls follow in versions 76 and 78.
     */
    class AddDataSubscriptionColumns(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(GlobalThroughputEntity::class.java, "data_subscription", 1)
            addIntegerField(IndoorEntity::class.java, "data_subscription", 1)
            addIntegerField(LocationCellEntity::class.java, "data_subscription", 1)
            addIntegerField(PingEntity::class.java, "data_subscription", 1)
            addIntegerField(SpeedTestEntity::class.java, "data_subscription", 1)
            addIntegerField(VideoEntity::class.java, "data_subscription", 1)
            addIntegerField(WebEntity::class.java, "data_subscription", 1)
        }
    }

    /**
     * cell_fallback is a TEXT column with no default on seven tables, so older rows keep NULL.
     */
    class AddCellFallbackColumns(connectionSource: ConnectionSource,
                                 database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "cell_fallback")
            addTextField(IndoorEntity::class.java, "cell_fallback")
            addTextField(LocationCellEntity::class.java, "cell_fallback")
            addTextField(PingEntity::class.java, "cell_fallback")
            addTextField(SpeedTestEntity::class.java, "cell_fallback")
            addTextField(VideoEntity::class.java, "cell_fallback")
            addTextField(WebEntity::class.java, "cell_fallback")
        }
    }

    /**
     * Existing rows default to SdkEventType.Unknown's label.
     */
    class AddTriggerColumns(connectionSource: ConnectionSource,
                            database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        /**
         * The trigger column is not added to cell data or phone call tables by this step.
         */
        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(IndoorEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(LocationCellEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(PingEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(SpeedTestEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(VideoEntity::class.java, "trigger", SdkEventType.Unknown.label)
            addTextField(WebEntity::class.java, "trigger", SdkEventType.Unknown.label)
        }
    }

    /**
     * Adds an ASN text column to both cell data (wifiProviderAsn) and wifi provider (asn) tables,
     * each with an empty-text default.
     */
    class AddWifiProviderAsn(connectionSource: ConnectionSource,
                             database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "wifiProviderAsn", "")
            addTextField(WifiProviderEntity::class.java, "asn", "")
        }
    }

    /**
     * Gives speed test, web and video tables a hostTestId column; ping receives the same column
     * later, in version 89.
     */
    class AddHostTestIdColumns(connectionSource: ConnectionSource,
                               database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(SpeedTestEntity::class.java, "hostTestId", "")
            addTextField(WebEntity::class.java, "hostTestId", "")
            addTextField(VideoEntity::class.java, "hostTestId", "")
        }
    }

    /**
     * Web and video rows recorded earlier get TriggerSource.Unknown's code as their origin.
     */
    class AddOriginColumns(connectionSource: ConnectionSource,
                           database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(WebEntity::class.java, "origin", TriggerSource.Unknown.getCode())
            addIntegerField(VideoEntity::class.java, "origin", TriggerSource.Unknown.getCode())
        }
    }

    /**
     * Existing calls read 0 for duration_5g and average_dbm_nr, while wifi_start and wifi_end stay
     * NULL.
     */
    class AddPhoneCallWifiAndNrColumns(connectionSource: ConnectionSource,
                                       database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PhoneCallEntity::class.java, "duration_5g", 0)
            addIntegerField(PhoneCallEntity::class.java, "average_dbm_nr", 0)
            addTextField(PhoneCallEntity::class.java, "wifi_start")
            addTextField(PhoneCallEntity::class.java, "wifi_end")
        }
    }

    /**
     * The throughput histogram column starts as the text '[]' for earlier rows.
     */
    class AddBytesHistogram(connectionSource: ConnectionSource,
                            database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "bytes_histogram", "[]")
        }
    }

    /**
     * Creates the speed test table if absent. ClearSpeedTestTable (version 96) empties this same
     * table later.
     */
    class CreateSpeedTestTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            createTable(SpeedTestEntity::class.java)
        }
    }

    /**
     * Cell data rows get CallType.None's code as call_type.
     */
    class AddCellDataCallType(connectionSource: ConnectionSource,
                                      database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "call_type", CallType.None.getCode())
        }
    }

    /**
     * Unlike the other tables, which default to CallType.None, existing phone call rows are
     * backfilled with CallType.Call's code.
     */
    class AddPhoneCallCallType(connectionSource: ConnectionSource,
                                       database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PhoneCallEntity::class.java, "call_type", CallType.Call.getCode())
        }
    }

    /**
     * Cell data gets a text list plus an INTEGER flag, has_secondary_cell_data_list, both without
     * defaults. Six other tables get a secondary_cell_list text column instead.
     */
    class AddSecondaryCellDataLists(connectionSource: ConnectionSource,
                                            database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "secondary_cell_data_list")
            addIntegerField(CellDataEntity::class.java, "has_secondary_cell_data_list")

            addTextField(GlobalThroughputEntity::class.java, "secondary_cell_list")
            addTextField(IndoorEntity::class.java, "secondary_cell_list")
            addTextField(LocationCellEntity::class.java, "secondary_cell_list")
            addTextField(PingEntity::class.java, "secondary_cell_list")
            addTextField(VideoEntity::class.java, "secondary_cell_list")
            addTextField(WebEntity::class.java, "secondary_cell_list")
        }
    }

    /**
     * Creates the web test table if absent.
     */
    class CreateWebTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            createTable(WebEntity::class.java)
        }
    }

    /**
     * The dBm range columns default to the first and last values of DbmThresholds.intRange, so
     * older cell data rows carry that full range, while the four wifi columns stay NULL.
     */
    class AddCellDbmRangeColumns(connectionSource: ConnectionSource,
                                         database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "cell_dbm_range_start", DbmThresholds.intRange.first)
            addIntegerField(CellDataEntity::class.java, "cell_dbm_range_end", DbmThresholds.intRange.last)

            addIntegerField(CellDataEntity::class.java, "wifi_rssi_range_start")
            addIntegerField(CellDataEntity::class.java, "wifi_rssi_range_end")
            addIntegerField(CellDataEntity::class.java, "wifi_rssi")
            addIntegerField(CellDataEntity::class.java, "wifi_frequency")
        }
    }

    /**
     * wifi_key stays NULL for old rows, and the four wifi traffic counters start at 0.
     */
    class AddWifiKeyAndCounters(connectionSource: ConnectionSource,
                                        database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "wifi_key")

            addIntegerField(CellDataEntity::class.java, "wifi_tx_bad", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_tx_retries", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_tx_success", 0)
            addIntegerField(CellDataEntity::class.java, "wifi_rx_success", 0)
        }
    }

    /**
     * Adds private_ip as nullable text to the wifi provider table.
     */
    class AddWifiProviderPrivateIp(connectionSource: ConnectionSource,
                                           database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(WifiProviderEntity::class.java, "private_ip")
        }
    }

    /**
     * Both idle state counters default to 0 for cell data rows that already exist.
     */
    class AddIdleStateColumns(connectionSource: ConnectionSource,
                                      database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "idle_state_light", 0)
            addIntegerField(CellDataEntity::class.java, "idle_state_deep", 0)
        }
    }

    /**
     * The two app usage columns on cell data are INTEGER with no default.
     */
    class AddAppUsageColumns(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "app_foreground_duration")
            addIntegerField(CellDataEntity::class.java, "app_launches")
        }
    }

    /**
     * Drops five tables that are no longer used. Each drop is wrapped separately and ignores
     * errors, so the step finishes even when some of the tables were never created.
     */
    class DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(private val source: ConnectionSource) : WeplanSdkDatabaseChange(source) {
        override fun start() {
            try {
                TableUtils.dropTable<ScreenUsageEntity, Any>(source, ScreenUsageEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<MobilitySnapshotEntity, Any>(source, MobilitySnapshotEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<AppThroughputEntity, Any>(source, AppThroughputEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<ActiveSnapshotEntity, Any>(source, ActiveSnapshotEntity::class.java, true)
            } catch (e: Exception) {
            }
            try {
                TableUtils.dropTable<SdkLogInfoEntity, Any>(source, SdkLogInfoEntity::class.java, true)
            } catch (e: Exception) {
            }
        }

        /**
         * Like the other nested table classes, these exist only to give dropTable a table name
         * through their annotation.
         */
        @DatabaseTable(tableName = "screen_usage")
        class ScreenUsageEntity : BaseEntity()

        @DatabaseTable(tableName = "mobility")
        class MobilitySnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "app_throughput")
        class AppThroughputEntity : BaseEntity()

        @DatabaseTable(tableName = "active_snapshot")
        class ActiveSnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "log_info")
        class SdkLogInfoEntity : BaseEntity()
    }

    /**
     * Rebuilds snapshot rows through SnapshotDatabaseChange, with the same per-migration error
     * isolation as the other normalize steps.
     */
    class NormalizeSnapshotDatabaseChange(private val context: Context,
                                                  private val source: ConnectionSource,
                                                  private val sqliteDatabase: SQLiteDatabase) : AlterTableChange(source, sqliteDatabase) {

        private fun migrations(source: ConnectionSource, database: SQLiteDatabase): List<TableMigration<*, *>> = listOf(SnapshotDatabaseChange(source, database))

        override fun start() {
            WeplanDateUtils.init(context)
            migrations(source, sqliteDatabase).forEach {
                try {
                    it.start()
                } catch (e: Exception) {
                    Logger.error(e, "Error normalizing ${it.entityClass}")
                }
            }
        }
    }

    /**
     * process_info is added as nullable text to four tables.
     */
    class AddProcessInfoColumns(connectionSource: ConnectionSource,
                                        database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "process_info")
            addTextField(LocationCellEntity::class.java, "process_info")
            addTextField(PingEntity::class.java, "process_info")
            addTextField(VideoEntity::class.java, "process_info")
        }
    }


    /**
     * cell_timestamp has no default, so earlier cell data rows read NULL.
     */
    class AddCellTimestampColumn(connectionSource: ConnectionSource, database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {
        override fun start() {
            addIntegerField(CellDataEntity::class.java, "cell_timestamp")
        }
    }

    /**
     * carrier_aggregation stays NULL for existing rows, channel becomes -1, and duplex_mode takes
     * DuplexMode.Unknown's code.
     */
    class AddCarrierAggregationColumns(connectionSource: ConnectionSource,
                                               database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "carrier_aggregation")
            addIntegerField(CellDataEntity::class.java, "channel", -1)
            addIntegerField(CellDataEntity::class.java, "duplex_mode", DuplexMode.Unknown.code)
        }
    }

    /**
     * Adds a nullable subscription id to nine tables; the names are used exactly as given.
     */
    class AddSubscriptionIdColumns(connectionSource: ConnectionSource,
                                           database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "subscription_id")
            addTextField(LocationCellEntity::class.java, "subscription_id")
            addTextField(PhoneCallEntity::class.java, "subscription_id")
            addTextField(PingEntity::class.java, "subscription_id")
            addTextField(VideoEntity::class.java, "subscription_id")

            addTextField(CellDataEntity::class.java, "subscription_id")
            addTextField(IndoorEntity::class.java, "subscription_id")
            addTextField(LocationGroupEntity::class.java, "subscription_id")
            // The scan wifi table uses the column name subscriptionId rather than subscription_id,
            // so the probe and the entity mapping for that table must use this spelling.
            addTextField(ScanWifiSnapshotEntity::class.java, "subscriptionId")
        }
    }

    /**
     * Rebuilds four tables in list order, each through its own TableMigration subclass.
     */
    class NormalizeSnapshotEntities(private val context: Context,
                                    private val source: ConnectionSource,
                                    private val sqliteDatabase: SQLiteDatabase) : AlterTableChange(source, sqliteDatabase) {

        /**
         * The order is the order of the rebuilds. A failure in one is caught in start(), so the
         * ones after it still run.
         */
        private fun migrations(source: ConnectionSource, database: SQLiteDatabase): List<TableMigration<*, *>> = listOf(
            SnapshotDatabaseChange2(source, database),
            ConnectionSnapshotMapper(source, database),
            GlobalThroughputDatabaseChange(source, database),
            PhoneCallChange(source, database)
        )

        /**
         * Sets up the date utilities with the context first, then runs the rebuilds with each
         * failure logged under the migration's entity class.
         */
        override fun start() {
            WeplanDateUtils.init(context)
            migrations(source, sqliteDatabase).forEach {
                try {
                    it.start()
                } catch (e: Exception) {
                    Logger.error(e, "Error normalizing ${it.entityClass}")
                }
            }
        }
    }

    /**
     * Creates the video table if absent.
     */
    class CreateVideoTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            createTable(VideoEntity::class.java)
        }
    }

    /**
     * Adds nullable data_connectivity and device text columns to the indoor table.
     */
    class AddIndoorConnectivityAndDevice(connectionSource: ConnectionSource,
                                                 database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(IndoorEntity::class.java, "data_connectivity")
            addTextField(IndoorEntity::class.java, "device")
        }
    }

    /**
     * secondary_cell_type is INTEGER and secondary_cell_signal_strength is TEXT, neither with a
     * default.
     */
    class AddSecondaryCellColumns(connectionSource: ConnectionSource,
                                  database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "secondary_cell_type")
            addTextField(CellDataEntity::class.java, "secondary_cell_signal_strength")
        }
    }

    /**
     * Adds service_state to ping and indoor tables only; global throughput gets it in versions 41
     * and 48.
     */
    class AddServiceStateColumns(connectionSource: ConnectionSource,
                                 database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(PingEntity::class.java, "service_state")
            addTextField(IndoorEntity::class.java, "service_state")
        }
    }

    /**
     * Existing cell data rows get RestrictionState.None's code as nr_state.
     */
    class AddCellDataNrState(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "nr_state", RestrictionState.None.code)
        }
    }

    /**
     * Existing rows default to CoverageType2.COVERAGE_UNKNOWN, and phone calls get it for both the
     * start and the end column.
     */
    class AddCoverageColumns(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        /**
         * The calls are independent, so the order does not matter. A column that is already
         * present is skipped without affecting the others.
         */
        override fun start() {
            addIntegerField(GlobalThroughputEntity::class.java, "coverage", CoverageType2.COVERAGE_UNKNOWN.value)
            addIntegerField(IndoorEntity::class.java, "coverage", CoverageType2.COVERAGE_UNKNOWN.value)
            addIntegerField(PhoneCallEntity::class.java, "coverage_start", CoverageType2.COVERAGE_UNKNOWN.value)
            addIntegerField(PhoneCallEntity::class.java, "coverage_end", CoverageType2.COVERAGE_UNKNOWN.value)
        }
    }

    /**
     * Adds a nullable device text column to four tables.
     */
    class AddDeviceColumns(connectionSource: ConnectionSource,
                                   database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(LocationCellEntity::class.java, "device")
            addTextField(GlobalThroughputEntity::class.java, "device")
            addTextField(PingEntity::class.java, "device")
            addTextField(PhoneCallEntity::class.java, "device")
        }
    }

    /**
     * Adds nullable data_connectivity text to location cell, global throughput and ping tables.
     */
    class AddDataConnectivityColumns(connectionSource: ConnectionSource,
                                             database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(LocationCellEntity::class.java, "data_connectivity")
            addTextField(GlobalThroughputEntity::class.java, "data_connectivity")
            addTextField(PingEntity::class.java, "data_connectivity")
        }
    }

    /**
     * Shared by versions 41 and 48. The hasColumn check in addColumn makes the second run a no-op
     * when the column is already present.
     */
    class AddGlobalThroughputServiceState(connectionSource: ConnectionSource,
                                                 database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "service_state")
        }
    }

    /**
     * Drops the table named call. Unlike the other drop steps, this call is not wrapped in try, so
     * an exception that dropTable still raises reaches the caller of start().
     */
    class RemoveCallDeprecatedClasses(private val source: ConnectionSource) : WeplanSdkDatabaseChange(source) {
        override fun start() {
            // Passing true asks ORMLite to ignore SQL errors from the drop, for example when the
            // table is already gone.
            TableUtils.dropTable<CallEntity, Any>(source, CallEntity::class.java, true)
        }

        /**
         * Only the table name matters here; the class is not used for reading or writing rows.
         */
        @DatabaseTable(tableName = "call")
        class CallEntity : BaseEntity()
    }

    /**
     * Indoor rows recorded earlier read '[]' for neighbouring_cells.
     */
    class AddIndoorNeighbouringCells(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(IndoorEntity::class.java, "neighbouring_cells", "[]")
        }
    }

    /**
     * connection is INTEGER and wifi is TEXT, both nullable, on the location cell table.
     */
    class AddLocationCellConnectionAndWifi(connectionSource: ConnectionSource,
                                           database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(LocationCellEntity::class.java, "connection")
            addTextField(LocationCellEntity::class.java, "wifi")
        }
    }

    /**
     * Existing location cell rows get '[]' in secondary_cells.
     */
    class AddLocationCellSecondaryCells(connectionSource: ConnectionSource,
                                        database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(LocationCellEntity::class.java, "secondary_cells", "[]")
        }
    }

    /**
     * Creates the location cell table if absent, before versions 37 and 38 add columns to it.
     */
    class CreateLocationCellTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            createTable(LocationCellEntity::class.java)
        }
    }

    /**
     * Existing cell data rows get CallState2.Unknown's code as call_status.
     */
    class AddCellDataCallStatus(connectionSource: ConnectionSource,
                                database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "call_status", CallState2.Unknown.code)
        }
    }

    /**
     * Backfills every row in seven tables with the same integer sdk_version and the same text
     * sdk_version_name. Old rows thus carry a fixed pair, while new rows carry whatever the
     * entities write.
     */
    class AddSdkVersionColumns(connectionSource: ConnectionSource,
                               database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            // The integer default goes straight into the DEFAULT clause, and the text default is
            // wrapped in single quotes by addTextField.
            addIntegerField(CellDataEntity::class.java, "sdk_version", 387)
            addTextField(CellDataEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(GlobalThroughputEntity::class.java, "sdk_version", 387)
            addTextField(GlobalThroughputEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(IndoorEntity::class.java, "sdk_version", 387)
            addTextField(IndoorEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(LocationGroupEntity::class.java, "sdk_version", 387)
            addTextField(LocationGroupEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(PhoneCallEntity::class.java, "sdk_version", 387)
            addTextField(PhoneCallEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(PingEntity::class.java, "sdk_version", 387)
            addTextField(PingEntity::class.java, "sdk_version_name", "4.11.2")

            addIntegerField(ScanWifiSnapshotEntity::class.java, "sdk_version", 387)
            addTextField(ScanWifiSnapshotEntity::class.java, "sdk_version_name", "4.11.2")
        }
    }

    /**
     * Five tables get data_sim_connection_status; the phone call table gets
     * voice_sim_connection_status instead.
     */
    class AddDataSimConnectionStatus(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(GlobalThroughputEntity::class.java, "data_sim_connection_status")
            addTextField(LocationGroupEntity::class.java, "data_sim_connection_status")
            // The phone call table takes the voice variant of the column.
            addTextField(PhoneCallEntity::class.java, "voice_sim_connection_status")
            addTextField(PingEntity::class.java, "data_sim_connection_status")
            addTextField(ScanWifiSnapshotEntity::class.java, "data_sim_connection_status")
            addTextField(CellDataEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds the data SIM status column to the indoor table, which version 33 does not cover.
     */
    class AddIndoorSimConnectionStatus(connectionSource: ConnectionSource,
                                       database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(IndoorEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds nullable wifi_data text to cell data.
     */
    class AddCellDataWifiData(connectionSource: ConnectionSource,
                              database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addTextField(CellDataEntity::class.java, "wifi_data")
        }
    }

    /**
     * Existing cell data rows get RoamingType.Unknown's level as data_roaming.
     */
    class AddCellDataRoaming(connectionSource: ConnectionSource,
                             database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(CellDataEntity::class.java, "data_roaming", RoamingType.Unknown.level)
        }
    }

    /**
     * Creates the indoor table if absent, logging before the generic log lines that createTable
     * writes.
     */
    class CreateIndoorTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table IndoorStatEntity")
            createTable(IndoorEntity::class.java)
        }
    }

    /**
     * screen_state and call_state are INTEGER, mobility_status is TEXT, and none of them has a
     * default.
     */
    class AddPingMobilityColumns(connectionSource: ConnectionSource,
                                 database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PingEntity::class.java, "screen_state")
            addIntegerField(PingEntity::class.java, "call_state")
            addTextField(PingEntity::class.java, "mobility_status")
        }
    }

    /**
     * offhook_time is INTEGER and mobility_start and mobility_end are TEXT, all nullable, on the
     * phone call table.
     */
    class AddPhoneCallMobilityColumns(connectionSource: ConnectionSource,
                                      database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addIntegerField(PhoneCallEntity::class.java, "offhook_time")
            addTextField(PhoneCallEntity::class.java, "mobility_start")
            addTextField(PhoneCallEntity::class.java, "mobility_end")
        }
    }

    /**
     * Adds three nullable text columns to global throughput, each through its own helper with a
     * log line.
     */
    class AddGlobalThroughputColumns(connectionSource: ConnectionSource,
                                     database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        /**
         * Each helper checks its own column, so when one is already present only the missing ones
         * are added.
         */
        override fun start() {
            addSesionStats()
            addMobility()
            addForegroundPackageName()
        }

        private fun addForegroundPackageName() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "foreground_package_name")
        }

        private fun addMobility() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "mobility")
        }

        private fun addSesionStats() {
            Logger.tag("DATABASE").info("Updating table ${GlobalThroughputEntity::class.java.simpleName}")
            addTextField(GlobalThroughputEntity::class.java, "sesion_stats")
        }

    }

    /**
     * Adds a nullable mobility text column to the location group table.
     */
    class AddLocationGroupMobility(connectionSource: ConnectionSource,
                                   database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addMobility()
        }

        private fun addMobility() {
            Logger.tag("DATABASE").info("Updating table LocationGroupEntity")
            addTextField(LocationGroupEntity::class.java, "mobility")
        }

    }

    /**
     * Existing scan wifi rows get DetectedActivityType.UNKNOWN's label as mobility and 0 as
     * total_wifi.
     */
    class AddScanWifiMobilityAndTotal(connectionSource: ConnectionSource,
                                      database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addMobility()
            addTotalWifi()
        }

        private fun addMobility() {
            // The label is quoted by addTextField, so it is stored as text.
            addTextField(ScanWifiSnapshotEntity::class.java, "mobility", DetectedActivityType.UNKNOWN.label)
        }

        private fun addTotalWifi() {
            addIntegerField(ScanWifiSnapshotEntity::class.java, "total_wifi", 0)
        }

    }

    /**
     * Creates the phone call table if absent.
     */
    class CreatePhoneCallTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table PhoneCallEntity")
            createTable(PhoneCallEntity::class.java)
        }
    }

    /**
     * Creates the global throughput table if absent.
     */
    class CreateGlobalThroughputTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table GlobalThroughputEntity")
            createTable(GlobalThroughputEntity::class.java)
        }
    }

    /**
     * Same call as CreateLocationGroupTable; it creates the table only when version 14 left none
     * behind.
     */
    class RecreateLocationGroupTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Recreating table LocationGroupEntity. Should skip in updates")
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Creates the location group table if absent.
     */
    class CreateLocationGroupTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table LocationGroupEntity")
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Creates the scan wifi snapshot table if absent.
     */
    class CreateScanWifiSnapshotTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table ScanWifiSnapshotEntity")
            createTable(ScanWifiSnapshotEntity::class.java)
        }
    }

    /**
     * Adds range columns to wifi provider and cell data, and empties the wifi provider table, so
     * no provider row is left with NULL ranges.
     */
    class AddProviderRangeColumns(private val source: ConnectionSource,
                                  database: SQLiteDatabase) : AlterTableChange(source, database) {

        /**
         * The wifi provider columns are added and that table cleared before the cell data columns
         * are added.
         */
        override fun start() {
            addWifiProviderRanges()
            addProviderRange()
        }

        private fun addProviderRange() {
            addTextField(CellDataEntity::class.java, "provider_range_start")
            addTextField(CellDataEntity::class.java, "provider_range_end")
        }

        /**
         * The returned row count comes from TableUtils.clearTable, and start() does not use it.
         */
        private fun addWifiProviderRanges(): Int {
            addTextField(WifiProviderEntity::class.java, "range_start")
            addTextField(WifiProviderEntity::class.java, "range_end")

            // Removes all existing WifiProvider data
            return TableUtils.clearTable(source, WifiProviderEntity::class.java)
        }
    }

    /**
     * Adds first_timestamp and reconnection to cell data, both backfilled with 0.
     */
    class AddCellFirstTimestampAndReconnection(connectionSource: ConnectionSource,
                                               database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addFirstTimestamp()
            addReconnection()
        }

        private fun addFirstTimestamp() {
            addIntegerField(CellDataEntity::class.java, "first_timestamp", 0)
        }

        private fun addReconnection() {
            addIntegerField(CellDataEntity::class.java, "reconnection", 0)
        }

    }

    /**
     * Creates the ping table if absent.
     */
    class CreatePingTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table Ping")
            createTable(PingEntity::class.java)
        }
    }

    /**
     * Adds a nullable wifi_bssid to wifi provider and a nullable provider_ip_range to cell data.
     */
    class AddWifiBssidAndProviderIpRange(connectionSource: ConnectionSource,
                                         database: SQLiteDatabase) : AlterTableChange(connectionSource, database) {

        override fun start() {
            addWifiBssid()
            addProviderIpRange()
        }

        private fun addWifiBssid() {
            addTextField(WifiProviderEntity::class.java, "wifi_bssid")
        }

        private fun addProviderIpRange() {
            addTextField(CellDataEntity::class.java, "provider_ip_range")
        }

    }

    /**
     * Moves the first account_info row into the user module, then drops the account_info and
     * access_token tables whether or not that move happened.
     */
    class MigrateAccountDataToUserModule(private val context: Context,
                                         private val source: ConnectionSource,
                                         private val database: SQLiteDatabase) : WeplanSdkDatabaseChange(source) {
        override fun start() {
            // A null here means the row could not be read, and in that case the user module is
            // left untouched.
            val readable = readAccountInfo(database)
            if (readable != null) {
                // The ids round-trip through strings: a stored id_weplan_account of 42 becomes
                // "42" through AccountInfo and is parsed back to 42 here.
                UserDatabaseChange.AccountInfoMigration(context).migrate(readable.creationDate,
                    Integer.parseInt(readable.weplanAccountId),
                    Integer.parseInt(readable.relationLinePlanId)
                )
            }

            // Delete old tables:
            try {
                // Each drop ignores SQL errors and sits in its own try, so a missing account_info
                // table does not prevent dropping access_token.
                TableUtils.dropTable<AccountInfoEntity, Any>(source, AccountInfoEntity::class.java, true)
            } catch (e: Exception) {
                /* Its ok */
            }
            try {
                TableUtils.dropTable<AccessTokenEntity, Any>(source, AccessTokenEntity::class.java, true)
            } catch (e: Exception) {
                /* Its ok */
            }
        }

        /**
         * Reads one account row into an AccountInfo. Any failure, such as a missing table, an
         * empty table or a missing column, is logged and gives null.
         */
        private fun readAccountInfo(database: SQLiteDatabase): AccountExtraDataReadable? {
            var cursor: Cursor? = null
            return try {
                // Only the first row is considered.
                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)
                if (cursor != null) {
                    // On an empty table the cursor is not positioned on a row, so the getLong
                    // below throws and the catch returns null. A missing column gives index -1,
                    // and the getters throw in the same way.
                    cursor.moveToFirst()
                    // creation_timestamp is wrapped in a WeplanDate, and the two ids are read as
                    // Ints.
                    AccountInfo(
                        WeplanDate(cursor.getLong(cursor.getColumnIndex("creation_timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("id_weplan_account")),
                        cursor.getInt(cursor.getColumnIndex("id_relation_line_plan"))
                    )
                } else null
            } catch (e: Exception) {
                Logger.error(e, "Error trying to get current Account info from sdk database")
                null
            } finally {
                cursor?.close()
            }

        }

        /**
         * Adapts the raw row values to AccountExtraDataReadable, whose ids are strings, by
         * converting the Ints on each read.
         */
        private class AccountInfo(override val creationDate: WeplanDate,
                                  private val accountId: Int,
                                  private val linePlanId: Int): AccountExtraDataReadable {
            override val weplanAccountId: String
                get() = accountId.toString()

            override val relationLinePlanId: String
                get() = linePlanId.toString()
        }

        /**
         * Annotated with the table names used by the drops above.
         */
        @DatabaseTable(tableName = "account_info")
        class AccountInfoEntity : BaseEntity()

        @DatabaseTable(tableName = "access_token")
        class AccessTokenEntity : BaseEntity()
    }

    /**
     * Creates the cell identity table if absent.
     */
    class CreateCellIdentityTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table CellIdentity")
            createTable(CellIdentityEntity::class.java)
        }
    }

    /**
     * Creates the SDK preference table if absent.
     */
    class CreatePreferenceTable(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            Logger.tag("DATABASE").info("Creating table Preference")
            createTable(SdkPreferenceEntity::class.java)
        }
    }

    /**
     * The step returned for versions with no schema work and for every version create does not
     * list.
     */
    class NoOpChange(connectionSource: ConnectionSource) : WeplanSdkDatabaseChange(connectionSource) {
        override fun start() {
            // Does Nothing
        }
    }

    /**
     * Base for steps that add columns to existing tables. It keeps the raw SQLiteDatabase for the
     * hasColumn probe and issues the ALTER through the entity's DAO.
     */
    abstract class AlterTableChange(connectionSource: ConnectionSource,
                                  private val database: SQLiteDatabase) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Adds one column only when hasColumn says it is absent, so a step that runs again, or a
         * version that repeats an earlier step, changes nothing.
         */
        private fun addColumn(clazz: Class<*>, field: String, type: String, defaultValue: String?) {
            if (!hasColumn(database, clazz, field)) {
                Logger.tag("DATABASE").info("Adding field '$field' of type $type to table ${OrmLiteSqliteUtils.getTableName2(clazz)} with default value of $defaultValue")
                // SQLite fills existing rows with the DEFAULT value, or with NULL when no default
                // is given. For example, addIntegerField(PingEntity, "ip_version", v) issues
                // "ALTER TABLE <ping table> ADD COLUMN ip_version INTEGER DEFAULT v".
                getBaseDao(clazz).executeRawNoArgs("ALTER TABLE ${OrmLiteSqliteUtils.getTableName2(clazz)} ADD COLUMN $field $type ${defaultClause(defaultValue)}")
            }
        }

        /**
         * A null default gives an empty clause, which leaves a trailing space in the statement;
         * SQLite accepts that.
         */
        private fun defaultClause(s: String?): String = if (s != null) "DEFAULT $s" else ""

        /**
         * Passes the integer's decimal text as the default, for example 0 gives "DEFAULT 0". A
         * null value means no default.
         */
        fun addIntegerField(clazz: Class<*>, field: String, value: Int? = null) {
            addColumn(clazz, field, "INTEGER", value?.toString())
        }

        fun addTextField(clazz: Class<*>, field: String, value: String? = null) {
            // The text goes in verbatim between single quotes: "[]" becomes DEFAULT '[]'. A null
            // value means no default.
            addColumn(clazz, field, "TEXT", value?.let { "'$it'" })
        }

    }

    /**
     * Base for steps that rebuild a whole table so that it matches the current entity definition.
     * A subclass supplies fromCursor to turn an old row into a model, and a factory for new
     * entities that must be SyncableEntity instances for that model.
     */
    abstract class TableMigration<ENTITY : Any, MODEL : SdkInfo>(connectionSource: ConnectionSource,
                                        private val database: SQLiteDatabase,
                                        private val createEntityInstance: () -> ENTITY) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Calls the factory once, at construction, only to learn the entity's class, which fixes
         * the table name used by every later statement.
         */
        val entityClass: Class<ENTITY> = createEntityInstance().javaClass

        /**
         * Final, so a subclass cannot replace the rename, create, copy and drop sequence.
         */
        final override fun start() = migrateTable(database)

        /**
         * Returns null to skip a row, which is then left out of the rebuilt table.
         */
        abstract fun fromCursor(cursor: Cursor): MODEL?

        private fun getOldTableName(clazz: Class<*>): String =  "${OrmLiteSqliteUtils.getTableName2(clazz)}_old"

        /**
         * Reads every row of the renamed table. A query or cursor error stops the read and is
         * logged and rethrown, so a partial list is never returned.
         */
        private fun getOldData(tableName: String = getOldTableName(entityClass)) : List<MODEL> {
            // Rows are gathered into memory in full before any insert, so the whole old table is
            // held in this list at once.
            val currentList = arrayListOf<MODEL>()
            var cursor: Cursor? = null
            // A local function over the var cursor; it is called only after rawQuery has set the
            // cursor and moveToFirst has succeeded.
            fun getModel(): MODEL? = fromCursor(cursor!!)
            try {
                cursor = database.rawQuery("SELECT * FROM `$tableName`", null)
                // An empty table makes moveToFirst false, and the result is an empty list with no
                // error.
                if (cursor != null && cursor.moveToFirst()) {
                    // The loop stops once the cursor reaches the last row. For three rows where
                    // fromCursor returns null for the second, the list holds the first and third
                    // models.
                    do {
                        getModel()?.let { sdkModel ->
                            currentList.add(sdkModel)
                        }
                    } while (!cursor.isLast && cursor.moveToNext())
                }
            } catch (e: Exception) {
                Logger.tag("DATABASE").error(e, "Error getting old LocationCell data")
                // Rethrowing lets the exception leave the batch in migrateTable.
                throw e
            } finally {
                cursor?.close()
            }
            return currentList
        }

        /**
         * Rebuilds one table: rename it to <table>_old, create a fresh table from the current
         * entity, copy every model into new entities inside one ORMLite batch, then drop the _old
         * table.
         */
        private fun migrateTable(database: SQLiteDatabase) {
            val tableName = OrmLiteSqliteUtils.getTableName2(entityClass)
            val tableNameOld = getOldTableName(entityClass)
            // If the rename fails, createTable finds the original table still in place and leaves
            // it alone. The read of the missing _old table throws, so the batch stops before the
            // final drop. The table is therefore left as it was.
            try {
                // The rename frees the original name so createTable can build the new schema under
                // it.
                database.execSQL("ALTER TABLE $tableName RENAME TO $tableNameOld")
            } catch (e: Exception) {
                Logger.tag("DATABASE").error(e, "Error renaming Table $tableName to $tableNameOld")
            }

            Logger.tag("DATABASE").info("Create new $tableName")
            // createTable swallows its own SQLException, so a failed create shows up only through
            // the failing inserts that follow.
            createTable(entityClass)

            // The DAO is bound to entityClass, and every re-created row is written through it.
            getBaseDao(entityClass).let {
                // All inserts and the final drop run within one callBatchTasks call, and an
                // exception that leaves the callable, such as a failed read of the old data, ends
                // it.
                it.callBatchTasks {
                    // Each model is copied into a fresh entity from the factory, cast to
                    // SyncableEntity. An entity that does not implement it fails with a
                    // ClassCastException, and that row is then logged and skipped.
                    getOldData().forEach { sdkModel ->
                        try {
                            (createEntityInstance() as SyncableEntity<MODEL>).let { newEntity ->
                                newEntity.setSdkInfo(sdkModel.sdkVersion, sdkModel.sdkVersionName)
                                // The common fields take the model's subscriptionId together with
                                // the model itself, while setCustomData fills in the
                                // table-specific fields afterwards.
                                newEntity.setCommonInfo(sdkModel.subscriptionId, sdkModel)
                                newEntity.setCustomData(sdkModel)
                                // createOrUpdate updates instead of inserting when the entity's id
                                // matches an existing row.
                                it.createOrUpdate(newEntity as ENTITY)
                            }

                        } catch (e: Exception) {
                            // A failure on one row is logged and the loop moves to the next row,
                            // so a single bad row does not cancel the rebuild.
                            Logger.tag("DATABASE").error(e, "Error inserting element in $tableName")
                        }
                    }
                    try {
                        // The old table is dropped only after all rows have been tried. A failure
                        // here is logged, and the _old table then remains in the database.
                        database.execSQL("DROP TABLE $tableNameOld")
                    } catch (e: Exception) {
                        Logger.tag("DATABASE").error(e, "Error dropping $tableNameOld")
                    }
                }
            }
        }
    }

    /**
     * Gives each table-name-only class an id field so ORMLite has a column to build its table
     * metadata from.
     */
    abstract class BaseEntity {
        @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
        private var id: Int = 0
    }

}
