/*
 * Relays SDK lifecycle messages within one app through explicit broadcasts. Companion senders put
 * an sdkType code and its payload in extras, and onReceive decodes them on a background task. Init
 * success and init errors are acted on only when the intent's client id equals the client id in
 * the stored credentials. Crash reports and work-mode changes are handled for any sender.
 * Work-mode updates are posted to the main thread, and crash reports go to SdkCrashManager's
 * listeners.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zalrobex.sdk.core.SdkCrashManager
import com.zalrobex.sdk.core.SdkCrashReport
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.getExceptionFromBundle
import com.zalrobex.weplansdk.toAccountExtraData
import com.zalrobex.weplansdk.toExceptionBundle
import com.zalrobex.weplansdk.SdkException
import com.zalrobex.weplansdk.SdkLauncher
import com.zalrobex.weplansdk.SdkWorkMode
import com.zalrobex.weplansdk.repositoryProvider

class HostReceiver: BroadcastReceiver() {

    enum class MessageType(val code: Int) {
        Unknown(-1),
        OK(1),
        Error(0),
        Crash(2),
        SdkWorkMode(3)
        ;
        companion object {
            fun fromCode(value: Int) = values().firstOrNull { it.code == value } ?: Unknown
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        doAsync {
            try {

                context?.apply context@{
                    intent?.apply {
                        val clientId = getClientId()
                        // If no credentials are stored, the left side is null, which never equals
                        // the String id, so the message takes the else branch.
                        if (repositoryProvider().getCredentialsValidator().getCredentials()?.getClientId() == clientId) {
                            when (getMessageType()) {
                                MessageType.OK -> SdkLauncher.onInitFinished(this@context, clientId)
                                MessageType.Error -> SdkLauncher.reportInitError(this@context, clientId, getSdkError())
                                MessageType.Crash -> SdkCrashManager.notifySdkCrash(getCrashReport())
                                MessageType.SdkWorkMode -> postWorkMode(getWorkMode())
                                else -> {}
                            }
                        } else { // Just broadcast crash from any client and change SdkWorkMode
                            when (getMessageType()) {
                                MessageType.Crash -> SdkCrashManager.notifySdkCrash(getCrashReport())
                                MessageType.SdkWorkMode -> postWorkMode(getWorkMode())
                                else -> {}
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error in HostReceiver")
            }
        }
    }

    private fun postWorkMode(workMode: SdkWorkMode) {
        // onReceive runs inside doAsync, so the update is posted to the main looper to make
        // SdkWorkMode.update run on the main thread.
        Handler(Looper.getMainLooper()).post { SdkWorkMode.update(workMode) }
    }

    /**
     * A missing sdkType extra reads as -1 and maps to Unknown, which both when blocks ignore.
     */
    private fun Intent.getMessageType() : MessageType = MessageType.fromCode(
        getIntExtra("sdkType", MessageType.Unknown.code)
    )

    private fun Intent.getClientId() : String = getStringExtra("sdkClientId") ?: ""

    private fun Intent.getWorkMode() : SdkWorkMode {
        return SdkWorkMode.fromCode(
            getIntExtra("sdkWorkMode", SdkWorkMode.Unknown.code)
        )
    }

    private fun Intent.getCrashReport() : SdkCrashReport = IntentCrashReport(this)

    /**
     * A missing sdkError extra falls back to UnknownException's own code before fromCode converts
     * it.
     */
    private fun Intent.getSdkError(): SdkException = SdkException.fromCode(
        getIntExtra("sdkError", SdkException.UnknownException.errorCode)
    )

    /**
     * Both properties read the same "exception" bundle, which reportCrash fills through
     * toExceptionBundle together with the crash data.
     */
    private class IntentCrashReport(intent: Intent): SdkCrashReport {
        // If the intent has no exception bundle, !! throws while getCrashReport builds this
        // object. onReceive's catch logs the failure, and no listener is notified.
        override val exception: Throwable = intent.getBundleExtra("exception")?.let {
            it.getExceptionFromBundle()
        }!!

        override val extraData: AccountExtraDataReadable? =
            intent.getBundleExtra("exception")?.toAccountExtraData()
    }

    companion object {

        fun sendClientId(context: Context, clientId: String) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("sdkType", MessageType.OK.code)
                putExtra("sdkClientId", clientId)
                context.sendBroadcast(this)
            }
        }

        /**
         * Error carries the client id too, so reportInitError runs only for the matching client;
         * the SdkException travels as its errorCode.
         */
        fun sendError(context: Context, clientId: String, error: SdkException) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("sdkType", MessageType.Error.code)
                putExtra("sdkClientId", clientId)
                putExtra("sdkError", error.errorCode)
                context.sendBroadcast(this)
            }
        }

        /**
         * No client id is sent, because the receiver forwards Crash messages whatever client is
         * stored.
         */
        fun reportCrash(context: Context, ex: Throwable, crashData: AccountExtraDataReadable?) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("sdkType", MessageType.Crash.code)
                putExtra("exception", ex.toExceptionBundle(crashData))
                context.sendBroadcast(this)
            }
        }

        /**
         * This is the companion sender, not the private member of the same name: it broadcasts the
         * mode code, and the receiving side's postWorkMode applies it on the main thread.
         */
        fun postWorkMode(context: Context, workMode: SdkWorkMode) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("sdkType", MessageType.SdkWorkMode.code)
                putExtra("sdkWorkMode", workMode.code)
                context.sendBroadcast(this)
            }
        }

        private fun Context.buildIntent() : Intent =
            Intent(this, HostReceiver::class.java)
                .setAction("${applicationInfo.packageName}.zalrobex.weplansdk.hostReceiver")

    }

}
