/*
 * Shows a draggable Compose overlay above other apps from a foreground service. onCreate builds a
 * ComposeView that uses the service as its lifecycle and saved-state owner and a private
 * ViewModelStore, gets OverlayViewModel through its factory with the injected dependencies, goes
 * foreground and drives the lifecycle to RESUMED. onStartCommand sets the content and adds the
 * view once; drag deltas accumulate into the window position. onDestroy removes the view, walks
 * the lifecycle down to DESTROYED and clears the store. The companion's isOpen flag, set in
 * onCreate and cleared in onDestroy, gates showOverlay and stopOverlay.
 */
package com.zalrobex.speedtest.common.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.NetworkRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.speedtest.ui.screen.overlay.Overlay
import com.zalrobex.speedtest.ui.screen.overlay.OverlayViewModel
import com.zalrobex.utils.logger.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OverlayService :
    Hilt_OverlayService(),
    LifecycleOwner,
    SavedStateRegistryOwner {

    /**
     * Assigned in onCreate, before any other method uses it.
     */
    private lateinit var windowManager: WindowManager
    private var overlayView: ComposeView? = null

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry get() = savedStateRegistryController.savedStateRegistry

    /**
     * Accumulated drag offsets in pixels, kept as floats so small deltas add up before truncation:
     * three drags of 0.4 give 1.2, so x becomes 1 instead of 0.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    private val myViewModelStore: ViewModelStore by lazy { ViewModelStore() }

    /**
     * The service itself is not a ViewModelStoreOwner, so this wrapper hands the store to the view
     * tree and ViewModelProvider.
     */
    private val viewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore: ViewModelStore
            get() = myViewModelStore
    }

    /**
     * Set in onCreate; onStartCommand reads it, which runs afterwards.
     */
    lateinit var viewModel: OverlayViewModel

    @Inject
    lateinit var analyticsRepository: FirebaseAnalyticsRepository
    @Inject
    lateinit var testController: TestController
    @Inject
    lateinit var networkRepository: NetworkRepository
    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    /**
     * Main-looper handler, so the runnable runs on the UI thread.
     */
    private val realTimeHandler = Handler(Looper.getMainLooper())
    /**
     * Refresh period in milliseconds.
     */
    val realTimeRefreshPeriod = 100L

    // Reschedules itself every refresh period until removed in onDestroy
    private val realTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            realTimeHandler.postDelayed(this, realTimeRefreshPeriod)
        }
    }

    /**
     * Only started mode is supported; the service is launched through startForegroundService.
     */
    override fun onBind(intent: Intent?): IBinder {
        throw RuntimeException("bound mode not supported")
    }

    override fun onCreate() {
        super.onCreate()

        // A Compose state, so UI reading isOpen recomposes when it changes.
        isOpen = true

        Logger.debug("OverlayService onCreate()")

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // The view tree owners must be set before the view is attached to a window; Compose looks
        // them up there and throws if they are missing.
        val view = ComposeView(this)
        view.setViewTreeLifecycleOwner(this)
        view.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
        view.setViewTreeSavedStateRegistryOwner(this)

        overlayView = view

        // These extras pass the injected dependencies to OverlayViewModel.Factory.
        val factory = MutableCreationExtras().apply {
            set(OverlayViewModel.TEST_CONTROLLER_KEY, testController)
            set(OverlayViewModel.NETWORK_REPO_KEY, networkRepository)
            set(OverlayViewModel.ANALYTICS_REPO_KEY, analyticsRepository)
            set(OverlayViewModel.PREFERENCES_REPO_KEY, preferencesRepository)
        }

        // Creates the view model in the private store, or returns the one already held there.
        viewModel = ViewModelProvider.create(viewModelStoreOwner, OverlayViewModel.Factory, factory)[OverlayViewModel::class.java]

        // startForeground must follow startForegroundService promptly, so it runs during creation;
        // the lifecycle then reaches RESUMED for the composition.
        setForeground()
        startLifecycle()
    }

    override fun onDestroy() {
        try {
            // Cleared first, so showOverlay can start the service again even if a later step
            // throws.
            isOpen = false

            super.onDestroy()

            // removeView throws if the view was never added, for example when onStartCommand never
            // ran.
            try {
                windowManager.removeView(overlayView)
            } catch (_: Exception) { }

            // Events go down in reverse of startLifecycle, one state per step, ending in
            // DESTROYED.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

            // Clearing the store runs OverlayViewModel's onCleared.
            viewModelStoreOwner.viewModelStore.clear()

            realTimeHandler.removeCallbacks(realTimeRunnable)
        } catch (_: Exception) { }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The changePosition lambda captures these params and writes the accumulated offsets into
        // them.
        val params = getLayoutParams()

        realTimeHandler.postDelayed(realTimeRunnable, realTimeRefreshPeriod)

        overlayView?.apply {
            // Each start command replaces any earlier content.
            setContent {
                // Dragging from offset (10, 5) by (3.7, -2.2) gives offsets (13.7, 2.8) and window
                // position (13, 2); stopService calls stopSelf, which leads to onDestroy.
                Overlay(
                    viewModel = viewModel,
                    changePosition = {
                        offsetX += it.x
                        offsetY += it.y
                        params.x = offsetX.toInt()
                        params.y = offsetY.toInt()
                        windowManager.updateViewLayout(this, params)
                    },
                    stopService = {
                        stopSelf()
                    }
                )
            }
        }

        // Adding a view that already has a parent throws, so a repeated start command only
        // refreshes the content.
        if (overlayView?.parent == null) {
            windowManager.addView(overlayView, params)
        }

        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * TYPE_APPLICATION_OVERLAY needs the overlay permission; FLAG_NOT_FOCUSABLE leaves key input
     * to the windows beneath.
     */
    private fun getLayoutParams() =
        WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

    private fun setForeground() {
        val channelId = "overlay_channel"
        val channel = NotificationChannel(
            channelId,
            getString(R.string.overlay_service),
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel with an existing id does not create a duplicate, so repeated starts
        // are harmless.
        manager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.overlay_service))
            .setContentText(getString(R.string.overlay_service_desc))
            .setSmallIcon(R.drawable.icon)
            .build()

        // From API 33 a foreground service type is passed; earlier versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(1, notification)
        } else {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        }
    }

    /**
     * Attach and restore happen while still INITIALIZED, as the controller requires, then the
     * lifecycle is stepped up to RESUMED.
     */
    private fun startLifecycle() {
        savedStateRegistryController.performAttach()
        savedStateRegistryController.performRestore(null)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    companion object {
        /**
         * Process-wide and not persisted; it resets when the process restarts.
         */
        var isOpen by mutableStateOf(false)

        /**
         * Does nothing while an overlay is open, so repeated calls start no duplicate service.
         */
        internal fun showOverlay(context: Context) {
            if (!isOpen) {
                context.startForegroundService(Intent(context, OverlayService::class.java))
            }
        }

        internal fun stopOverlay(context: Context) {
            if (isOpen) {
                context.stopService(Intent(context, OverlayService::class.java))
            }
        }
    }
}
