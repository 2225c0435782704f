/*
 * Sends and prunes the records of one LocalDataStore behind the PolicyHolder calls. addCallback
 * starts a KpiSyncSender unless a send is already under way, tracked by the syncing flag. stop
 * deletes records older than the retention window, and isActive reports when the store's date plus
 * that window has passed. Retention comes from the remote config's profile settings and is never
 * below two days.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

internal class SyncableDataCleaner(
    private val context: Context,
    private val syncableRepository: LocalDataStore,
    private val getSendDataApiCall: (SyncableGroup) -> ResultCallbackProvider
) : PolicyHolder {

    /**
     * Set when a send starts and cleared on full success or a batch error; while it is set,
     * addCallback runs the callback at once.
     */
    private var syncing: Boolean = false
    /**
     * Default policy; setPolicy replaces it, and isEnabled consults whichever is current.
     */
    private var policy: FlagProvider = SyncDelayPolicy(
        context = context,
        syncableRepository = syncableRepository,
        dataConnectionIdentifier = context.getStorage().getConnectionEventDetector()
    )
    private val dataSettings by lazy { context.repositoryProvider().getRemoteConfig() }
    private val syncSettings by lazy { context.repositoryProvider().getPreferenceStore() }

    override fun isEnabled(): Boolean {
        return SdkDatabaseAvailability.canGenerateData(context) && policy.isEnabled() && syncableRepository.isValid()
    }

    override fun getPolicy(): FlagProvider = policy
    override fun setPolicy(policy: FlagProvider) { this.policy = policy }

    /**
     * Floors the configured retention at two days: 0 or 1 becomes 2, while 7 stays 7.
     */
    private fun getMinRetentionDays(settings: ProfileSettings): Int {
        return max(2, settings.retentionDays)
    }

    /**
     * The callback runs once the send ends, whether it succeeded or failed, or immediately if a
     * send is running; it is not told which case occurred.
     */
    override fun addCallback(callback: () -> Unit) {

        if (syncing.not()) {
            syncing = true
            KpiSyncSender(
                context = context,
                apiCall = getSendDataApiCall,
                sendableRepository = syncableRepository,
                preferencesManager = syncSettings
            )
                .listening(
                    dataSentStart = {
                        syncing = true
                    },
                    allDataSentOk = {
                        syncing = false
                        callback()
                    },
                    dataBatchSentError = {
                        syncing = false
                        callback()
                    }
                ).start()
        } else {
            callback()
        }
    }

    override fun stop() {
        val minRetentionInDays = getMinRetentionDays(dataSettings.getConfig().getProfileSettings())
        // Example: with retention 7, end is now minus seven days, and every record from time 0 up
        // to that instant is selected for deletion.
        val end = WeplanDateUtils.now().minusDays(minRetentionInDays).millis

        val rows = syncableRepository.getRecordsBetween(0, end)
        if (rows.isNotEmpty()) {
            Logger.info("Deleting ${rows.size} row${if(rows.size > 1) "s" else ""} of old data from ${syncableRepository.javaClass.simpleName}")
            syncableRepository.deleteData(rows)
        } else {
            Logger.info("There isn't old data to delete from ${syncableRepository.javaClass.simpleName}")
        }
    }

    override fun isActive(): Boolean {
        val profileSettings = dataSettings.getConfig().getProfileSettings()
        // Cleanup is due only when data generation is allowed and cleanup is enabled in the
        // profile settings.
        if (SdkDatabaseAvailability.canGenerateData(context).not() || profileSettings.isCleanupEnabled().not()) return false

        // A store with no date is never due.
        val expirationDate = syncableRepository.date?.plusDays(getMinRetentionDays(profileSettings)) ?: return false
        return expirationDate.isBeforeNow()
    }

}
