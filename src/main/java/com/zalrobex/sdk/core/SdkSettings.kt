/*
 * Exposes SDK settings. init gets or creates the shared instance for the context, and the two
 * refresh requests differ only in the event type, which is passed by its enum ordinal.
 */
package com.zalrobex.sdk.core

import android.content.Context
import com.zalrobex.sdk.core.domain.listener.SdkSettingsConfigurable
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.weplansdk.DataEventType
import com.zalrobex.weplansdk.SharedInstanceHolder

/**
 * Access SDK public settings
 */
object SdkSettings: SdkSettingsConfigurable {

    /**
     * Passing the ordinal ties this call to declaration order in DataEventType, so reordering that
     * enum changes which event gets refreshed.
     */
    fun requestAppConsumptionRefresh(sdkActionListener: () -> Unit) {
        requestSdkAction(SdkAction.RefreshEvent, DataEventType.ActionAppsEvent.ordinal, 0, sdkActionListener)
    }

    fun requestGlobalConsumptionRefresh(sdkActionListener: () -> Unit) {
        requestSdkAction(SdkAction.RefreshEvent, DataEventType.ActionCellEvent.ordinal, 0, sdkActionListener)
    }

    fun init(context: Context) {
        SharedInstanceHolder.getOrCreate(context)
    }

}
