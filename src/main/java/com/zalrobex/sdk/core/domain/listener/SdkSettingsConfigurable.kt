/*
 * Gives any implementer of SdkCommunicator default method bodies that forward listener
 * registration and action requests to the instance from SharedInstanceHolder.getCached(). Each
 * call looks that instance up anew, so nothing is held between calls.
 */
package com.zalrobex.sdk.core.domain.listener

import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.weplansdk.SharedInstanceHolder

interface SdkSettingsConfigurable : SdkCommunicator {

    override fun addSdkEventListener(eventListener: SdkEventListener<Any>) {
        // When getCached() returns null, the safe call skips the forward, so the listener is not
        // registered and no error is raised; every method here behaves the same way.
        SharedInstanceHolder.getCached()?.addSdkEventListener(eventListener)
    }

    override fun requestSdkAction(
        sdkAction: SdkAction,
        settingsLastVersionCode: Int,
        settingsVersionCode: Int,
    ) {
        SharedInstanceHolder.getCached()?.requestSdkAction(
            sdkAction,
            settingsLastVersionCode,
            settingsVersionCode
        )
    }

    override fun requestSdkAction(
        sdkAction: SdkAction,
        settingsLastVersionCode: Int,
        settingsVersionCode: Int,
        sdkActionListener: () -> Unit
    ) {
        SharedInstanceHolder.getCached()?.requestSdkAction(
            sdkAction,
            settingsLastVersionCode,
            settingsVersionCode,
            sdkActionListener
        )
    }

    override fun removeSdkEventListener(eventListener: SdkEventListener<Any>) {
        SharedInstanceHolder.getCached()?.removeSdkEventListener(eventListener)
    }
}
