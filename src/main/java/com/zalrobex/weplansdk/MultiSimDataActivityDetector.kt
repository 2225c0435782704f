/*
 * Tracks data activity per SIM subscription and reports it as timestamped events. For each
 * subscription, createListener builds a listener that keeps the last activity it saw. It calls
 * updateStatus only when the activity changes. Each report pairs a fresh SubscriptionEvent,
 * stamped at creation, with the new activity. createEvent gives an UNKNOWN-activity event for a
 * subscription before any change is heard.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class MultiSimDataActivityDetector(
    context: Context,
    extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
) : TelephonyListenerManager(context, extendedSdkAccountEventDetector) {

    /**
     * Data activity is the only service event kind this detector asks for.
     */
    override val phoneFlags: List<ServiceEventKind> = listOf(ServiceEventKind.DataActivity)

    override fun getStatusHistory(): DataEventType {
        return DataEventType.MultiSimDataActivity
    }

    override fun createEvent(sdkSubscription: SimSubscription2): DataActivityProvider {
        val subscriptionEvent = SubscriptionEvent(sdkSubscription)
        return DataActivityEvent(subscriptionEvent, DataActivity.UNKNOWN)
    }

    override fun createListener(
        telephonyRepository: CellEnvironmentProvider,
        currentSdkSimSubscription: SimSubscription2
    ): PhoneStateListener2 {
        return object : PhoneStateListener2 {

            /**
             * Starting at UNKNOWN means an initial UNKNOWN report is dropped as no change. A
             * repeated value is dropped too, so A, A, B yields two updates.
             */
            private var currentActivity = DataActivity.UNKNOWN

            override fun onDataActivityChanged(dataActivity: DataActivity) {
                if (currentActivity != dataActivity) {
                    updateStatus(DataActivityEvent(SubscriptionEvent(currentSdkSimSubscription), dataActivity))
                    // The update runs before the field is set, so currentActivity still holds the
                    // old value while updateStatus runs.
                    currentActivity = dataActivity
                }
            }
        }
    }

    class SubscriptionEvent(private val sdkSubscription: SimSubscription2) : Timestamped {
        override val date: WeplanDate = WeplanDateUtils.now()

        override val snapshot: SimSubscription2
            get() = sdkSubscription
    }

    /**
     * The date and snapshot are taken from the wrapped event, so they match the moment that
     * SubscriptionEvent was made.
     */
    class DataActivityEvent(private val sdkSubscriptionEvent: Timestamped, private val dataActivity: DataActivity): DataActivityProvider, Timestamped {
        override fun getDataActivity(): DataActivity = dataActivity
        override val date: WeplanDate
            get() = sdkSubscriptionEvent.date
        override val snapshot: SimSubscription2
            get() = sdkSubscriptionEvent.snapshot

        override fun toString(): String {
            return "Data Activity: $dataActivity (${dataActivity.code})"
        }
    }
}
