/*
 * Defines how callers request SDK actions, optionally with a completion callback, and register
 * listeners for SDK events. Init-event listeners go through the general Any-typed add and remove
 * methods.
 */
package com.zalrobex.sdk.core.gateway

interface SdkCommunicator {

    /**
     * value and extra default to 0 when the caller omits them.
     */
    fun requestSdkAction(action: SdkAction, value: Int = 0, extra: Int = 0)

    fun requestSdkAction(
        action: SdkAction,
        value: Int = 0,
        extra: Int = 0,
        callback: () -> Unit
    )

    fun addSdkEventListener(listener: SdkEventListener<Any>)

    fun removeSdkEventListener(listener: SdkEventListener<Any>)

    fun addSdkInitEventListener(eventListener: SdkEventListener<SdkInitEvent>) {
        // The cast is unchecked under type erasure and hands the same listener object to the
        // general registry.
        addSdkEventListener(eventListener as SdkEventListener<Any>)
    }

    fun removeSdkInitEventListener(eventListener: SdkEventListener<SdkInitEvent>) {
        removeSdkEventListener(eventListener as SdkEventListener<Any>)
    }

}
