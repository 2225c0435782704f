package com.zalrobex.sdk.stats.repository.carrier

import android.content.Context
import com.zalrobex.sdk.stats.domain.carrier.CarrierRepository
import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo

class CarrierRepositoryFactory {

    companion object {
        /**
         * No carrier cell list ships with the app, so every lookup finds no tower.
         */
        fun create(context: Context): CarrierRepository {
            return object : CarrierRepository {
                override fun getCellList(cellIdList: List<String>): List<CarrierCellInfo> = emptyList()
            }
        }
    }
}
