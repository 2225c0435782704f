/*
 * Runs an SdkAction with an optional integer argument whose meaning depends on the action. For
 * RefreshKpiSettings and RefreshEvent it is read as an ordinal, and a missing value ends the call
 * early. For LogEvents it selects event types by trigger kind, and it may be left out. Everything
 * goes through the storage reached from the context: detectors are refreshed, or the listeners of
 * each event's data source are counted and named in one log entry.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.utils.logger.Logger

class SdkActionHandler(private val context: Context) {

    /**
     * The extra argument is not read by any branch shown here.
     */
    fun performAction(action: SdkAction, integer: Int?, extra: Int?) {
        Logger.Log.info("Doing SDK Action: ${action.name}")
        when (action) {

            SdkAction.RefreshKpiSettings -> {

                val kpiTypeId = integer ?: return

                // An unknown ordinal gives null and drops the action; only LocationGroup leads to
                // a refresh.
                val kpi = KpiType.fromOrdinal(kpiTypeId) ?: return

                when(kpi) {
                    KpiType.LocationGroup -> {
                        context.getStorage().getLocationGroupDetector().refresh()
                    }
                    else -> { }
                }
            }

            SdkAction.RefreshEvent -> {
                val eventId = integer ?: return

                val dataEventType = DataEventType.fromOrdinal(eventId)
                context.getStorage().getDataForType(dataEventType).refresh()
            }

            SdkAction.LogEvents -> {

                val storage = context.getStorage()

                // A null integer leaves the list null, so all DataEventType values are walked
                // below.
                val dataEventTypes: List<DataEventType>? = if (integer == null) {
                    null
                } else {
                    DataEventType.findByKind(
                        TriggerType.fromOrdinal(
                            integer
                        )
                    )
                }

                var info = "EventDetectors:\n"
                // Without a trigger type every event type is logged
                (dataEventTypes ?: DataEventType.values().toList()).forEach { dataEventsType ->

                    val eventListeners = storage.getDataForEvent(dataEventsType.dataSource).getListeners()

                    // Listener names joined in order, separated by ", "
                    val listeners: String = if (eventListeners.isNotEmpty()) {
                        eventListeners.joinToString(", ")
                    } else {
                        ""
                    }

                    val dataSourceName = dataEventsType.dataSource.javaClass.simpleName


                    // For example, two listeners A and B give " - [SourceName] Listeners:2 -> A,
                    // B"; with none the text after "->" is empty.
                    info += " - [$dataSourceName] " + "Listeners:${eventListeners.size} -> ${listeners}\n"
                }

                Logger.Log.info(info)

            }
            else -> {
            }
        }
    }
}
