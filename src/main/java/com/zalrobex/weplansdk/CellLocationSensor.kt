/*
 * Supplies a KPI controller that, for each SIM subscription it is asked about, builds a
 * LocationCellAcquisitionController. Each one shares the single location-cell state provider also
 * given to the base class, along with the provider holder and the context's storage. Multiple SIMs
 * are reported as supported.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CellLocationSensor(
    private val context: Context,
    private val locationCellRepository: StateProvider3 = InfoProviderHolder.getProvider(context)
        .getStateProvider3(),
) : KpiController(
    context,
    locationCellRepository
) {

    private val readers: MutableList<Any> = ArrayList()

    init {
        // The sensor list is filled once, at construction, and getReaders returns this same list
        // from then on.
        readers.addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun isMultiSimSupported(): Boolean = true

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return LocationCellAcquisitionController(
            sdkSubscription = sdkSubscription,
            telephonyRepository = telephonyRepository,
            locationRepository = locationCellRepository,
            sdkRepositoryProvider = InfoProviderHolder.getProvider(context),
            writableEventRepository = context.getStorage()
        )
    }

    override fun getReaders(): List<Any> = readers

}
