/*
 * Opens and maintains the SDK's main SQLite store through OrmLite, as one shared helper per
 * process. Before the helper is built, getHelper moves any database under the legacy file name
 * onto the current name and turns off OrmLite's global logging. Android then calls onCreate,
 * onUpgrade or onDowngrade by comparing the file's stored version with 97.
 * SdkDatabaseAvailability.canGenerateData decides whether onCreate and onDowngrade may create
 * encrypted tables; migrations run either way. Migration failures are broadcast to this app's own
 * package.
 */
package com.zalrobex.sdk.core.database.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DatabaseMigrations
import com.zalrobex.weplansdk.EntityTable
import com.zalrobex.weplansdk.ErrorIntents
import com.zalrobex.weplansdk.OrmLiteSqliteUtils
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.logger.Level
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * Schema version 97 decides which callback runs: a file stamped 90 runs onUpgrade(90, 97), one
 * stamped 98 runs onDowngrade(98, 97), and a missing file runs onCreate.
 */
class SdkDatabaseHelper private constructor(private val context: Context) :
    OrmLiteSqliteOpenHelper(
        context,
        "weplan_sdk_data.db",
        null,
        97,
        R.raw.weplan_ormlite_config_sdk
    ) {

    companion object {
        /**
         * Shared helper returned by getHelper; close() clears it, so the next getHelper builds a
         * fresh one.
         */
        private var instance: SdkDatabaseHelper? = null

        /**
         * A legacy file wins over the current one: the current file is deleted first so the rename
         * can take its place. The renamed file keeps its old schema version, so opening it runs
         * onUpgrade from that version.
         */
        private fun renameLegacyDatabase(context: Context) {
            Logger.tag("SQLITE").info("Check old database name")
            val oldName = context.getDatabasePath("weplan_sdk.db")
            if (oldName.exists()) {
                val sdkName = context.getDatabasePath("weplan_sdk_data.db")
                if (sdkName.exists()) {
                    Logger.tag("SQLITE")
                        .info("New Sqlite detected from previous install. Delete in favor of upgrading old one")
                    try {
                        sdkName.delete()
                    } catch (e: Exception) {
                        Logger.tag("SQLITE").error(e, "Error deleting outdated sqlite with new format")
                    }
                }
                Logger.tag("SQLITE").info("Old database detected")
                oldName.renameTo(context.getDatabasePath("weplan_sdk_data.db"))
                Logger.tag("SQLITE").info("Database renamed")
            }
        }

        /**
         * The rename and log setup run only before a construction, so they happen once per
         * lifetime of the shared instance; a failure while turning off OrmLite logging is ignored.
         */
        @Synchronized
        fun getHelper(context: Context): SdkDatabaseHelper {
            if (instance == null) {
                renameLegacyDatabase(context)
                try {
                    com.j256.ormlite.logger.Logger.setGlobalLogLevel(Level.OFF)
                } catch (e: Exception) {
                }
                instance = SdkDatabaseHelper(context)
            }
            return instance!!
        }

        /**
         * The database is first opened (and created) while the SDK is still off, so onCreate
         * skipped the encrypted tables: once the SDK is enabled, the tables still missing are
         * created the way onCreate creates them.
         */
        fun onSdkEnabled(context: Context) {
            getHelper(context).let { it.onCreate(it.writableDatabase, it.connectionSource) }
        }
    }

    override fun close() {
        super.close()
        val current = instance
        instance = null
        // Avoid closing this helper again through the shared instance
        if (current !== this) {
            current?.close()
        }
    }

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        // Read once for the whole pass; when false, encrypted tables are skipped, and creation is
        // still attempted for plain tables.
        val canGenerateData = SdkDatabaseAvailability.canGenerateData(context)
        // Loop through all the tables registered in our Enum and create the tables that are not already created.
        // This code only supports adding new tables.
        EntityTable.values().forEach {
            if (!it.isEncrypted || canGenerateData) {
                try {
                    // Each table is tried on its own, so one failure is logged and the remaining
                    // tables are still created.
                    TableUtils.createTableIfNotExists(connectionSource, it.entityClass)
                } catch (e: Exception) {
                    Logger.error(e, "Error creating table ${it.tableName}")
                }
            }
        }
    }

    /**
     * A downgrade keeps only synced tables; every other table that passes the availability check
     * is dropped and recreated empty with the current schema. Nothing happens when database is
     * null.
     */
    override fun onDowngrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Logger.tag("DATABASE").debug(
            "DOWNGRADE: oldVersion = %s; newVersion = %s",
            oldVersion,
            newVersion
        )
        // Loop through all the tables registered in our Enum and DROP + CREATE the tables that are not synced.
        EntityTable.values().forEach { table ->
            val canGenerateData = SdkDatabaseAvailability.canGenerateData(context)
            database?.let {
                OrmLiteSqliteUtils.executeWithSpecialConnection(
                    it,
                    connectionSource,
                    table.entityClass
                ) { connectionSource ->
                    if (!table.isSynced && (!table.isEncrypted || canGenerateData)) {
                        // Drop and create are caught separately, so a failed drop still lets
                        // createTableIfNotExists run, and that call then leaves the old table in
                        // place.
                        try {
                            database.execSQL("DROP TABLE IF EXISTS `${table.tableName}`")
                        } catch (e: Exception) {
                            Logger.error(e, "Error dropping table ${table.tableName}")
                        }
                        try {
                            TableUtils.createTableIfNotExists(connectionSource, table.entityClass)
                        } catch (e: Exception) {
                            Logger.error(e, "Error creating table ${table.tableName}")
                        }
                    }
                }
            }
        }
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Migrations run even while the SDK is not enabled: Android records the new version once
        // this returns, so a step skipped now would never run on a later open.
        Logger.tag("DATABASE").debug(
            "UPGRADE: oldVersion = %s; newVersion = %s",
            oldVersion,
            newVersion
        )
        DatabaseMigrations.applyMigrations(
            context,
            SdkMigrationErrorHandler(context),
            connectionSource,
            db,
            oldVersion,
            newVersion
        ).start()
    }

    class SdkMigrationErrorHandler(private val context: Context): DatabaseMigrations.ErrorNotificator {
        override fun notifyError(exception: Exception, message: String) {
            val intent = ErrorIntents.createErrorIntent(exception, message)
            // setPackage limits the broadcast to this app, so receivers in other apps never get
            // the migration error.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }
}
