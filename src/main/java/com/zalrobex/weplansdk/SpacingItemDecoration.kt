/*
 * Gives every grid item top and left spacing, and right spacing only to items that end a row.
 */
package com.zalrobex.weplansdk

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        outRect.top = spacing
        outRect.left = spacing

        // With spanCount 3, positions 2, 5 and 8 match and get right spacing.
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing
        }
    }
}
