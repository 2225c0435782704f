/*
 * Turns a syncable group and its event into a worker that reports the data through
 * KpiEventReporter, choosing per-item or grouped sending from the batch mode. Both paths return a
 * NoOp worker when the group is not ready, and an Unknown mode does the same. The caller therefore
 * always receives a startable worker, and a skipped send shows up only as the NoOp's error
 * callback.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class FirehoseSender(
    private val kpiEventReporter: KpiEventReporter
) : WorkerFactory {

    override fun createWorker(data: SyncableGroup, kpi: Event, serializationMethod: BatchMode): ResultCallbackProvider {
        Logger.Log.info("Request to send data of kpi ${kpi.name} as ${serializationMethod.label}")
        return when (serializationMethod) {
            BatchMode.AsArrayEvents -> sendAsIndividual(data, kpi)
            BatchMode.AsBatch -> sendAsGrouped(data, kpi)
            BatchMode.Unknown -> NoOp()
        }
    }

    /**
     * Applies the reporter's serialization policy to the group first, then reports that payload
     * only if the original group is ready.
     */
    private fun sendAsIndividual(data: SyncableGroup, kpi: Event): ResultCallbackProvider {
        val individualData = data.applySerializationPolicy(kpiEventReporter.getSerializationPolicy())
        val payload = preparePayload(individualData)
        val worker: ResultCallbackProvider = if (data.isReady()) {
            kpiEventReporter.reportKpi(payload, kpi)
        } else {
            NoOp()
        }
        return worker
    }

    private fun sendAsGrouped(data: SyncableGroup, kpi: Event): ResultCallbackProvider {
        kpiEventReporter.getSerializationPolicy()
        val groupData = data
        val worker: ResultCallbackProvider = if (groupData.isReady()) {
            // The whole group goes to the reporter's map, with no serialization policy applied to
            // it.
            kpiEventReporter.map(groupData, kpi)
        } else {
            NoOp()
        }
        return worker
    }

    private fun preparePayload(payload: SdkInfoPayload): SdkInfoPayload {
        return payload
    }

    // A group is sent as one payload, built as the batch path builds its syncables.
    private fun preparePayload(group: SyncableGroup): SdkInfoPayload = group.createSyncableBundle(true)

        // Worker that sends nothing and reports the request as aborted when started.
        class NoOp : ResultCallbackProvider {
            private var callback: Callback? = null

            // Reports error code 600 with the ABORTED label; if setCallback was not called before
            // start, nothing is reported.
            override fun start() {
                getResult()
                callback?.onError(600, SdkStopReason.ABORTED.label)
            }

            // Returns itself so that setCallback and start can be chained.
            override fun setCallback(callback: Callback): Startable22 {
                this.callback = callback
                return this
            }

            fun getResult(): Any? = null
        }
}
