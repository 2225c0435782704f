/*
 * Stores one global data usage sample: cell identity, duration, download and upload amounts,
 * connection and network type. bind passes the sample's date to init and copies a
 * GlobalDataUsageStat in, and the getters read the copied fields back, so the entity itself serves
 * as a GlobalDataUsageStat.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

internal class GlobalDataUsageStatsEntity: BaseEntity<GlobalDataUsageStat>(), GlobalDataUsageStat {

    internal object Field {
        const val CELL_IDENTITY = "cell_identity"
        const val DURATION = "duration"
        const val DOWNLOAD = "download"
        const val UPLOAD = "upload"
        const val CONNECTION = "connection"
        const val NETWORK = "network"
    }

    /**
     * Only an identity is exposed, but a whole CellStat is kept. Before bind it is
     * CellStat.UnknownCellStat, so cellIdentity then returns that object's identity.
     */
    var localCellStat: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localDownload: DataConsumption = DataConsumption.get(0L)
    var localUpload: DataConsumption = DataConsumption.get(0L)
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localNetwork: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN

    override val cellIdentity: CellIdentityStat
        get() = localCellStat.identity

    override val duration: TimeDuration
        get() = localDuration

    override val downloadConsumption: DataConsumption
        get() = localDownload

    override val uploadConsumption: DataConsumption
        get() = localUpload

    override val connection: ConnectionStat
        get() = localConnection

    override val network: NetworkStat
        get() = localNetwork

    override fun bind(data: GlobalDataUsageStat) {
        super.init(data.date)

        // The source offers only an identity, so it is wrapped through CellStat.get with null as
        // the second argument. cellIdentity later reads it back through identity.
        localCellStat = CellStat.get(data.cellIdentity, null)
        localDuration = data.duration
        localConnection = data.connection
        localNetwork = data.network
        localUpload = data.uploadConsumption
        localDownload = data.downloadConsumption
    }
}
