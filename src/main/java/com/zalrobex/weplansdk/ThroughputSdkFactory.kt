/*
 * Adapts DataTransferSample events from an event source to the ThroughputSdk interface. By
 * default, the detector is the one held in the context's storage. toThroughputSdk wraps each
 * sample in ThroughputSdkImpl, whose getters read the sample's fields on every call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.event.throughput.ThroughputSdk

class ThroughputSdkFactory(
    context: Context,
    private val eventDetector: EventSource<DataTransferSample> = context.getStorage().getThroughputEventDetector()
) : SdkEventMapper<DataTransferSample, ThroughputSdk>() {

    override fun getEventDetector(): EventSource<DataTransferSample> {
        return eventDetector
    }

    override fun toThroughputSdk(sdkEvent: DataTransferSample): ThroughputSdk {
        return ThroughputSdkImpl(sdkEvent)
    }

    /**
     * Bytes in come from downloadBytes and bytes out from uploadBytes.
     */
    class ThroughputSdkImpl(private val sdkEvent: DataTransferSample) : ThroughputSdk {
        override fun getBytesIn(): Long {
            return sdkEvent.downloadBytes
        }

        override fun getBytesOut(): Long {
            return sdkEvent.uploadBytes
        }

        override fun getDurationMillis(): Long {
            return sdkEvent.durationInMillis
        }
    }
}
