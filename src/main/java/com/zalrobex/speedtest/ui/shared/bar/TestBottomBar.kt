package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.BottomAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.ui.screen.test.StartTestButton

/**
 * Bottom bar of the test screen holding the start button: enabled while any test is chosen
 * (onStartOrStop) and no test runs; while one runs it shows the mode that started it.
 */
@Composable
fun TestBottomBar(
    onStartOrStop: Boolean,
    isRunning: Boolean,
    modeSdk: ModeSdk,
    onClick: () -> Unit
) {
    BottomAppBar {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StartTestButton(
                checked = onStartOrStop,
                testRunning = isRunning,
                mode = modeSdk,
                onClick = onClick
            )
        }
    }
}
