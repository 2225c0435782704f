package com.zalrobex.weplansdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource
import java.util.LinkedList

/**
 * Database schema updates migrations procedures.
 */
internal abstract class DatabaseMigrations {
    /**
     * Collects one change per version and runs them in ascending version order when started.
     */
    class DatabaseChangeList(private val errorNotificator: ErrorNotificator) : Startable2 {
        private val changes: MutableList<VersionedDatabaseChange> = LinkedList()

        fun addChange(version: Int, databaseChange: Startable2): Boolean {
            return changes.add(
                VersionedDatabaseChange(
                    version,
                    databaseChange
                )
            )
        }

        /**
         * Makes all changes in the changeList starting from the oldest version.
         */
        override fun start() {
            // sortedWith returns a sorted copy and is stable, so changes with the same version
            // keep their insertion order.
            changes
                .sortedWith(
                    Comparator { o1: VersionedDatabaseChange, o2: VersionedDatabaseChange ->
                        compareValues(
                            o1.getVersion(),
                            o2.getVersion()
                        )
                    }
                )
                .forEach { change -> applyChange(change, errorNotificator) }
        }

        /**
         * A failing change is reported and does not stop the later ones, so the schema can end up
         * partly migrated.
         */
        private fun applyChange(change: VersionedDatabaseChange, notificator: ErrorNotificator) {
            try {
                change.start()
            } catch (e: Exception) {
                notificator.notifyError(
                    e,
                    "Error trying to apply database update: " + change.getChangeName()
                )
            }
        }
    }

    /**
     * Equality and hash depend on both the version and the change instance.
     */
    class VersionedDatabaseChange(
        private val version: Int,
        private val databaseChange: Startable2
    ) : Startable2 {

        override fun start() = databaseChange.start()

        fun getChangeName(): String {
            return databaseChange.javaClass.simpleName
        }

        fun getVersion(): Int {
            return version
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is VersionedDatabaseChange) return false

            if (version != o.version) return false
            if (databaseChange != o.databaseChange) return false

            return true
        }

        override fun hashCode(): Int {
            var result = version
            result = 31 * result + databaseChange.hashCode()
            return result
        }

        override fun toString(): String {
            return "VersionedDatabaseChange(version=$version, databaseChange=$databaseChange)"
        }

    }

    /**
     * Functional interface, so a lambda can be passed.
     */
    fun interface ErrorNotificator {
        /**
         * @param exception Exception that occurred when trying to make the upgrade.
         * @param message   Message to report the cause of the exception.
         */
        fun notifyError(exception: Exception, message: String)
    }

    companion object MigrationFactory {
        /**
         * Check if all changes to the database should be made taking into account
         * the new values of the version of the database.
         *
         * @param context            Context used for changes that require context.
         * @param errorNotificator   Instance of the [ErrorNotificator] used to
         * report errors on the upgrades.
         * @param connectionSource   Connection source used to make upgrades related to the database.
         * @param database           Database to be changed.
         * @param oldVersion         Previous version of the DB to be upgraded.
         * @param newVersion         New version of the DB.
         */
        fun applyMigrations(
            context: Context,
            errorNotificator: ErrorNotificator,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            oldVersion: Int,
            newVersion: Int
        ): Startable2 {
            val changeList = DatabaseChangeList(errorNotificator)

            // For oldVersion 3 and newVersion 5, versions 4 and 5 are added. The range is empty
            // when newVersion is not above oldVersion.
            for (version in oldVersion + 1..newVersion) {
                Logger.info("Applying changes of Sdk database version: $version")
                changeList.addChange(
                    version,
                    WeplanSdkDatabaseChange.create(
                        context,
                        connectionSource,
                        database,
                        version
                    )
                )
            }

            // Nothing is applied here; the changes run only when start() is called on the returned
            // value.
            return changeList
        }
    }
}
