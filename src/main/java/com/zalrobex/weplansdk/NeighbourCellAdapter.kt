/*
 * Feeds a RecyclerView with neighbour cells, each shown by a NeighbourCellViewHolder. updateCells
 * replaces the whole list with a sorted copy and redraws every row. onBindViewHolder casts each
 * holder and binds the item at its position.
 */
package com.zalrobex.weplansdk

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.utils.logger.Logger

internal class NeighbourCellAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CellItem(
        val cell: NeighbourCell,
        val info: CellConnectionInfo
    )

    /**
     * Backing list for every row. getItemCount and bindItem read it, and only updateCells changes
     * it.
     */
    private val cellItems = arrayListOf<CellItem>()

    private var cells = emptyList<NeighbourCell>()
    private var defaultInfo = CellInfo2.PrimaryCellInfo()

    fun bindItem(holder: NeighbourCellViewHolder, i: Int) {
        /**
         * i must be below getItemCount, or the list lookup throws.
         */
        val item: CellItem = cellItems[i]
        holder.bind(item.cell, item.info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NeighbourCellViewHolder {
        return NeighbourCellViewHolder(parent)
    }

    fun updateCells(neighbouringCellList: List<NeighbourCell>) {
        // Clearing first keeps only the new cells, so an empty input leaves no rows.
        cellItems.clear()

        // The last sort is the primary order: rank descending, then channel, then kind
        val newItems = neighbouringCellList
            .sortedBy { it.identity.kind }
            .sortedBy { it.identity.channel }
            .sortedByDescending { it.identity.rank }
            .map { CellItem(it, it.metadata) }

        cellItems.addAll(newItems)

        Logger.info("Updating cells: ${neighbouringCellList.size}")

        // Signals a full data change, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return cellItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates NeighbourCellViewHolder
        // instances.
        bindItem(holder as NeighbourCellViewHolder, position)
    }

}
