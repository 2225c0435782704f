/*
 * Builds the top bar for a chart screen by handing TopBar the title, the navigation callback, two
 * action buttons and a breadcrumb-style text slot. The caller owns filtersVisible: the bar only
 * reflects it, so onFilterClick must flip that state for the filter arrow to turn. The legend and
 * filter buttons only forward their clicks. The text slot shows a slash tinted with color, then
 * the section name.
 */
package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.util.MyAnimation

@Composable
fun ChartsTopBar(
    title: String,
    section: String,
    color: Color,
    filtersVisible: Boolean,
    onNavigationClick: () -> Unit,
    onLegendClick: () -> Unit,
    onFilterClick: () -> Unit
) {
    // The section name is limited to one line with an ellipsis, so a long name cannot push the
    // action buttons out of the bar.
    TopBar(
        title = title,
        onNavIconClick = onNavigationClick,
        actions = {
            IconButton(onClick = onLegendClick) {
                // This icon is tinted onBackground because the plain IconButton has no container.
                // The filter button beside it gets a primary container, and its icon inherits
                // onPrimary from that button's colors.
                Icon(
                    imageVector = Icons.Outlined.Palette,
                    contentDescription = stringResource(id = R.string.test_top_bar_legend_button),
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
            FilledIconButton(
                onClick = onFilterClick,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                // The angle animates to 180 when filters are shown and to 0 otherwise, so the down
                // arrow points up while the filter panel is open. If filtersVisible changes
                // mid-animation, the animation retargets from the current angle rather than
                // jumping.
                val buttonAngel by animateFloatAsState(
                    targetValue = if (filtersVisible) 180f else 0f,
                    animationSpec = MyAnimation.filtersAnimationFloat,
                    label = ""
                )
                Icon(
                    Icons.Outlined.KeyboardArrowDown,
                    contentDescription = stringResource(id = R.string.cd_filter_button),
                    modifier = Modifier.rotate(buttonAngel)
                )
            }
        },
        text = {
            Text(
                text = "/",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = color,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = section,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    )
}
