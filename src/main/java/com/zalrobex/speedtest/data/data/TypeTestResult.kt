/*
 * Groups one metric's past results with the display color, name, icon and average used to show
 * them in a results list.
 */
package com.zalrobex.speedtest.data.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class TypeTestResult(
    val type: Kpi,
    val color: Color,
    val name: String,
    val units: Int,
    val icon: ImageVector?,
    val average: String,
    val resultList: List<UITestResult>,
    var expanded: MutableState<Boolean> = mutableStateOf(true)
)
