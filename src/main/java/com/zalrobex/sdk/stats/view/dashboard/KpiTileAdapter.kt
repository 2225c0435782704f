/*
 * Adapts a list of KpiStat tiles to a RecyclerView. Each holder inflates one tile view, binds its
 * icon, title and card color, and forwards clicks to the given callback. A position gets a
 * slide-in animation only the first time it is bound going forward. The animation's duration grows
 * with position, so the tiles appear staggered.
 */
package com.zalrobex.sdk.stats.view.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.R

class KpiTileAdapter(
    private val dataList: List<KpiStat>,
    private val callback: (KpiStat) -> Unit,
    private val loadAnimationDurationInMillis: Int = 500,
    private val loadAnimationOffsetDurationInMillis: Int = 200) : RecyclerView.Adapter<KpiTileAdapter.KpiTileHolder>() {

    /**
     * Highest position animated so far. It starts at -1, so position 0 animates on its first bind.
     */
    private var lastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KpiTileHolder {
        return KpiTileHolder(parent, callback)
    }

    override fun getItemCount(): Int { return dataList.size }

    override fun onBindViewHolder(holder: KpiTileHolder, position: Int) {
        holder.bind(dataList[position])
        // Scrolling back re-binds lower positions without animating them again.
        if (position > lastPosition) {
            holder.animate(calculateDuration(position))
            lastPosition = position
        }
    }

    /**
     * The integer division happens before the offset is added. With the defaults and 14 items,
     * position 7 gives 200 + 3500/14 = 450 ms, and position 0 gives 200 ms.
     */
    private fun calculateDuration(position: Int): Long {
        return (loadAnimationOffsetDurationInMillis + position * loadAnimationDurationInMillis / itemCount).toLong()
    }

    class KpiTileHolder(
        parent: ViewGroup,
        private val onClick: (KpiStat) -> Unit,
        view :View = LayoutInflater.from(parent.context).inflate(R.layout.tile_view, parent, false)
    ): RecyclerView.ViewHolder(view) {

        private val icon = view.findViewById<ImageView>(R.id.tileIcon)
        private val title = view.findViewById<TextView>(R.id.tileTitle)
        private val background = view.findViewById<CardView>(R.id.tileCardView)

        /**
         * Each call loads a new Animation, so the duration set here does not affect other tiles.
         */
        fun animate(duration: Long) {
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.slide_in_bottom).apply {
                this.duration = duration
            }

            itemView.startAnimation(animation)
        }

        fun bind(kpiStat: KpiStat) {
            icon.setImageResource(kpiStat.logoResourceId)
            title.setText(kpiStat.nameResourceId)
            background.setCardBackgroundColor(ContextCompat.getColor(itemView.context, kpiStat.backgroundColorResourceId))
            // The listener is replaced on every bind, so a recycled holder reports the tile it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                onClick(kpiStat)
            }
        }
    }
}
