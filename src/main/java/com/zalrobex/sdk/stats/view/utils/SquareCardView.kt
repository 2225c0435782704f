/*
 * Card view kept square by measuring with the width constraint for both dimensions, so its height
 * follows whatever width the parent allows.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class SquareCardView : CardView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Passing widthMeasureSpec twice drops the height constraint: an exact 200 px width measures
     * the card at 200 by 200.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(
            widthMeasureSpec,
            widthMeasureSpec
        )
    }
}
