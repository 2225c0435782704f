/*
 * Keeps key-value preferences as string rows, one looked up per key. Each read and write runs its
 * database work on a doAsync thread while the caller blocks on a CountDownLatch for at most 3
 * seconds. Saving first reads the key's entity, or a fresh default, sets the value's string form,
 * then writes it, so a save can block twice.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.PreferenceStore
import java.sql.SQLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SqlPreferenceDataSource(context: Context) : SdkDataOrmLiteBasicDataSource<SdkPreferenceEntity>(context,
    SdkPreferenceEntity::class.java), PreferenceStore {

    private fun createDefault(key: String) = SdkPreferenceEntity().invoke(key)

    // Saves on a background thread and waits for it up to 3 seconds
    private fun save(entity: SdkPreferenceEntity) {
        val latch = CountDownLatch(1)
        doAsync {
            saveRaw(entity)
            latch.countDown()
        }
        // If the write takes longer, this returns anyway and the write finishes later on its own
        // thread.
        latch.await(3, TimeUnit.SECONDS)
    }

    private fun saveValue(key: String, value: Any?) {
        getPreference(key).apply {
            update(value.toString())
        }.also { save(it) }
    }

    // Reads on a background thread and waits for it up to 3 seconds, falling back to a default entity
    private fun getPreference(key: String): SdkPreferenceEntity {
        val latch = CountDownLatch(1)
        var entity: SdkPreferenceEntity? = null
        doAsync {

            try {

                entity = dao.queryBuilder().where()
                    .eq("key", key)
                    .queryForFirst() ?: createDefault(key)

            } catch (e: SQLException) {
                Logger.error(e, "Error getting Preference $key")
            }

            latch.countDown()
        }

        // On timeout or SQLException entity stays null and a default is returned; with no stored
        // row the query builds the same default.
        latch.await(3, TimeUnit.SECONDS)
        return entity ?: createDefault(key)
    }
    override fun getBooleanPreference(key: String, default: Boolean): Boolean {
        // toBoolean gives true only for "true" in any letter case, so any other stored text reads
        // as false.
        return getPreference(key).value?.toBoolean() ?: default
    }

    override fun getLongPreference(key: String, default: Long): Long {
        return getPreference(key).value?.toLong() ?: default
    }

    override fun getStringPreference(key: String, default: String): String {
        return getPreference(key).value ?: default
    }

    override fun saveBooleanPreference(key: String, value: Boolean) {
        saveValue(key, value)
    }

    override fun saveLongPreference(key: String, value: Long) {
        saveValue(key, value)
    }

    override fun saveStringPreference(key: String, value: String) {
        saveValue(key, value)
    }
}
