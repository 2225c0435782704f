/*
 * Draws the rows of a speed test screen as colored rounded cards. ResultTestItemCard and
 * HeaderTestItemCard both hand their inputs to the private TestItemCard, which places an icon, a
 * label, a flexible gap and trailing content supplied by the caller. After layout, TestItemCard
 * records its own measured size in state. It then reuses that size for a dimming overlay shown
 * while the row is unchecked, and for the height passed to the progress bar. A shimmer strip and a
 * progress bar share the bottom 8 dp: the strip animates only while a test runs with indeterminate
 * progress, and the bar appears only while a test runs with a non-null progress.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.ui.shared.MyLinearProgressIndicator
import com.zalrobex.speedtest.ui.shared.animation.shimmerLoadingAnimation
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * Result rows pass isRunningTest as false, so neither the shimmer nor the progress bar ever
 * animates here. The only trailing content is the result text.
 */
@Composable
fun ResultTestItemCard(
    color: Color,
    label: String,
    icon: ImageVector,
    checked: Boolean,
    result: String = "",
) {
    TestItemCard(
        isHeader = false,
        backgroundColor = color,
        label = label,
        icon = icon,
        checked = checked,
        progress = null,
        isRunningTest = false,
        showIndeterminateProgress = false,
        shadowColor = Color.Transparent,
        content = {
            if (result.isNotBlank()) {
                // The result uses isNotBlank, so a whitespace-only result adds no text and the row
                // shows just the icon and label.
                Text(result, style = MaterialTheme.typography.bodyLarge)
            }
        }
    )
}

@Composable
fun HeaderTestItemCard(
    backgroundColor: Color,
    label: String,
    icon: ImageVector,
    checked: Boolean,
    showSwitch: Boolean,
    isRunningTest: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    progress: Float? = null,
    shadowColor: Color = Color.Transparent,
    showIndeterminateProgress: Boolean = false,
    result: String = ""
) {
    // The result goes on a second line under the label. For example, label Download with result 50
    // Mbps gives "Download\n50 Mbps". This check uses isNotEmpty, so a whitespace-only result
    // still adds the line break.
    val labelWithResult = if (result.isNotEmpty()) {
        "$label\n$result"
    } else {
        label
    }

    // The switch is made invisible with alpha 0 and disabled, not removed. It therefore keeps its
    // space, and the label width stays the same whether showSwitch is true or false.
    TestItemCard(
        isHeader = true,
        backgroundColor = backgroundColor,
        label = labelWithResult,
        icon = icon,
        checked = checked,
        progress = progress,
        isRunningTest = isRunningTest,
        showIndeterminateProgress = showIndeterminateProgress,
        modifier = Modifier,
        shadowColor = shadowColor,
        content = {
            Spacer(Modifier.width(8.dp))
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.alpha(if (showSwitch) 1f else 0f),
                enabled = showSwitch,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = backgroundColor,
                    checkedTrackColor = Color.White,
                    checkedBorderColor = backgroundColor,
                    uncheckedThumbColor = backgroundColor,
                    uncheckedTrackColor = Color.White,
                    uncheckedBorderColor = backgroundColor
                )
            )
        }
    )
}

/**
 * Shared layout for both row kinds. isHeader picks the larger bodyLarge label style, checked
 * controls the dimming overlay, and progress together with isRunningTest and
 * showIndeterminateProgress choose which bottom indicator appears.
 */
@Composable
private fun TestItemCard(
    isHeader: Boolean,
    backgroundColor: Color,
    label: String,
    icon: ImageVector,
    checked: Boolean,
    progress: Float?,
    isRunningTest: Boolean,
    showIndeterminateProgress: Boolean,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    shadowColor: Color,
    content: @Composable RowScope.() -> Unit
) {
    // Both sizes start at 0 dp, so on the first frame the overlay has no size and the progress bar
    // gets a height of 0. Once onGloballyPositioned writes the measured size, the state change
    // triggers a recomposition.
    var width by remember { mutableStateOf(0.dp) }
    var height by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().onGloballyPositioned { coordinates ->
            width = with(density) { coordinates.size.width.toDp() }
            // The pixel size is converted with the current density, so 1080 px at density 3
            // becomes 360 dp.
            height = with(density) { coordinates.size.height.toDp() }
        },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor, contentColor = Color.White)
    ) {
        // The modifier parameter is applied to this inner Box, not to the Card. The callers here
        // pass only the empty Modifier.
        Box(modifier) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon
                Icon(imageVector = icon, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(
                    label,
                    style = if (isHeader)
                        MaterialTheme.typography.bodyLarge
                    else
                        MaterialTheme.typography.bodyMedium,
                )
                // The weighted spacer takes all leftover width, which pushes content() to the
                // trailing edge.
                Spacer(Modifier.weight(1f))
                content()
            }

            // Shadow overlay covering the whole card while it is not checked
            if (!checked) {
                // The overlay is declared after the Row, so it draws on top of it. It uses the
                // measured card size to cover the whole card.
                Box(
                    modifier = Modifier
                        .size(width, height)
                        .background(if (isDarkTheme) MyColor.ShadowDark else MyColor.ShadowLight)
                )
            }
            // Shimmer bar at the bottom while the test runs with indeterminate progress
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .align(Alignment.BottomCenter)
                    .shimmerLoadingAnimation(isRunningTest && showIndeterminateProgress)
            )

            // Progress bar
            if (isRunningTest && progress != null) {
                // height.value passes the card height in dp as a plain Float, so a 64 dp card
                // gives 64f.
                MyLinearProgressIndicator(
                    progress, Modifier.height(8.dp).fillMaxWidth().align(Alignment.BottomCenter),
                    color = backgroundColor,
                    shadowColor = shadowColor,
                    maxHeightProgressBar = height.value
                )
            }
        }
    }
}
