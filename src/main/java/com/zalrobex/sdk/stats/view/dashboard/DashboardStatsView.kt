/*
 * A frame layout that inflates its own child layout in each of its three constructors and shows
 * the KPI tiles in a grid RecyclerView. The column count and the tile list are read from the
 * KpiStat companion when initStats runs. Tapping a tile opens that tile's activity only while the
 * user is opted in according to UserStatsManager.
 */
package com.zalrobex.sdk.stats.view.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.user.UserStatsManager

open class DashboardStatsView : FrameLayout {

    /**
     * Lazy, so the lookup happens after the constructor has inflated the layout. The span count is
     * fixed on first access, so later changes to KpiStat.columns do not reach a grid already
     * built.
     */
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.dashboardRecyclerView)
            .apply {
                layoutManager = GridLayoutManager(context, KpiStat.columns)
            }
    }

    /**
     * When opt-in is off, the tap is dropped silently and no message is shown.
     */
    private val onTileClicked = { kpiStat : KpiStat ->
        if (isSdkEnabled()) {
            ContextCompat.startActivity(context, Intent(context, kpiStat.clazz), null)
        }
    }


    @SuppressLint("InflateParams")
    constructor(context: Context) : super(context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dashboard_stats_view, this, true)
    }

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dashboard_stats_view, this, true)
    }

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dashboard_stats_view, this, true)
    }

    internal fun isSdkEnabled(): Boolean {
        return UserStatsManager.currentExtraData.isOptIn
    }

    fun initStats() {
        // Uses the item list as it is at call time. Calling again installs a fresh adapter, whose
        // position counter starts over, so the tiles animate in again.
        recyclerView.adapter = KpiTileAdapter(KpiStat.items, onTileClicked)
    }
}
