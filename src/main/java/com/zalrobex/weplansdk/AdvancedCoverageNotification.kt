/*
 * Shows the data subscription's voice coverage as a notification: the small icon follows
 * voiceCoverage, and a custom view holds seven coverage views padded to fixed percentage widths of
 * the screen. voiceCoverage starts from the detector's current snapshot during construction. start
 * registers a listener that passes data-subscription events to updateCoverage, which calls
 * notifyListeners only when the coverage changes, and stop removes that listener. getExtra builds
 * a fresh Notification from the current state on every call.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.RemoteViews
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

class AdvancedCoverageNotification(
    private val context: Context,
    eventDetectorProvider: EventDataProvider = context.getStorage()
) : NotificationSourceBase(SdkNotificationKind.AdvancedCoverage) {

    private val currentData: SimRepository by lazy {
        eventDetectorProvider.getServiceStateDetector()
    }

    /**
     * Lazy, so start and stop pass the same instance. Events whose latest entry is not a
     * ConnectionDelegates, or is not on the data subscription, are dropped.
     */
    private val listener: NamedEventListener<SubscriptionEventSource> by lazy {
        object : NamedEventListener<SubscriptionEventSource> {
            override fun onNewEvent(event: SubscriptionEventSource) {
                Logger.info("On New service state event")
                (event.latestEvent as? ConnectionDelegates)?.run {
                    if (getSubscription().isDataSubscription) {
                        updateCoverage(this)
                    }
                }
            }
        }
    }

    private var voiceCoverage: CoverageType2
    private var operatorName: String = ""
    private var slotIndex: Int = 0

    /**
     * Reading currentData here forces the lazy detector lookup during construction. With no
     * snapshot or no data-subscription cell the value is COVERAGE_UNKNOWN, and among several
     * data-subscription cells the first one wins.
     */
    init {
        // Take the voice coverage of the data subscription, if any
        val cells = currentData.currentData?.events
        val activeCell = cells?.firstOrNull { it.getSubscription().isDataSubscription }
        voiceCoverage = activeCell?.voiceCoverage ?: CoverageType2.COVERAGE_UNKNOWN
    }

    override fun getExtra(channelId: String): Notification {
        val windowWidth = screenWidth()

        val coverageView =
            RemoteViews(context.packageName, R.layout.notification_coverage_layout)

        // Widths are cumulative in the order 5G, 4G, 3G, 2G, limited, null, off, so with shares
        // 25, 50, 10, 9, 1, 3, 2 the edges fall at 25, 75, 85, 94, 95, 98 and 100 percent. Each
        // share is truncated to Int on its own, so the total can fall short: at width 333 the
        // shares are 83, 166, 33, 29, 3, 9, 6, which sum to 329.
        val c5gWidth = coverageWidth(CoverageType2.COVERAGE_5G)
        val c4gWidth = c5gWidth + coverageWidth(CoverageType2.COVERAGE_4G)
        val c3gWidth = c4gWidth + coverageWidth(CoverageType2.COVERAGE_3G)
        val c2gWidth = c3gWidth + coverageWidth(CoverageType2.COVERAGE_2G)
        val limitedWidth = c2gWidth + coverageWidth(CoverageType2.COVERAGE_LIMITED)
        val noService = limitedWidth + coverageWidth(CoverageType2.COVERAGE_NULL)
        val offWidth = noService + coverageWidth(CoverageType2.COVERAGE_OFF)

        // Right padding is the width left after each cumulative edge, so each view's content ends
        // at that edge: at 1000 px the paddings are 750, 250, 150, 60, 50, 20 and 0.
        coverageView.setViewPadding(
            R.id.coverage5g,
            0,
            0,
            windowWidth - c5gWidth,
            0
        )
        coverageView.setViewPadding(
            R.id.coverage4g,
            0,
            0,
            windowWidth - c4gWidth,
            0
        )
        coverageView.setViewPadding(
            R.id.coverage3g,
            0,
            0,
            windowWidth - c3gWidth,
            0
        )
        coverageView.setViewPadding(
            R.id.coverage2g,
            0,
            0,
            windowWidth - c2gWidth,
            0
        )
        coverageView.setViewPadding(
            R.id.coverageLimited,
            0,
            0,
            windowWidth - limitedWidth,
            0
        )
        coverageView.setViewPadding(
            R.id.coverageNull,
            0,
            0,
            windowWidth - noService,
            0
        )
        coverageView.setViewPadding(
            R.id.coverageOff,
            0,
            0,
            windowWidth - offWidth,
            0
        )

        // VISIBILITY_SECRET hides it on the lock screen, and the icon reflects voiceCoverage as it
        // stands at the time of this call.
        return with(Notification.Builder(context, channelId)) {
            setStyle(Notification.DecoratedCustomViewStyle())
            setCustomContentView(coverageView)
            setSmallIcon(coverageIcon(voiceCoverage))
            setChannelId(channelId)
            setVisibility(Notification.VISIBILITY_SECRET)
            setCategory(Notification.CATEGORY_SERVICE)
            setChannelId(channelId)
            this.build()
        }
    }

    private fun coverageIcon(coverage: CoverageType2): Int {
        return when (coverage) {
            CoverageType2.COVERAGE_UNKNOWN -> R.drawable.sdk_coverage_unknown
            CoverageType2.COVERAGE_OFF -> R.drawable.sdk_coverage_off
            CoverageType2.COVERAGE_NULL -> R.drawable.sdk_coverage_null
            CoverageType2.COVERAGE_2G -> R.drawable.sdk_coverage_2g
            CoverageType2.COVERAGE_3G -> R.drawable.sdk_coverage_3g
            CoverageType2.COVERAGE_4G -> R.drawable.sdk_coverage_4g
            CoverageType2.COVERAGE_5G -> R.drawable.sdk_coverage_5g
            CoverageType2.COVERAGE_LIMITED -> R.drawable.sdk_coverage_limited
            CoverageType2.COVERAGE_SIM_UNAVAILABLE -> R.drawable.sdk_coverage_unknown
            CoverageType2.COVERAGE_ON_UNKNOWN -> R.drawable.sdk_coverage_unknown
        }
    }

    /**
     * The shares total 100, and the three unknown states get 0, so they take no width.
     */
    private fun coveragePercentage(coverage: CoverageType2): Double {
        return when (coverage) {
            CoverageType2.COVERAGE_LIMITED -> 1
            CoverageType2.COVERAGE_OFF -> 2
            CoverageType2.COVERAGE_NULL -> 3
            CoverageType2.COVERAGE_UNKNOWN,
            CoverageType2.COVERAGE_SIM_UNAVAILABLE,
            CoverageType2.COVERAGE_ON_UNKNOWN -> 0
            CoverageType2.COVERAGE_2G -> 9
            CoverageType2.COVERAGE_3G -> 10
            CoverageType2.COVERAGE_4G -> 50
            CoverageType2.COVERAGE_5G -> 25
        }.toDouble()
    }

    /**
     * The default argument queries the display again on each call.
     */
    private fun coverageWidth(coverage: CoverageType2, windowWidth: Int = screenWidth()): Int {
        val percentage = coveragePercentage(coverage)
        val width = (windowWidth * percentage / 100).toInt()

        Logger.info("TotalWidth: $windowWidth, percentage: $percentage, width: $width, coverage: $coverage")

        return width
    }

    /**
     * DENSITY_DEFAULT is 160, so at 480 dpi one dp is 3 px.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * operatorName keeps its old value when no short name is present, and slotIndex is overwritten
     * on every event. Listeners are notified only when the voice coverage differs from the stored
     * value.
     */
    private fun updateCoverage(activeCell: ConnectionDelegates) {
        val coverage = activeCell.voiceCoverage

        activeCell.cellIdentity?.operatorNameShort?.let {
            operatorName = it
        }

        slotIndex = activeCell.getSubscription().slotIndex

        if (voiceCoverage != coverage) {
            voiceCoverage = coverage
            notifyListeners()
        }
    }

    /**
     * Display width in pixels minus 68 dp, never below 0: on a 1080 px wide, 480 dpi screen, 68 dp
     * is 204 px, leaving 876.
     */
    private fun screenWidth(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return max(
            0f,
            point.x.toFloat() - dpToPx(68f)
        ).toInt()
    }

    /**
     * Events reach updateCoverage only between start and stop; before start the coverage stays at
     * the snapshot taken during construction.
     */
    override fun start() {
        Logger.info("Start Advanced Coverage")
        currentData.addListener(listener)
    }

    override fun stop() {
        Logger.info("Stop Advanced Coverage")
        currentData.removeListener(listener)
    }
}
