/*
 * Binds to the service class named by serviceProvider and talks to it through Android Messengers.
 * requestSdkAction sends action messages whose replyTo is a local handler. Replies come back to
 * DataServiceHandler, which either runs the queued one-shot callbacks for an action or passes
 * events to listeners of the matching type. SdkServiceConnection stores the service messenger and
 * connected flag when the service connects, sends Init, then calls stop(), which starts the
 * service. On disconnect it clears both, so later actions run their callbacks locally without
 * reaching the service.
 */
package com.zalrobex.weplansdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.gateway.SdkAuthEvent
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.gateway.SdkCrashEvent
import com.zalrobex.sdk.core.gateway.SdkEvent
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.sdk.core.gateway.SdkInitEvent
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger

/**
 * The lifecycle methods do not do what their names suggest: refresh() binds, restart() stops the
 * service, stop() starts it and start() unbinds.
 */
class DataServiceManager(myContext: Context, private val serviceProvider: BackServiceLauncher) :
    SdkController2,
    SdkCommunicator {

    private var serviceMessenger: Messenger? = null
    /**
     * The application context is kept so that binding and starting are not tied to the lifecycle
     * of the caller's context.
     */
    private var context: Context = myContext.applicationContext

    /**
     * Holds an empty list for every SdkAction value, so the `?.add` in requestSdkAction finds a
     * list for any action.
     */
    private val actionListeners = createActionListenerMap()
    /**
     * Handler() binds to the Looper of the constructing thread, so this manager must be created on
     * a thread that has one; service replies are handled there.
     */
    private val responseMessenger = Messenger(DataServiceHandler(this))
    private val eventListeners = mutableListOf<SdkEventListener<Any>>()
    private val serviceConnection: SdkServiceConnection = SdkServiceConnection(context, this)
    /**
     * Written only by SdkServiceConnection: true after a successful connect, false after
     * onServiceDisconnected.
     */
    private var connected = false

    /**
     * BIND_AUTO_CREATE creates the service if needed; the outcome arrives later in
     * serviceConnection, and only thrown exceptions are handled here.
     */
    @Synchronized
    override fun refresh() {
        Logger.tag("BrokenSdk").info("Binding Sdk")
        val intent = Intent(context, serviceProvider.getServiceClass())
        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Logger.error(e, "Service couldn't be binded")
        }
    }

    @Synchronized
    override fun restart() {
        Logger.tag("BrokenSdk").info("Stop Sdk")
        try {
            val intent = Intent(context, serviceProvider.getServiceClass())
            context.stopService(intent)
        } catch (e: IllegalArgumentException) {
            Logger.error(e, "Error trying to Stop ${serviceProvider.getServiceClass().simpleName}")
        }
    }

    /**
     * There is no try here, so a failing startService propagates to the caller; when called from
     * onServiceConnected, that method's catch logs it.
     */
    @Synchronized
    override fun stop() {
        Logger.tag("BrokenSdk").info("Start Sdk")
        val intent = serviceProvider.createIntent(context)
        Logger.tag("targetSdk").info("Starting service as a background service")
        context.startService(intent)
    }

    /**
     * Unbinding does not reset connected or serviceMessenger; they are cleared only in
     * onServiceDisconnected. An IllegalArgumentException, thrown when nothing is bound, is logged.
     */
    @Synchronized
    override fun start() {
        try {
            Logger.tag("BrokenSdk").info("Unbinding Sdk")
            context.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            Logger.error(e, "Error trying to Unbind ${serviceProvider.getServiceClass().simpleName}")
        }
    }

    /**
     * Reflects the last connection callback, not whether the service process is alive.
     */
    override fun isRunning(): Boolean {
        return connected
    }

    override fun addSdkEventListener(eventListener: SdkEventListener<Any>) {
        if (eventListeners.contains(eventListener).not()) {
            eventListeners.add(eventListener)
        }
    }

    override fun addSdkInitEventListener(listener: SdkEventListener<SdkInitEvent>) {
        super<SdkController2>.addSdkInitEventListener(listener)
    }

    override fun removeSdkEventListener(eventListener: SdkEventListener<Any>) {
        if (eventListeners.contains(eventListener)) {
            eventListeners.remove(eventListener)
        }
    }

    override fun removeSdkInitEventListener(listener: SdkEventListener<SdkInitEvent>) {
        super<SdkController2>.removeSdkInitEventListener(listener)
    }

    /**
     * The message's what is the action code, and replyTo makes the service answer through
     * DataServiceHandler.
     */
    override fun requestSdkAction(sdkAction: SdkAction, arg1: Int, arg2: Int) {
        val message = Message.obtain(null, sdkAction.code).apply {
            replyTo = responseMessenger
            this.arg1 = arg1
            this.arg2 = arg2
        }
        try {
            // The elvis branch runs when serviceMessenger is null (or the send evaluates to null),
            // so queued callbacks for this action fire immediately instead of waiting for a reply.
            serviceMessenger?.sendMessageSafely(message) ?: run {
                notifyActionListeners(message)
            }
        } catch (e: DeadObjectException) {
            Logger.error(e, "Error trying to send SdkAction message")
        }
    }

    override fun requestSdkAction(sdkAction: SdkAction, arg1: Int, arg2: Int, sdkActionListener: () -> Unit) {
        // The callback is queued before sending, so it runs on the reply or on the local fallback,
        // whichever happens first.
        actionListeners[sdkAction]?.add(sdkActionListener)
        requestSdkAction(sdkAction, arg1, arg2)
    }

    private fun createActionListenerMap(): MutableMap<SdkAction, MutableList<() -> Unit>> {
        return hashMapOf<SdkAction, MutableList<() -> Unit>>().apply {
            SdkAction.values().forEach {
                put(it, arrayListOf())
            }
        }
    }

    /**
     * Runs every queued callback for the action whose code equals message.what, then clears the
     * list, so each callback fires at most once.
     */
    private fun notifyActionListeners(message: Message) {
        actionListeners[SdkAction.get(message.what)]?.let { list ->
            list.forEach {
                it()
            }
            list.clear()
        }
    }


    class DataServiceHandler(private val manager: DataServiceManager) : Handler() {

        override fun handleMessage(msg: Message) {
            // Any what value that is not a known SdkEvent maps to Unknown and is treated as an
            // action reply.
            when (SdkEvent.get(msg.what)) {
                SdkEvent.Unknown -> manager.notifyActionListeners(msg)
                SdkEvent.Crash -> manager.eventListeners.filter { it.type == SdkEvent.Crash }
                    .forEach {
                        // Only crash listeners receive the message's Bundle; Init and Auth
                        // listeners get just the mapped arg1 event and arg2.
                        it.onNewEvent(SdkCrashEvent.get(msg.arg1), msg.arg2, msg.data)
                    }
                SdkEvent.Init -> manager.eventListeners.filter { it.type == SdkEvent.Init }
                    .forEach {
                        it.onNewEvent(SdkInitEvent.get(msg.arg1), msg.arg2)
                    }
                SdkEvent.Auth -> manager.eventListeners.filter { it.type == SdkEvent.Auth }
                    .forEach {
                        it.onNewEvent(SdkAuthEvent.get(msg.arg1), msg.arg2)
                    }
                else -> {}
            }
        }

    }

    class SdkServiceConnection(private val context: Context, private val manager: DataServiceManager) :
        ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger.info("OnServiceConnected")
            // The cast to SdkService.BoundService requires a local binder; a failed cast or any
            // other failure in this block is only logged, which leaves connected false.
            try {
                (service as SdkService.BoundService).getService().safeStart(context.applicationContext)
                manager.serviceMessenger = Messenger(service.getBinder())
                manager.connected = true
                manager.serviceMessenger?.let {
                    // Init is sent with replyTo set so the service's Init events reach the
                    // registered listeners.
                    val message = Message.obtain(null, SdkAction.Init.code).apply {
                        replyTo = manager.responseMessenger
                    }
                    it.sendMessageSafely(message)
                }
                // Starting the service after binding keeps it alive as a started service once it
                // is unbound.
                manager.stop()
            } catch (e: Exception) {
                Logger.error(e, "Error binding service")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.info("On Service Disconnected [${name.shortClassName}]")
            manager.connected = false
            // With the messenger gone, requestSdkAction falls back to running callbacks locally.
            manager.serviceMessenger = null
        }
    }
}
