/*
 * Turns the events of a SubscriptionEventSource into a MultiSimEventStat of ServiceStateStat. Each
 * raw event is cast to ConnectionDelegates and wrapped in a SimEventStatImpl. That wrapper builds
 * its service state and its SimStat from the same ConnectionDelegates, each on first access. The
 * list of wrappers is built only when events is first read and is reused afterwards. toString
 * reports the source rather than the wrappers.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.sim.SimStat
import com.zalrobex.sdk.stats.domain.sim.SimStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SimEventStat
import com.zalrobex.utils.date.WeplanDate

class MultiSimEventStatImpl(
    private val sdkEvent: SubscriptionEventSource
) : MultiSimEventStat<ServiceStateStat> {

    /**
     * The source is read only once, so events added to it later never show up in this list. If any
     * event is not a ConnectionDelegates, the cast throws a ClassCastException on the first read
     * of events, not at construction.
     */
    private val eventsLazy = lazy {
        sdkEvent.getEvents().map { toSimEventStat(it as ConnectionDelegates) }
    }

    private fun loadEvents(): List<SimEventStat<ServiceStateStat>> = eventsLazy.value
    private fun toSimEventStat(subscriptionInfo: ConnectionDelegates): SimEventStat<ServiceStateStat> {
        return SimEventStatImpl(subscriptionInfo)
    }

    override val events: List<SimEventStat<ServiceStateStat>>
        get() = loadEvents()

    /**
     * This delegates to sdkEvent, so printing the object never triggers the lazy event load or the
     * cast.
     */
    override fun toString(): String {
        return sdkEvent.toString()
    }

    /**
     * Wraps one ConnectionDelegates; the service state and SIM info are each built once on first
     * access, while date is read on every call.
     */
    class SimEventStatImpl(
        private val subscriptionInfo: ConnectionDelegates
    ) : SimEventStat<ServiceStateStat> {

        private val serviceStateLazy = lazy {
            // The subscription id and the cell identity come from the same wrapped object, so the
            // service state always describes this one subscription.
            subscriptionInfo.toSimServiceStateStat(
                simSubscriptionId = subscriptionInfo.snapshot.subscriptionId,
                identity = subscriptionInfo.cellIdentity
            )
        }

        private val simInfoLazy = lazy {
            // Because SimStatImpl is created here, its captured simState reflects the snapshot at
            // the first read of simInfo, not at the time the wrapper was built.
            SimStatImpl(subscriptionInfo)
        }

        private fun loadEvent(): ServiceStateStat = serviceStateLazy.value
        private fun loadSimInfo(): SimStat = simInfoLazy.value

        override val event: ServiceStateStat
            get() = loadEvent()
        override val date: WeplanDate
            get() = subscriptionInfo.date
        override val simInfo: SimStat
            get() = loadSimInfo()

        override fun toString(): String {
            return subscriptionInfo.toString()
        }
        
        class SimStatImpl(private val subscriptionInfo: ConnectionDelegates) : SimStat {
            // The SIM state is captured once; the other values are read on each access
            override val simState: SimStateStat = SimStateStat.parseFromAndroid(subscriptionInfo.snapshot.simState.index)
            override val carrierName: String
                get() = subscriptionInfo.snapshot.carrierName
            override val countryIso: String
                get() = subscriptionInfo.snapshot.countryIso
            override val displayName: String
                get() = subscriptionInfo.snapshot.displayName
            override val mcc: Int
                get() = subscriptionInfo.snapshot.mcc
            override val mnc: Int
                get() = subscriptionInfo.snapshot.mnc
            override val slotIndex: Int
                get() = subscriptionInfo.snapshot.slotIndex
            override val subscriptionId: Int
                get() = subscriptionInfo.snapshot.subscriptionId
            override val tintColor: Int
                get() = subscriptionInfo.snapshot.tintColor
        }
    }

}
