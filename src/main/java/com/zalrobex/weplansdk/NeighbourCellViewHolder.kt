/*
 * Binds one neighbouring cell to a RecyclerView row, showing its type, cell id, channel and dBm,
 * and colours the row by the connection status passed in alongside it.
 */
package com.zalrobex.weplansdk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell

/**
 * The default view inflates the row layout without attaching it, because RecyclerView attaches
 * item views itself.
 */
internal class NeighbourCellViewHolder(parent: ViewGroup, view: View = LayoutInflater.from(parent.context).inflate(R.layout.neighbouring_cell_item, parent, false)) : RecyclerView.ViewHolder(view) {

    private val typeText = view.findViewById<TextView>(R.id.cellIdentityType)
    private val physicalIdText = view.findViewById<TextView>(R.id.cellIdentityPhysicalId)
    private val frequencyText = view.findViewById<TextView>(R.id.cellIdentityFrequency)
    private val dbmText = view.findViewById<TextView>(R.id.cellIdentityDbm)

    fun bind(neighbourCell: NeighbourCell, info: CellConnectionInfo) {
        typeText.text = neighbourCell.type.name
        physicalIdText.text = neighbourCell.identity.cellId.toString()
        frequencyText.text = neighbourCell.identity.channel.toString()
        // Shows N/A when there is no cell data or no dBm value.
        dbmText.text = neighbourCell.cellData?.dbm?.toString() ?: "N/A"

        // The colour comes from info, not from neighbourCell, and is set on every bind, so a
        // recycled row never keeps a previous colour.
        val color = when (info.cellConnectionStatus) {
            CellConnectionStatus.Primary -> Color.YELLOW
            CellConnectionStatus.Secondary -> Color.LTGRAY
            CellConnectionStatus.None,
            CellConnectionStatus.Unknown -> Color.TRANSPARENT
        }

        itemView.setBackgroundColor(color)
    }
}
