/*
 * Starts and stops the SDK. Start first registers a registration listener and an opt-in change
 * listener, then fetches remote config asynchronously. If the config opts in, start begins syncing
 * and checks the SIM; if it opts out, start reports OptOut. The opt-in listener later toggles
 * syncing whenever the remote value changes. Both a registration event and a valid SIM lead to
 * notifyInitialized, which sends the client id only when a main process is running. Stop undoes
 * the registration and may end the process when the SDK is disabled.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch

internal class SdkController(private val context: Context) : LifecycleController {

    /**
     * The flag is set before the config arrives, so a second start during the fetch gets
     * AlreadyInit. Nothing here clears it after an opt-out, so only stop allows a new start.
     */
    private var started: Boolean = false
    private val simRepository: ComponentsProvider by lazy { ComponentsProviderImpl(context) }
    private val syncManager: SdkSyncManager by lazy { SdkSyncManager(simRepository) }
    private val initErrorHandler: SdkInitErrorHandler = SdkInitErrorHandler(context)

    private val eventLogger: EventLogger by lazy {
        InfoProviderHolder.getProvider(context).getEventLogger()
    }

    private val remoteRepository: RemoteRepository by lazy {
        InfoProviderHolder.getProvider(context).getRemoteConfig()
    }

    /**
     * Any event from UserRegistrationTrigger counts as initialization and triggers
     * notifyInitialized.
     */
    private val eventListener: NamedEventListener<TraceRouteSummary> by lazy {
        object : NamedEventListener<TraceRouteSummary> {
            override fun onNewEvent(event: TraceRouteSummary) {
                notifyInitialized()
            }
        }
    }

    /**
     * Only an explicit true starts syncing; false or null stops it. The value is stored through
     * toString, so a null is recorded as the text "null".
     */
    private val optInListener = CallbackConfig.OptInConfig { optIn ->

        Logger.tag("SdkInit").info("OptIn updated to $optIn")

        if (optIn == true) {
            syncManager.start()
        } else {
            syncManager.stop()
        }

        eventLogger.setUserProperties {
            log(RegistrationField.OptIn, optIn.toString())
        }
    }

    private fun checkSimValid() {

        // Blocks the calling thread until the background SIM check counts down. checkSimValid
        // therefore returns only after notifyInitialized has run or been skipped.
        val latch = CountDownLatch(1)

        doAsync {
            val simProvider = context.getSimProvider()
            if (simProvider.isValid()) {
                notifyInitialized()
            }
            latch.countDown()
        }

        latch.await()
    }

    /**
     * Both listeners are attached before the config is fetched, so they stay registered even if
     * the config later reports opt-out. onSuccess is handed to syncManager.start and is not called
     * directly.
     */
    override fun start(onSuccess: () -> Unit, onError: (ConnectionResult) -> Unit) {
        try {
            if (!isStarted()) {
                started = true

                UserRegistrationTrigger.attachListener(this.eventListener)

                remoteRepository.addChangeListener(optInListener)

                remoteRepository.getConfigAsync { config ->
                    if (config.isOptIn()) {
                        Logger.info("STARTING SDK because OPTIN RemoteConfig is Enabled")
                        syncManager.start { onSuccess.invoke() }
                        // Runs after syncManager.start returns and holds the config callback until
                        // the SIM check finishes.
                        checkSimValid()
                    } else {
                        Logger.info("NOT STARTING SDK because OPTIN RemoteConfig is Enabled")
                        val error = ConnectionResult.OptOut
                        initErrorHandler.handleInitError(error)
                        onError(error)
                    }
                }
            } else {
                onError(ConnectionResult.AlreadyInit)
            }
        } catch (ex: Exception) {
            Logger.error(ex, "Error initializing SdkController")
            val error = ConnectionResult.Unknown
            initErrorHandler.handleInitError(error)
            onError(error)
        }
    }

    override fun isStarted(): Boolean {
        return started
    }

    override fun stop() {
        Logger.info("Stopping Sdk")
        if (isStarted()) {
            syncManager.stop()
            remoteRepository.removeChangeListener(optInListener)
            started = false
        }
        // Listener removal and the process-kill check run even when not started. Each has its own
        // try, so a failure in one does not skip the other.
        try {

            UserRegistrationTrigger.removeListener(this.eventListener)

        } catch (ex: Exception) {
            Logger.error(ex, "Error trying to unregister listener of RegisterUserEventDetector")
        }
        try {
            // Kills the own process only when the SDK is disabled and this is the SDK's process;
            // exceptions here are swallowed.
            if (!SdkLauncher.isSdkEnabled(context) && SdkLauncher.isInSdkProcess(context, false)) {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        } catch (ignored: Exception) { }
    }

    /**
     * A null process list counts as main, and an empty one as not main. Every running process is
     * checked, not only the current one. A process counts if its name contains the package name
     * but neither the service_name nor the heartbeat_name resource string.
     */
    private fun isMainProcess(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = (activityManager).runningAppProcesses ?: return true
        if (runningProcesses.isEmpty()) return false
        for (processInfo in runningProcesses) {
            if(processInfo.processName.contains(context.packageName)
                && !processInfo.processName.contains(context.getString(R.string.service_name))
                && !processInfo.processName.contains(context.getString(R.string.heartbeat_name))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Both the registration listener and the SIM check can reach this method, and nothing here
     * stops the client id from being sent more than once.
     */
    private fun notifyInitialized() {
        Logger.info("Notify Sdk is initialized")
        if(isMainProcess()) {
            initErrorHandler.sendClientId()
        }
    }
}
