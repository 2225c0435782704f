package com.zalrobex.weplansdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.user.changes.UserDatabaseChange
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource
import java.util.LinkedList

@Suppress("ClassName")
internal abstract class DatabaseUpgrader {

    companion object UpgradeFactory {

        /**
         * Builds one batch with one change per version from oldVersion + 1 to newVersion, e.g. 3
         * to 5 adds versions 4 and 5. When newVersion is not above oldVersion the range is empty
         * and the batch does nothing. Nothing runs here; the caller must call start().
         */
        fun create(context: Context,
                   errorNotificator: ErrorNotificator,
                   connectionSource: ConnectionSource,
                   database: SQLiteDatabase,
                   oldVersion: Int,
                   newVersion: Int): Startable {
            val changes = DatabaseChangeBatch(errorNotificator)
            for (currentVersion in (oldVersion + 1)..newVersion) {
                Logger.info("Applying changes of User database version: $currentVersion")
                changes.addChange(
                    version = currentVersion,
                    databaseChange = UserDatabaseChange.getDatabaseChange(
                        context,
                        connectionSource,
                        database,
                        currentVersion
                    )
                )
            }
            return changes
        }
    }

    /**
     * Interface que implementan las clases que necesitan servicios de notificación de errores.
     */
    interface ErrorNotificator {
        fun onError(e: Exception, errorMsg: String)
    }

    /**
     * Clase que representa un bloque de múltiples actualizaciones.
     */
    class DatabaseChangeBatch(private val errorNotifier: ErrorNotificator) : Startable {

        /** Actualizaciones que forman parte de esta. */
        private val changes: MutableList<VersionedDatabaseChange> = LinkedList()

        /**
         * Añade un cambio a la lista.
         * @param version de la BBDD asociado al cambio
         * @param databaseChange cambio realizado sobre la BBDD
         */
        fun addChange(version: Int, databaseChange: Startable): Boolean {
            // Changes may be added in any order, because start() sorts them by version.
            return changes.add(VersionedDatabaseChange(version, databaseChange))
        }

        /**
         * Ejecuta las actualizaciones puestas, ordenadas por versión
         */
        override fun start() {
            // Sorting makes run order independent of insertion order. sortedWith is stable, so
            // changes with the same version keep their insertion order, and the stored list is
            // left unchanged.
            changes.sortedWith(VersionComparator).forEach { change ->
                applyChange(change, errorNotifier)
            }
        }

        /**
         * Ejecuta un cambio notificando de los errores ocurridos.
         * @param change cambio a aplicar.
         * @param notificator instancia del interfaz [ErrorNotificator].
         */
        private fun applyChange(change: VersionedDatabaseChange, notificator: ErrorNotificator) {
            // A failing change is reported and the later versions still run; a failure never stops
            // the batch and is never retried.
            try {
                change.start()
            } catch (e: Exception) {
                // changeName is the simple class name of the wrapped change, used only to identify
                // it in this message.
                notificator.onError(e, "Error trying to apply database update: ${change.changeName}")
            }
        }

        private object VersionComparator : Comparator<VersionedDatabaseChange> {
            override fun compare(o1: VersionedDatabaseChange, o2: VersionedDatabaseChange): Int
                = compareValues(o1.version, o2.version)
        }
    }

    /**
     * Clase que representa una actualización de la base de datos de un versionado.
     * Agrupa los cambios de una versión concreta en una misma clase.
     * @param version de la BBDD a la que se refiere el cambio
     * @param databaseChange operación a realizar sobre la BBDD
     */
    data class VersionedDatabaseChange(
        val version: Int,
        private val databaseChange: Startable
    ) : Startable {

        /**
         * Realiza la actualización de la base de datos aplicando los cambios indicados durante
         * la construcción del elemento.
         */
        override fun start() {
            databaseChange.start()
        }

        /** Devuelve el nombre del cambio. */
        val changeName: String get() = databaseChange::class.java.simpleName
    }
}
