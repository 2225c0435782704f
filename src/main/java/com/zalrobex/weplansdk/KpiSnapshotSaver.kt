/*
 * Receives snapshots from a TriggerSource2, stores those that pass the subscription and
 * geo-reference checks in a StatsRepository, and records their estimated generated bytes as usage.
 * Construction registers the inner SnapshotCallback, adds the Sdk trigger and sends a PowerOn
 * event. onTrigger forwards further triggers and events only while the subscription is valid. Each
 * reported event runs onSnapshot, which saves or discards the snapshot, logs usage on a background
 * task and adds a stat.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class KpiSnapshotSaver(
    private val context: Context,
    private val sdkSubscription: SimSubscription2,
    private val acquisitionController: TriggerSource2,
    private val kpiRepository: StatsRepository,
    private val kpiUsageRepository: KpiUsageRepository = context.repositoryProvider().getKpiUsageRepository(),
    private val onSnapshotSaved: () -> Unit = {}
) {

    // One callback per saver, created when init registers it as the listener.
    private val snapshotCallback by lazy {
        SnapshotCallback()
    }

    // Registers the listener before pushing the first trigger and event; unlike onTrigger, this
    // runs even when the subscription is invalid.
    init {
        acquisitionController.addListener(snapshotCallback)
        acquisitionController.addTrigger(SdkEventType.Sdk)
        acquisitionController.onEvent(PowerEvent.PowerOn)
    }

    // With no valid subscription, both the trigger and the event are dropped rather than queued.
    fun onTrigger(trigger: SdkEventType, obj: Any) {
        if (!hasValidSubscription()) {
            return
        }
        acquisitionController.addTrigger(trigger)
        acquisitionController.onEvent(obj)
    }

    private fun hasValidSubscription(): Boolean {
        return sdkSubscription.isValid
    }

    // The geo filter is not consulted when the subscription is invalid, because && short-circuits;
    // the discard message is logged only when the filter rejects the snapshot.
    private fun shouldSave(snapshot: DatableInfo): Boolean {
        return sdkSubscription.isValid
            && kpiRepository.getGeoReferenceFilter().isValid(snapshot).also { isGeoReferenced ->
                if (!isGeoReferenced) {
                    Logger.Log.info("Data ${this.kpiRepository.lastRecord.name} discarded because is not georeferenced")
                }
            }
    }

    inner class SnapshotCallback : TriggerSource2.Listener {
        override fun onEventChanged(newEvent: GeoDateEvent, sdkSubscription: SimSubscription2) {
            onSnapshot(newEvent, sdkSubscription)
        }

        fun onSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2) {
            try {
                Logger.Log.info("Georeference Filter in ${this@KpiSnapshotSaver.kpiRepository.lastRecord.name}: ${this@KpiSnapshotSaver.kpiRepository.getGeoReferenceFilter().getStatus()}")
                if (this@KpiSnapshotSaver.shouldSave(snapshot)) {
                    Logger.Log.info("Add Snapshot ${this@KpiSnapshotSaver.kpiRepository.lastRecord.name}")
                    this@KpiSnapshotSaver.kpiRepository.addSnapshot(snapshot, sdkSubscription) {
                        onSnapshotSaved.invoke()
                    }
                } else {
                    Logger.Log.info("Discard Snapshot ${this@KpiSnapshotSaver.kpiRepository.lastRecord.name} for optOut")
                }
                // Usage is recorded for any KpiSnapshot, including one discarded above; the
                // private overload ignores zero or negative byte counts.
                if (snapshot is KpiSnapshot) {
                    onSnapshot(snapshot, snapshot.genBytesUsedEstimated)
                }
                StatsController.addStat(snapshot)
            } catch (e: Exception) {
                StatsController.notifyHostApp("Error saving snapshot Kpi", e)
            }
        }

        /**
         * Runs in doAsync. Each call adds a count of 1 with the generated bytes, zero sync and
         * analytics bytes, and attributes it to the repository's lastRecord at the current time.
         */
        private fun onSnapshot(newEvent: KpiSnapshot, bytes: Long) {
            if (bytes <= 0L) { return }
            doAsync {
                this@KpiSnapshotSaver.kpiUsageRepository.addUsage(
                    date = WeplanDateUtils.now(),
                    kpi = this@KpiSnapshotSaver.kpiRepository.lastRecord,
                    connection = newEvent.connection,
                    count = 1,
                    bytesGen = bytes,
                    bytesSync = 0,
                    bytesAnalyticsGen = 0,
                    bytesAnalyticsSync = 0
                )
            }
        }
    }
}
