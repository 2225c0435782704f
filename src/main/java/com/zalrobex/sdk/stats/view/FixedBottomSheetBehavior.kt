/*
 * Turns a BottomSheetBehavior into a sheet that the user cannot drag. Every touch and
 * nested-scroll callback is overridden to do nothing or return false, so the sheet neither
 * intercepts touches nor reacts to scrolling or flinging of its content. Its state can still be
 * changed from code through the inherited API, because none of those methods are overridden. The
 * companion from reads the behavior from a view's CoordinatorLayout params and returns any
 * BottomSheetBehavior found there, not only this subclass.
 */
package com.zalrobex.sdk.stats.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

class FixedBottomSheetBehavior<V: View>: BottomSheetBehavior<V> {

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    /**
     * Passing null attributes leaves every setting at the parent's defaults.
     */
    constructor(context: Context): this(context, null)

    /**
     * Returning false lets every touch reach the child views, and the parent's drag handling never
     * receives them from here.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout,
                               child: V,
                               target: View,
                               velocityX: Float,
                               velocityY: Float,
                               consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout,
                                   child: V,
                                   target: View,
                                   dx: Int,
                                   dy: Int,
                                   consumed: IntArray,
                                   type: Int) {
        return
    }

    /**
     * CoordinatorLayout only sends the pre-scroll, fling and stop callbacks to behaviors that
     * accept the nested scroll here, so those overrides are a second guard.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
                                     child: V,
                                     directTargetChild: View,
                                     target: View,
                                     axes: Int,
                                     type: Int): Boolean {
        return false
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout,
                                    child: V,
                                    target: View,
                                    type: Int) {
        return
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    companion object {

        /**
         * Generics are erased at runtime, so this cast succeeds for any BottomSheetBehavior
         * whatever V is.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V: View> from(view: V): BottomSheetBehavior<V> {

            val params = view.layoutParams

            if (params !is CoordinatorLayout.LayoutParams) {
                throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            }
            // A missing behavior, or one that is not a BottomSheetBehavior, throws
            // IllegalArgumentException instead of returning null.
            return params.behavior as? BottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        }
    }
}
