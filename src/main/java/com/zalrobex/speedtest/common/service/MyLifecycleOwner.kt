/*
 * A standalone lifecycle and saved-state owner that callers drive by hand. The registry starts
 * INITIALIZED and moves only through handleLifecycleEvent or setCurrentState. The perform* methods
 * forward to the saved-state controller, so whoever owns this object decides when attach, restore
 * and save happen.
 */
package com.zalrobex.speedtest.common.service

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

class MyLifecycleOwner : SavedStateRegistryOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    /**
     * Exposed as LifecycleRegistry rather than Lifecycle, so the methods below can push events and
     * set the state.
     */
    override val lifecycle: LifecycleRegistry get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    /**
     * Call performAttach while the lifecycle is still INITIALIZED, then performRestore before it
     * reaches STARTED; the controller rejects other orders.
     */
    fun performAttach() = savedStateRegistryController.performAttach()
    fun performRestore(bundle: Bundle?) = savedStateRegistryController.performRestore(bundle)
    fun performSave(outBundle: Bundle) = savedStateRegistryController.performSave(outBundle)

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        lifecycle.handleLifecycleEvent(event)
    }

    /**
     * Setting the state directly lets the registry jump several steps, dispatching each
     * intermediate event to observers.
     */
    fun setCurrentState(state: Lifecycle.State) {
        lifecycle.currentState = state
    }

    val isInitialized: Boolean
        get() = true
}
