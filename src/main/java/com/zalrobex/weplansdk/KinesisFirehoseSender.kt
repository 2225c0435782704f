/*
 * Sends one batch of records from a FirehoseBatchSource to an Amazon Kinesis Firehose stream on a
 * background thread, then reports the outcome to a Callback on the UI thread. setCallback has to
 * be called before start, or the result is dropped. start checks the batch size and then calls
 * sendData. sendData reads the Firehose credential from the remote config, builds a client bound
 * to the credential's region, puts the batch and records the bytes sent in the KPI usage
 * repository.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.amazonaws.AmazonServiceException
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.kinesisfirehose.AmazonKinesisFirehoseClient
import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchResult
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class KinesisFirehoseSender(private val context: Context,
                            private val kpiMetadata: Event,
                            private val data: FirehoseBatchSource,
                            private val kpiUsageRepository: KpiUsageRepository = InfoProviderHolder.getProvider(context).getKpiUsageRepository(),
                            private val connectionEventDetector: EventSource<ConnectionType3> =  context.getStorage().getConnectionEventDetector()):
    ResultCallbackProvider {

    /**
     * Set by setCallback and read only in the uiThread block, so with no callback set the outcome
     * is silently lost.
     */
    private var callback: Callback? = null

    /**
     * Returns this sender so start can be chained right after the callback is set.
     */
    override fun setCallback(callback: Callback): Startable22 {
        this.callback = callback
        return this
    }

    /**
     * The remote config is fetched on first use, which happens inside the background block of
     * start rather than at construction.
     */
    private val lazyRepository = lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }
    private val repository by lazyRepository


    override fun start() {
        doAsync {
            // These defaults survive in two cases: sendData returns null because no credential is
            // available, or sendData throws a non-Amazon exception. Both end as onError(600,
            // "UnknownError").
            var errorCode: Int = 600
            var errorMsg: String = "UnknownError"
            Logger.Log.tag(FirehoseDefaults.getName()).info("To ${data.stream} = " + data.payloadLines)
            // A batch over the size limit is never sent; it fails with code 700 and the DATA_LIMIT
            // label.
            val output = if (!data.isWithinSizeLimit){
                Logger.Log.info("Data Limit Error reached")
                errorCode = 700
                errorMsg = SdkStopReason.DATA_LIMIT.label
                null
            }
            else{
                Logger.Log.info("Data Limit valid")
                try {
                    sendData()
                } catch (e: AmazonServiceException) {
                    Logger.Log.tag(FirehoseDefaults.getName()).error(e,"[${e.statusCode}] Known error sending data to ${data.stream} (errorCode: ${e.errorCode}, message: ${e.errorMessage})")
                    // The HTTP status becomes the error code, and the Amazon error code joined
                    // with its message becomes the error text.
                    errorCode = e.statusCode
                    errorMsg = e.errorCode + " - " + e.errorMessage
                    handleAmazonError(e, data.stream)
                    null
                } catch (e: Exception) {
                    Logger.Log.tag(FirehoseDefaults.getName()).error(e,"[XXX] Unknown error sending data to ${data.stream}")
                    null
                }
            }
            uiThread {
                // Output is non-null only after a successful putRecords, because sendData returns
                // null when the credential is unavailable.
                if (output != null && callback != null) {
                    callback?.onSuccess(output)
                } else {
                    callback?.onError(errorCode,errorMsg)
                }
            }
        }
    }

    /**
     * Returns the PutRecordBatchResult, or null when the remote config holds no available Firehose
     * credential; Amazon and other exceptions propagate to start.
     */
    fun sendData(): Any? {
        val credential = repository.getConfig().getFirehoseCredential()
        return if (credential.isAvailable()) {
            val result = putRecords(credential)
            Logger.Log.tag(FirehoseDefaults.getName()).info("[200] ${data.stream} Data Sent to [${credential.getRegionName(data.stream)}](${credential.getStreamName(data.stream)})")

            try {
                val date = WeplanDateUtils.now()
                val connectionType = connectionEventDetector.getCurrentData() ?: ConnectionType3.UNKNOWN
                // Counts the raw record sizes, so records of 100 and 250 bytes give bytesSync 350;
                // every other usage counter is passed as zero.
                val bytesSent = data.recordData.sumOf { it.size.toLong() }
                kpiUsageRepository.addUsage(date = date, kpi = kpiMetadata, connection = connectionType, count = 0, bytesGen = 0, bytesSync = bytesSent, bytesAnalyticsGen = 0, bytesAnalyticsSync = 0)
            }catch (e: Exception){}
            result
        }else {
            Logger.Log.tag(FirehoseDefaults.getName()).info("Amazon credentials not available")
            null
        }
    }

    private fun putRecords(credential: FirehoseCredential): PutRecordBatchResult  {
        val creds = buildCredentials(credential)
        // RegionUtils returns null for a region name it does not know, which the next line
        // handles.
        val region = RegionUtils.getRegion(credential.getRegionName(data.stream))
        // Unknown region names fall back to the default credential's region
        val client = createClient(creds, region ?: RegionUtils.getRegion(FirehoseCredential.EmptyFirehoseCredential.getRegionName(data.stream)))
        return client.putRecordBatch(data.toPutRecordBatchRequest(credential))
    }

    private fun handleAmazonError(e: AmazonServiceException, kpi: MetricType ) {
        // Only client-side Amazon errors get an extra log line; other error types are left alone.
        when(e.errorType) {
            AmazonServiceException.ErrorType.Client -> Logger.Log.tag(FirehoseDefaults.getName()).info("Amazon credential must be refreshed")
            else -> {}
        }
    }

    /**
     * The access key id is taken from secondaryKey and the secret key from primaryKey.
     */
    private fun buildCredentials(credential: FirehoseCredential) = object : AWSCredentials {
        override fun getAWSAccessKeyId(): String  = credential.secondaryKey
        override fun getAWSSecretKey(): String = credential.primaryKey
    }

    /**
     * A new client is built for every send, so each batch uses the credential and region current
     * at that moment.
     */
    private fun createClient(creds: AWSCredentials, region: Region) = AmazonKinesisFirehoseClient(creds).apply {
        setRegion(region)
        // Endpoint setting: a Firehose endpoint on this machine (the stand-in) replaces the region's one.
        System.getProperty("firehose.endpoint")?.let { setEndpoint(it) }
    }
}
