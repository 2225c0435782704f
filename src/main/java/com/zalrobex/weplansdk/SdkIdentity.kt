/*
 * Stores an app user id through the context's storage and builds an instance id from the encoded
 * active SIM subscription. The stored name is appended after a colon when it is set.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.UUID

object SdkIdentity {

    fun Context.getStore(): NameHolder = StorageFactory2.createStorage(this)

    fun setAppUserId(context: Context, appUserId: String) {
        context.getStore().setName(appUserId)
    }

    fun setAppUserId(context: Context, appUserId: UUID) {
        setAppUserId(context, appUserId.toString())
    }

    fun getInstanceId(context: Context): String {

        val activeSim = context.createSimManager().getSimConnection().getSubscription()

        val executorName = context.getStore().getName()

        val activeSimString = AccountExtraDataConverter().encode(activeSim)
        // For example, "simcode" and "user1" give "simcode:user1"; an empty stored name returns
        // only the encoded SIM.
        return if (executorName.length > 0) {
            "$activeSimString:$executorName"
        } else {
            activeSimString
        }
    }

}
