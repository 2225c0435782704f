/*
 * Shows a modal error dialog for the test screen that the caller fully controls: the visible flag
 * decides whether it is composed, and the two callbacks report the user's choice back. Inside a
 * rounded surface card, a column stacks a circular gradient badge with a warning icon, a headline
 * and a retry button, while a close icon sits in the card's top-right corner. The preview renders
 * it inside the app theme with fixed sample values.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip
import androidx.compose.ui.window.Dialog
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.theme.MyAppTheme
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * The dialog never hides itself: a back press, an outside tap or the close icon only calls
 * onDismiss, and retry only calls onTryAgain, so the caller must set visible to false to remove
 * it.
 */
@Composable
fun TestErrorDialog(
    visible: Boolean,
    errorMessage: String,
    onTryAgain: () -> Unit,
    onDismiss: () -> Unit,
) {
    // AnimatedVisibility keeps the Dialog in composition only while visible is true, and removes
    // it after the exit animation once visible turns false.
    AnimatedVisibility(visible = visible) {
        Dialog(onDismissRequest = onDismiss) {
            // The clip comes before the background so the surface colour follows the 16dp rounded
            // corners; in the reverse order the colour would be painted with square corners.
            Box(
                Modifier
                    .clip(
                        RoundedCornerShape((16).dp)
                    )
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.Center
            ) {
                // IntrinsicSize.Max sizes the column to its widest child's maximum intrinsic
                // width, so the card hugs the headline or the button instead of stretching across
                // the dialog.
                Column(
                    Modifier
                        .padding(32.dp)
                        .width(IntrinsicSize.Max),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // An 85dp circle with 16dp of inner padding leaves a 53dp area (85 - 2 × 16),
                    // and the icon fills that width, so the padding sets the icon's size.
                    Box(
                        Modifier
                            .size(85.dp)
                            .clip(CircleShape)
                            .background(
                                MyColor.errorGradient
                            )
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.ReportProblem,
                            contentDescription = null,
                            Modifier.fillMaxWidth(),
                            tint = Color.White
                        )
                    }
                    // A generic message is shown; errorMessage is not displayed
                    Text(
                        text = stringResource(id = R.string.something_went_wrong),
                        style = MaterialTheme.typography.headlineSmall,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // The outlined-button border is copied with its brush swapped for the badge's
                    // error gradient, so the outline matches the badge, while wrapContentWidth
                    // keeps the button only as wide as its label.
                    Button(
                        onClick = onTryAgain,
                        Modifier.wrapContentWidth(),
                        border = ButtonDefaults.outlinedButtonBorder.copy(brush = MyColor.errorGradient),
                        content = {
                            Text(text = stringResource(id = R.string.try_again))
                        }
                    )
                }
                // Declared after the Column, so it is drawn on top of it; it aligns against the
                // outer Box rather than the padded column, which places it in the card's corner
                // within the 32dp padding.
                IconButton(
                    onClick = onDismiss,
                    Modifier.align(Alignment.TopEnd),
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                )
            }
        }
    }
}

/**
 * The no-op callbacks mean neither button has any effect in the preview.
 */
@Composable
@Preview
fun TestErrorDialogPreview() {
    MyAppTheme {
        TestErrorDialog(
            visible = true,
            errorMessage = "TEST ERROR",
            onTryAgain = { },
            onDismiss = { }
        )
    }
}
