/*
 * Declares the PhoneCallEntity table migration. Its row conversion returns null for every cursor,
 * and PhoneCallEntityFactory supplies a fresh empty PhoneCallEntity each time the migration asks
 * for one.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.j256.ormlite.support.ConnectionSource

internal class PhoneCallChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.TableMigration<PhoneCallEntity, CellMetrics>(
    connectionSource, database, PhoneCallEntityFactory) {

    /**
     * No row is ever turned into a CellMetrics; every cursor yields null.
     */
    override fun fromCursor(cursor: Cursor): CellMetrics? = null
}

internal object PhoneCallEntityFactory: Function0<PhoneCallEntity> {

    override fun invoke(): PhoneCallEntity {
        return PhoneCallEntity()
    }
}
