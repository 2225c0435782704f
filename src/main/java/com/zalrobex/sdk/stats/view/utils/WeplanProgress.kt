/*
 * Frame layout that inflates its own progress layout into itself and switches, through loading,
 * between a visible animated logo and a gone view.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalrobex.sdk.stats.ResourceIds

class WeplanProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout holding the image
     * view.
     */
    private val logo : ImageView by lazy { findViewById<ImageView>(ResourceIds.id.weplanProgressImageView) }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(ResourceIds.layout.weplan_progress, this, true)
    }

    /**
     * The setter does not run for the initial true, so the animation and visibility change only
     * once loading is assigned.
     */
    var loading : Boolean = true
        set(value) {
            if (value) {
                logo.startAnimation()
                this.visibility = View.VISIBLE
            } else {
                logo.stopAnimation()
                this.visibility = View.GONE
            }

            field = value
        }
}
