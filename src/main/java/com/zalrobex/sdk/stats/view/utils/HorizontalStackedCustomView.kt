/*
 * Draws a horizontal bar split into colored segments, each as wide as its layer's share of the
 * total. Each constructor inflates a layout that holds the LinearLayout container. setRawData then
 * sums the segments, rebuilds one colored child per layer tagged with its segment value, and sizes
 * every child through updateWidth. Widths come from the pixel width the caller passes in, not from
 * the view's measured size, so setRawData must be called again whenever that width changes.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zalrobex.sdk.stats.ResourceIds
import kotlin.math.max

class HorizontalStackedCustomView : FrameLayout {

    /**
     * One entry of the bar: color fills its part, and segment is its weight against the sum of all
     * layers.
     */
    interface Layer {
        val color: Int
        val segment: Long
    }

    /**
     * Resolved lazily from the inflated layout, so it must not be read before the constructor's
     * inflate call.
     */
    private val container: LinearLayout by lazy {
        findViewById<LinearLayout>(ResourceIds.id.container)
    }

    /**
     * The match-parent frame params are placeholders; updateWidth replaces them with LinearLayout
     * params once the child sits in the container.
     */
    private fun createLayerView(
        layer: Layer,
        context: Context
    ) = FrameLayout(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        setBackgroundColor(layer.color)
        setWillNotDraw(false)
    }

    /**
     * Draw visible layers on screen
     */
    private fun drawLayers() {
        // Every child must carry a Long tag, which setRawData sets to the layer's segment; any
        // other tag makes the cast throw.
        container.apply {
            repeat(childCount) {
                val v = getChildAt(it)
                val segment = v.tag as Long
                updateWidth(v, segment)
            }
        }
    }

    private var containerWidth:Int = 0
    private var totalSegmentSize: Long = 0

    /**
     * Both steps use integer math, so small shares round down: segments 1 and 2 (total 3) give 33%
     * and 66%, which at 300 px become 99 px and 198 px and leave 3 px empty. A zero total is
     * replaced by 1, so the division cannot fail.
     */
    private fun updateWidth(view: View, segment: Long) {

        // Calculate percentage
        val percentage = (segment * 100) / (max(1L, totalSegmentSize))

        // Apply percentage to width
        val width = (containerWidth * percentage) / 100

        view.layoutParams = LinearLayout.LayoutParams(
            width.toInt(), LayoutParams.MATCH_PARENT
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Inflates the layout into this view. Reading container forces its lookup, and
     * setWillNotDraw(false) lets onDraw run for a FrameLayout; the other two constructors repeat
     * the same steps.
     */
    constructor(context: Context) : super(context) {
        (getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(
            ResourceIds.layout.horizontal_stacked_custom_view,
            this,
            true
        )
        container
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        (getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(
            ResourceIds.layout.horizontal_stacked_custom_view,
            this,
            true
        )
        container
        setWillNotDraw(false)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        (getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(
            ResourceIds.layout.horizontal_stacked_custom_view,
            this,
            true
        )
        container
        setWillNotDraw(false)
    }

    /**
     * Rebuilds the bar from scratch on every call; an empty dataset leaves a total of 0 and no
     * children.
     */
    fun setRawData(dataset: List<Layer>, containerWidth: Int) {
        this.containerWidth = containerWidth

        // Calculate total sample size
        var total: Long = 0
        if (dataset.isNotEmpty()) for (i in dataset.size - 1 downTo 0) {
            total += dataset[i].segment
        }
        this.totalSegmentSize = total

        // Remove old layer
        container.removeAllViewsInLayout()

        // Create layer from scratch for given dataset
        dataset.forEach { layer ->
            val v = createLayerView(layer, context)
            v.tag = layer.segment
            container.addView(v)
        }

        // Reset all views
        repeat(container.childCount){
            // Widths start at 0 here, and drawLayers then assigns the proportional ones from each
            // child's tag.
            updateWidth(container.getChildAt(it), 0)
        }

        // Redraw view layers
        drawLayers()

        // Force API to make redraw
        invalidate()
    }

}
