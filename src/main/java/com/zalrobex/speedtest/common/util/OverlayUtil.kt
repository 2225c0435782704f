/*
 * Attaches two separate pointer-input handlers to a Modifier so one element reports both taps and
 * drags, each forwarded to caller callbacks that default to no-ops.
 */
package com.zalrobex.speedtest.common.util

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.draggableAndClickable(
    onDrag: (Offset) -> Unit = {},
    onDragStart: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onTap: (Offset) -> Unit = {}
): Modifier = pointerInput(Unit) {
    detectTapGestures(onTap = onTap)
}.pointerInput(Unit) {
    detectDragGestures(
        onDragStart = onDragStart,
        onDragEnd = onDragEnd,
        onDrag = { change, dragAmount ->
            change.consume()
            onDrag(dragAmount)
        }
    )
}
