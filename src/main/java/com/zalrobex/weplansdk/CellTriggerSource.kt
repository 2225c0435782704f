/*
 * Builds a cell collector for each SIM subscription and lists the origins that trigger it, on top
 * of KpiController. When onTrigger gets a CallState, it also starts a background loop that
 * triggers five more times, one second apart. The re-triggers and reload pass Unit, so they never
 * start a loop of their own.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.extension.getTargetSdk
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Future

class CellTriggerSource(
    private val context: Context,
    private val cellRepository: SdkDatable = context.repositoryProvider().getSdkDatable()
): KpiController(context, cellRepository) {

    /**
     * Built once when the object is created, with sixteen entries. Only the last entry varies: a
     * device on S whose app targets below S gets UserPreference instead of UserConsent.
     */
    private val triggers = mutableListOf<SourceOrigin>().apply {
        add(SourceOrigin.ActionTap)
        add(SourceOrigin.SdkUpdate)
        add(SourceOrigin.SdkStart)
        add(SourceOrigin.ActionScroll)
        add(SourceOrigin.NetworkDown)
        add(SourceOrigin.SdkCore)
        add(SourceOrigin.UserSession)
        add(SourceOrigin.LocationFix)
        add(SourceOrigin.UserLogout)
        add(SourceOrigin.UserLogin)
        add(SourceOrigin.DeviceLock)
        add(SourceOrigin.DeviceSensor)
        add(SourceOrigin.NetworkRetry)
        add(SourceOrigin.NetworkChange)
        add(SourceOrigin.NetworkLost)
        // Both the device OS version and the app's target SDK must be S or higher.
        if(OSVersionUtils.isGreaterOrEqualThanS() && context.getTargetSdk() >= Build.VERSION_CODES.S) {
            add(SourceOrigin.UserConsent)
        } else {
            add(SourceOrigin.UserPreference)
        }
    }

    // Regenerates the data once per second for five seconds after a call state change
    private fun generateAgain(callState: CallState): Future<*> {
        return doAsync {
            (1 until 6).forEach {
                Thread.sleep(1000)
                Logger.Log.info("Generate again for call state ${callState.state.getDescription()}. Step $it")
                // Passing Unit rather than a CallState keeps these re-triggers from starting
                // another loop.
                onTrigger(SdkEventType.Unknown, Unit)
            }
        }
    }

    /**
     * The repository comes from this class, and the remote config is fetched from the context
     * again on each call.
     */
    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): SubscriptionKpi = CellCollectorImpl(
        sdkSubscription,
        cellRepository,
        context.repositoryProvider().getRemoteConfig(),
        telephonyRepository,
        context,
    )

    /**
     * The parent handles the trigger first. Only a CallState argument starts the loop; Unit or any
     * other value stops after super.
     */
    override fun onTrigger(trigger: SdkEventType, callState: Any) {
        super.onTrigger(trigger, callState)
        (callState as? CallState)?.apply { generateAgain(this) }
    }

    /**
     * Returns the same mutable list that was built at construction, not a copy.
     */
    override fun getEventTriggers(): List<SourceOrigin> {
        return triggers
    }

    /**
     * Passes Unit so that a reload never starts the call-state loop.
     */
    override fun reload() {
        onTrigger(SdkEventType.Sdk, Unit)
    }
}
