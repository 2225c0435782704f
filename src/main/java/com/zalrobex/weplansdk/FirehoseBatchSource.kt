package com.zalrobex.weplansdk

import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchRequest
import com.amazonaws.services.kinesisfirehose.model.Record
import com.zalrobex.utils.logger.Logger
import java.nio.ByteBuffer

/**
 * A source that can generate a [PutRecordBatchRequest]
 */
interface FirehoseBatchSource {

    /**
     * Data to populate the [PutRecordBatchRequest]
     */
    val recordData: List<ByteArray>
        get() = payloadLines.map {
            "$it\n".toByteArray()
        }

    /**
     * Each line becomes one record with a trailing newline, so "abc" is sent as 4 bytes.
     */
    val payloadLines: List<String>

    val stream: MetricType

    /**
     * Returns a boolean indicating if the batch request is within 1000kb
     */
    val isWithinSizeLimit: Boolean
        get() {
            val maxRecordSize = recordData.maxByOrNull { it.size }?.size ?: 0
            Logger.Log.info("Data to send byte array. Max item size: $maxRecordSize")
            // Strict limit of 1,024,000 bytes applies to the largest single record, not the batch
            // total; an empty batch gives 0 and passes.
            return maxRecordSize < 1024 * 1000 // 1000kb
        }

    /**
     * Generates a [PutRecordBatchRequest] with the current batch configuration using the provided [FirehoseCredential]
     */
    fun toPutRecordBatchRequest(amazonCredential: FirehoseCredential): PutRecordBatchRequest {
        // The stream name comes from the credential for this source's stream.
        return PutRecordBatchRequest()
            .withDeliveryStreamName(amazonCredential.getStreamName(stream))
            .withRecords(
                recordData.map {
                    Record().withData(ByteBuffer.wrap(it))
                }
            )
    }

}
