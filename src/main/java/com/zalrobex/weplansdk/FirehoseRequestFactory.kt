/*
 * Turns KPI data into ResultCallbackProvider senders: map serializes a SyncableGroup's syncables
 * with a Gson that is specialised per event, while reportEvent wraps one payload using the shared
 * Gson. Both consult the ServiceStateChecker and the MetricType's serialization mode to choose
 * between KinesisFirehoseSender and LoggingBatchSender, and both senders read the same
 * SerializedBatch. The logging sender writes the JSON lines and then fails the callback, so
 * setCallback must come before start for the error to be delivered.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.server.serializer.SdkSyncEventSerializer
import com.zalrobex.utils.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class FirehoseRequestFactory(
    private val context: Context,
    private val firehoseSettingsRepository: ServiceStateChecker,
    private val gsonBuilder: GsonBuilder
) : KpiEventReporter {

    /**
     * Created from gsonBuilder once, on first use, and reused by every later call.
     */
    private val gsonLazy = lazy { gsonBuilder.create() }
    private val gson by gsonLazy

    override fun isAvailable(): Boolean = firehoseSettingsRepository.isAvailable()

    override fun isSupported(): Boolean = firehoseSettingsRepository.isSupported()

    override fun map(
        aggregatedInfo: SyncableGroup,
        kpi: Event
    ): ResultCallbackProvider {
        // The stream is looked up with AsBatch, but the branch below still tests the
        // serializationMethod it returns.
        val metricType = MetricType.find(kpi, BatchMode.AsBatch)

        // Derives a Gson from the shared one with an SdkSyncEventSerializer bound to this event
        // for CompositeSdkInfo; newBuilder leaves the shared instance unchanged.
        val factory: (Event) -> Gson = {
            gson.newBuilder().registerTypeAdapter(CompositeSdkInfo::class.java, SdkSyncEventSerializer(it)).create()
        }

        // KinesisFirehoseSender is picked only when the settings repository reports not supported and
        // the stream serializes as a batch. Every other case falls back to logging.
        return if (!firehoseSettingsRepository.isSupported() && metricType.serializationMethod == BatchMode.AsBatch) {
            KinesisFirehoseSender(
                context = context,
                kpiMetadata = kpi,
                data = SerializedBatch(
                    gson = factory(kpi),
                    stream = metricType,
                    data = aggregatedInfo.createSyncables(true)
                )
            )
        } else {
            LoggingBatchSender(
                stream = metricType,
                data = SerializedBatch(
                    gson = factory(kpi),
                    stream = metricType,
                    data = aggregatedInfo.createSyncables(true)
                )
            )
        }
    }

    override fun reportEvent(
        sdkDataEvent: SdkDataPayload,
        stream: MetricType
    ): ResultCallbackProvider {
        // Unlike map, this path requires AsArrayEvents and uses the shared Gson without the
        // per-event serializer.
        return if (!firehoseSettingsRepository.isSupported() && stream.serializationMethod == BatchMode.AsArrayEvents) {
            KinesisFirehoseSender(
                context = context,
                kpiMetadata = stream.kpi,
                data = SerializedBatch(
                    gson = gson,
                    stream = stream,
                    data = listOf(sdkDataEvent)
                )
            )
        } else {
            LoggingBatchSender(
                stream = stream,
                data = SerializedBatch(
                    gson = gson,
                    stream = stream,
                    data = listOf(sdkDataEvent)
                )
            )
        }
    }

    class SerializedBatch(
        private val gson: Gson,
        override val stream: MetricType,
        private val data: List<Any>
    ) : FirehoseBatchSource {
        /**
         * Each item is converted to JSON only on the first read of payloadLines.
         */
        private val jsonLazy = lazy { data.map { gson.toJson(it) } }
        private val jsonItems by jsonLazy

        // Filled on first access from the interface's default implementation
        private var recordDataCache: List<ByteArray>? = null

        /**
         * Computed once from the interface default; later reads return the same cached list.
         */
        override val recordData: List<ByteArray>
            get() = recordDataCache ?: super.recordData.also { recordDataCache = it }

        override val payloadLines: List<String>
            get() = jsonItems
    }

    class LoggingBatchSender(
        private val stream: MetricType,
        private val data: FirehoseBatchSource
    ) : ResultCallbackProvider {
        private var callback: Callback? = null

        /**
         * Logs first, then reports code 600 with the ABORTED label; with no callback set, only the
         * log happens.
         */
        override fun start() {
            logRequest()
            callback?.onError(600, SdkStopReason.ABORTED.label)
        }

        /**
         * Returns this sender so the call can be chained.
         */
        override fun setCallback(callback: Callback): Startable22 {
            this.callback = callback

            return this
        }

        fun logRequest() {
            // Two lines a and b yield "[a,\nb]" after the header.
            val logRequest = "Sending to $stream: \n${data.payloadLines.joinToString(",\n", "[", "]")}"

            Logger.info(logRequest)
        }
    }
}
