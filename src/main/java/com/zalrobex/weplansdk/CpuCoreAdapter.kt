/*
 * Shows each SignalQuality entry as one RecyclerView row of CPU core figures. submitCores swaps in
 * a new list sorted by unknownLevel and redraws every row. onCreateViewHolder inflates
 * cpu_core_item for each holder, and bind writes an index label, the min, current and max
 * frequencies, a percentage with a matching progress bar, and a temperature taken from
 * getNullableLevel.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R

class CpuCoreAdapter: RecyclerView.Adapter<CpuCoreAdapter.CpuCoreHolder>() {

    /**
     * Orders entries by unknownLevel ascending, so rows follow that index rather than the input
     * order.
     */
    class CpuCoreComparator: Comparator<SignalQuality> {
        override fun compare(first: SignalQuality, second: SignalQuality): Int {
            return compareValues(first.unknownLevel, second.unknownLevel)
        }
    }

    private val cores = arrayListOf<SignalQuality>()

    class CpuCoreHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.cpu_core_item, parent, false)
    ) : RecyclerView.ViewHolder(view) {

        private val cpuIndexView: TextView = itemView.findViewById(R.id.cpuIndex)
        private val minFreqView: TextView = itemView.findViewById(R.id.cpuMinFreq)
        private val currentFreqView: TextView = itemView.findViewById(R.id.cpuCurrentFreq)
        private val maxFreqView: TextView = itemView.findViewById(R.id.cpuMaxFreq)

        private val percentageView: TextView = itemView.findViewById(R.id.cpuPercentage)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.coreCpuProgress)

        private val tempView: TextView = itemView.findViewById(R.id.cpuTemp)

        fun bind(cpuCore: SignalQuality) {
            // Labels are one-based: an unknownLevel of 0 shows as Core 1.
            cpuIndexView.text = "Core ${cpuCore.unknownLevel + 1}"
            minFreqView.text = cpuCore.min.formatMhz()
            currentFreqView.text = cpuCore.level.formatMhz()
            maxFreqView.text = cpuCore.max.formatMhz()

            // toInt truncates the percentage, so the text and the progress bar always show the
            // same whole number.
            val cpuPercentage = cpuCore.getPercentage().toInt()
            percentageView.text = "$cpuPercentage%"
            progressBar.progress = cpuPercentage

            // A null temperature clears tempView and returns here.
            val cpuTemp = cpuCore.getNullableLevel() ?: run {
                tempView.text = ""
                return
            }
            // The value is divided by 1000 before it is shown with a degree sign.
            tempView.text = "${cpuTemp/1000}º"
        }

        // Integer division drops the remainder: 1804800 becomes 1804MHz.
        private fun Int.formatMhz(): String {
            return "${this / 1000}MHz"
        }

    }

    /**
     * Replaces the whole list and then signals a full data change, so every visible row binds
     * again. The annotation silences the lint warning about that call.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitCores(currentCoreInfoStatusList: List<SignalQuality>) {
        cores.clear()
        cores.addAll(
            currentCoreInfoStatusList
                .sortedWith(CpuCoreComparator())
        )
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CpuCoreHolder {
        return CpuCoreHolder(parent)
    }

    override fun onBindViewHolder(holder: CpuCoreHolder, position: Int) {
        holder.bind(cores[position])
    }

    override fun getItemCount(): Int {
        return cores.size
    }
}
