/*
 * Starts the SDK's background service for a client and passes the result of that start to a
 * callback supplied by the caller. activate stores the callback. Only when the service manager
 * says it is not running does activate register an init listener and a crash listener, stop the
 * service on versions below Oreo, and then refresh it. The init listener turns an Ok or Error
 * event into onSuccess or onError and then unregisters itself. The crash listener stays registered
 * and forwards exceptions carried in a Bundle payload to StatsController.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Bundle
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.extension.getServiceManager
import com.zalrobex.sdk.core.gateway.SdkCrashEvent
import com.zalrobex.sdk.core.gateway.SdkEvent
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.sdk.core.gateway.SdkInitEvent
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class SdkInitializer(private val context: Context, private val clientId: String) {

    /**
     * The latest activate call replaces this value. The listeners report to whichever callback is
     * stored when their event arrives, and nothing is reported while it is null.
     */
    private var callback: SdkInitCallback? = null

    /**
     * This is resolved from the application context on first use, so one manager instance serves
     * both listeners and every activate call.
     */
    private val serviceManager: SdkController2 by lazy {
        getContext().applicationContext.getServiceManager()
    }

    private val initListener: SdkEventListener<SdkInitEvent> by lazy {

        object : SdkEventListener<SdkInitEvent> {
            override val type: SdkEvent
                get() = SdkEvent.Init

            override fun onNewEvent(sdkEvent: SdkInitEvent, status: Int?, payload: Any?) {
                when (sdkEvent) {
                    SdkInitEvent.Ok -> reportInitOk()
                    SdkInitEvent.Error -> {
                        reportInitError(
                            status?.let {
                                SdkException.fromCode(it)
                            } ?: SdkException.UnknownException
                        )
                        SdkReceiver.onSdkInitError(getContext())
                    }

                    else -> {
                        /* NOP */
                    }
                }

                // This runs after every init event, including the ignored kinds, so each
                // registration handles only the first event it receives.
                serviceManager.removeSdkInitEventListener(this)
            }
        }

    }

    private val crashListener: SdkEventListener<SdkCrashEvent> by lazy {

        object : SdkEventListener<SdkCrashEvent> {
            override val type: SdkEvent
                get() = SdkEvent.Crash

            override fun onNewEvent(sdkEvent: SdkCrashEvent, status: Int?, payload: Any?) {
                Logger.Log.info("Exception received!")
                // A null payload is skipped without logging to StatsController.
                payload?.let {
                    val bundle = it as Bundle
                    val exception = bundle.getExceptionFromBundle()
                    val accountExtraData = bundle.toAccountExtraData()
                    // N/A is used only for this log line; the possibly null extra data is still
                    // passed on to StatsController unchanged.
                    val weplanAccountId = accountExtraData?.weplanAccountId ?: "N/A"

                    Logger.Log.info("Exception -> WA: $weplanAccountId")

                    StatsController.log(exception.message ?: "Unhandled Exception",
                        exception,
                        accountExtraData)
                }
            }
        }

    }

    fun activate(callback: SdkInitCallback) {
        this.callback = callback
        Logger.Log.info("____ACTIVATE SDK_____")

        // If the service is already running, this call registers no listeners, so the new callback
        // hears nothing from it.
        if (serviceManager.isRunning().not()) {
            serviceManager.addSdkInitEventListener(initListener)
            serviceManager.addSdkEventListener(crashListener as SdkEventListener<Any>)
            if (OSVersionUtils.isGreaterOrEqualThanOreo().not()) {
                serviceManager.stop()
            }

            serviceManager.refresh()
        }
    }

    /**
     * This overload wraps two lambdas in SdkInitCallbackAdapter, so callers need not implement
     * SdkInitCallback.
     */
    fun activate(onSdkInit: () -> Unit, onSdkError: (SdkException) -> Unit) {
        activate(
            SdkInitCallbackAdapter(
                onSdkInit,
                onSdkError
            )
        )
    }

    private class SdkInitCallbackAdapter(
        private val onSdkInit: () -> Unit,
        private val onSdkError: (SdkException) -> Unit
    ) : SdkInitCallback {
        override fun onSuccess() {
            onSdkInit()
        }

        override fun onError(error: SdkException) {
            onSdkError(error)
        }
    }

    fun getContext(): Context {
        return this.context
    }

    interface SdkInitCallback {
        fun onSuccess()
        fun onError(error: SdkException)
    }

    private fun reportInitOk() {
        Logger.Log.info("SDK INIT OK ^^")
        callback?.onSuccess()
    }

    private fun reportInitError(error: SdkException) {
        Logger.Log.info("SDK INIT ERROR T_T")
        callback?.onError(error)
    }
}
