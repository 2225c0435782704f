/*
 * Sends a Message to the host app through a Messenger and turns any thrown Exception into a logged
 * error and a null result.
 */
package com.zalrobex.weplansdk

import android.os.DeadObjectException
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.zalrobex.utils.logger.Logger
import java.lang.reflect.InvocationTargetException

/**
 * Returns Unit when send completes and null when it threw, so callers can check for null to detect
 * a failed send.
 */
fun Messenger.sendMessageSafely(message: Message): Unit? {
    return try {
        this.send(message)
    } catch (e: RuntimeException) {
        Logger.Log.error(e, "runEx sending message to host app. Proccess is dead?")
        null
    } catch (e: InvocationTargetException) {
        Logger.Log.error(e, "invEx sending message to host app. Proccess is dead?")
        null
    } catch (e: DeadObjectException) {
        Logger.Log.error(e, "deadEx sending message to host app. Proccess is dead?")
        null
    } catch (e: RemoteException) {
        Logger.Log.error(e, "remEx sending message to host app. Proccess is dead?")
        null
    } catch (e: Exception) {
        Logger.Log.error(e, "ex sending message to host app. Proccess is dead?")
        null
    }
}
