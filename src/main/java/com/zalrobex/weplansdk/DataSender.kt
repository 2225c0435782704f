package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DataSender2.DataSenderListener

/**
 * Base Sender in order to send data in chunks (by sample) until there is no more data to send.
 *
 * Override [readData] to get replacement data when the data limit is exceeded.
 * Override [createSender] to generate the correspondent sender.
 * Override [loadData] to load the next sample to send.
 * Override [canSend] to stop the process when no more data is available to send.
 * Override [markSent] to store the latest sent sample.
 */
internal abstract class DataSender<T>: DataSender2 {

    private var listener: DataSenderListener? = null

    /**
     * One iteration of the send loop: load a sample off the caller thread and either send it or
     * report that everything is sent. The loop ends only when canSend rejects the loaded data.
     */
    override fun start() {
        doAsync {
            val data = loadData()
            if (canSend(data)) {
                createListener().onDataSentStart()
                createSender(data).listen(createCallback(data)).start()
            } else {
                createListener().onAllDataSentOk()
            }
        }
    }

    override fun createListener(): DataSenderListener = super.createListener()

    abstract fun setRunning(value: Boolean)

    abstract fun readData(data: T): T?

    private fun createCallback(data: T): Callback {
        return object: Callback {
            override fun onSuccess(result: Any) {
                // markSent must finish before the next start(), so that the following loadData
                // moves past this sample instead of sending it again.
                doAsync {
                    markSent(data)
                    createListener().onDataBatchSentOk()
                    setRunning(true)

                    // The restart goes through the UI thread, but start() immediately moves
                    // loading back onto a background thread.
                    uiThread { this@DataSender.start() }
                }
            }

            /**
             * Unlike onSuccess, this handler is not dispatched with doAsync, so discardData and
             * the listener calls run on whichever thread invokes the callback.
             */
            override fun onError(code: Int, message: String?) {
                val reason = SdkStopReason.parse(message)
                when (reason) {
                    SdkStopReason.DATA_LIMIT -> {
                        Logger.Log.info("Data Limit Error detected in SendData")
                        // The replacement sample is sent with its own callback, so its success or
                        // failure drives the loop the same way an original sample would.
                        val dataReplaced = readData(data)?.let {
                            createSender(it).listen(createCallback(it)).start()
                        }
                        // The sample is discarded only when readData returns null and no
                        // replacement exists.
                        dataReplaced ?: run {
                            discardData(data)
                            createListener().onDataBatchSentError(reason)
                        }
                    }
                    SdkStopReason.UNKNOWN -> {
                        discardData(data)
                        createListener().onDataBatchSentError(reason)
                    }
                    SdkStopReason.ABORTED -> {
                        discardData(data)
                        createListener().onDataBatchSentError(reason)
                    }
                    else -> {
                    }
                }
                // Runs for every error reason, including after a replacement send has just been
                // started. Reasons outside the three handled cases leave the sample neither marked
                // sent nor discarded.
                setRunning(false)
                // A null message is logged with a generic fallback text.
                Logger.Log.info("$code: ${message ?: "Error sending data"}")
            }
        }
    }

    override fun listen(onStart: () -> Unit,
                        onSuccess: () -> Unit,
                        onError: () -> Unit,
                        onEnd: () -> Unit,
                        onData: (Any?) -> Unit): Startable22 {
        return super.listen(onStart, onSuccess, onError, onEnd, onData)
    }

    override fun getListener(): DataSenderListener? = listener

    override fun setListener(listener: DataSenderListener) {
        this.listener = listener
    }


    abstract fun canSend(data: T): Boolean

    abstract fun loadData(): T

    abstract fun createSender(data: T): ResultCallbackProvider

    abstract fun discardData(data: T)

    abstract fun markSent(data: T)
}
