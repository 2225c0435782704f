/*
 * Installs a process-wide uncaught exception handler that logs the error and passes it to the SDK
 * error handler when a context has been stored. It then kills the process. register stores the
 * context and installs the handler. The handler is created lazily, and creating it captures
 * whatever default handler existed at that moment. reportCrash separately forwards a caught
 * exception, together with account data, to HostReceiver.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Message
import android.os.Process
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.logger.Logger

object CrashReporter {

    private var context: Context? = null
    private var messageHandler: (Message) -> Unit = {}

    fun setMessageHandler(sender: (Message) -> Unit) {
        messageHandler = sender
    }

    private lateinit var defaultExceptionHandler: Thread.UncaughtExceptionHandler

    /**
     * The lazy block runs once, so the earlier default handler is captured only on first access
     * and the same wrapper instance is returned afterwards. isRegistered relies on that identity,
     * and calling it also triggers this capture.
     */
    private val defaultHandlerLazy: Lazy<Thread.UncaughtExceptionHandler> = lazy {
        val localCopy: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        defaultExceptionHandler = localCopy
        Thread.UncaughtExceptionHandler { t, e ->
            handleUncaughtException(t, e)
        }
    }

    private fun getCrashHandler() = defaultHandlerLazy.value

    /**
     * The context is replaced on every call, even when the handler is already installed, so crash
     * handling uses the latest context.
     */
    fun register(context: Context) {
        this.context = context

        if (isRegistered()) return
        Thread.setDefaultUncaughtExceptionHandler(getCrashHandler())
    }

    private fun recordException(context: Context, e: Throwable) {
        Logger.info("Exception being recording")
        val simProvider = context.getSimProvider()
        InfoProviderHolder.getProvider(context).getErrorHandler()
            .onError(e, simProvider.dataSubscriptionOrDefault)
    }

    private fun isFatal(throwable: Throwable): Boolean {
        return true
    }

    fun reportCrash(exception: Throwable, accountExtraDataReadable: AccountExtraDataReadable?) {
        // With no stored context, the crash is only logged and never reaches HostReceiver.
        val safeContext: Context = context ?: run {
            Logger.info("Context not available for crash reporting")
            return
        }
        HostReceiver.reportCrash(safeContext, exception, accountExtraDataReadable)
    }

    fun isRegistered(): Boolean {
        // Compares against the single lazily created wrapper. If other code later installs its own
        // default handler, this returns false and register installs the wrapper again over it.
        return Thread.getDefaultUncaughtExceptionHandler() == getCrashHandler()
    }

    private fun handleUncaughtException(t: Thread, e: Throwable) {
        Logger.error(e, "Captured Error")
        val currentContext = context
        // If register was never called, the exception is only logged, not recorded.
        if (currentContext != null) {
            recordException(currentContext, e)
        }
        if (isFatal(e)) {
            Logger.info("Killing process")
            Process.killProcess(Process.myPid())
        } else {
            defaultExceptionHandler.uncaughtException(t, e)
        }
    }
}
