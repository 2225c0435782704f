/*
 * Draws a circular-clipped button that starts a test, styled from three inputs: checked,
 * testRunning and mode. It accepts clicks only when checked is true and no test is running, and
 * shows a waiting label in every other case. testScreen switches between a wrap-content layout
 * with long mode-specific labels and a full-width layout with short centred labels. The preview
 * renders the enabled manual state.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.InfiniteRotationIcon
import com.zalrobex.speedtest.ui.theme.MyAppTheme
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * Three visual states come from the flags: ready (checked and not running), running (testRunning
 * true, whatever checked is), and disabled (neither). For example, checked=true with
 * testRunning=true is treated as running, not ready.
 */
@Composable
fun StartTestButton(
    checked: Boolean,
    testRunning: Boolean,
    mode: ModeSdk,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    testScreen: Boolean = true
) {
    // One shape serves both the clip and the border, so the outline follows the clipped edge.
    val buttonShape = CircleShape
    // clip comes before background and clickable, so the fill and the click indication stay inside
    // the circle shape.
    Box(
        modifier = (if (testScreen) {
            modifier.wrapContentSize()
        } else {
            modifier.fillMaxWidth()
        })
            .clip(buttonShape)
            .background(
                if (checked && testRunning.not()) {
                    MyColor.startTestButton
                } else if (testRunning) {
                    // During a run on the test screen the fill is dropped so only the
                    // mode-coloured border shows; off the test screen the fill stays.
                    if (testScreen) MyColor.transparent else MyColor.startTestButton
                } else {
                    MyColor.disabledButton
                }
            )
            .border(
                BorderStroke(
                    1.dp,
                    if (checked && testRunning.not()) {
                        MyColor.transparent
                    } else if (testRunning) {
                        // The border is the only place the running state shows whether the run is
                        // Manual or Auto. This when has no else branch, so it must cover every
                        // ModeSdk value to compile.
                        when (mode) {
                            ModeSdk.Manual -> MyColor.startTestButton
                            ModeSdk.Auto -> MyColor.schedulerTestButton
                        }
                    } else {
                        MyColor.transparent
                    }
                ),
                buttonShape
            )
            .clickable(enabled = checked && testRunning.not(), role = Role.Button, onClick = { onClick() })
    ) {
        // The chosen padding and the extra 4.dp vertical padding add together, so the content gets
        // 8.dp more vertical room than the first padding alone.
        Row(
            modifier = Modifier
                .padding(
                    if (testScreen) {
                        ButtonDefaults.ContentPadding
                    } else {
                        PaddingValues(vertical = 4.dp, horizontal = 8.dp)
                    }
                )
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While running, a rotating refresh icon replaces the arrow; the arrow is also shown
            // in the disabled state.
            if (testRunning) {
                InfiniteRotationIcon(
                    Icons.Filled.Refresh,
                    null,
                    tint = MaterialTheme.colorScheme.primary
                )
            } else {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
            if (testScreen) {
                Spacer(modifier = Modifier.width(24.dp))
                // When running, or when not checked, the label falls back to the wait-network text
                // instead of a mode-specific start label.
                Text(
                    text = if (checked && testRunning.not()) {
                        when (mode) {
                            ModeSdk.Manual -> stringResource(id = R.string.button_start_test)
                            ModeSdk.Auto -> stringResource(id = R.string.button_run_scheduler)
                        }
                    } else stringResource(id = R.string.button_wait_network),
                    style = MaterialTheme.typography.labelLarge,
                    color = if (testRunning) MaterialTheme.colorScheme.primary else Color.Unspecified
                )
            } else {
                // The compact layout uses short start/wait labels that ignore mode, centred across
                // the full width.
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = if (checked && testRunning.not()) {
                        stringResource(id = R.string.button_start)
                    } else stringResource(id = R.string.button_wait),
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = if (testRunning) MaterialTheme.colorScheme.primary else Color.Unspecified,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun StartTestButtonPreview() {
    // The preview uses the ready state, so the button is drawn filled and clickable.
    MyAppTheme {
        StartTestButton(
            checked = true,
            testRunning = false,
            mode = ModeSdk.Manual,
            onClick = { }
        )
    }
}
