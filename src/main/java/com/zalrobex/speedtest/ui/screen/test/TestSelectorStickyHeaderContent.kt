/*
 * Builds the sticky header of the test selector list as a top-aligned column that stacks the
 * rating card above the network card. All values and click handlers come from the constructor and
 * are passed straight down, so the header holds no state of its own.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.zalrobex.speedtest.common.enums.ConnectionType

internal class TestSelectorStickyHeaderContent(
    private val ratingCardVisible: Boolean,
    private val onNavigateToRatingScreen: () -> Unit,
    private val locationEnabled: Boolean,
    private val connectionString: String,
    private val connectionName: String,
    private val connectionType: ConnectionType,
    private val onLocationClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RatingCard(
                ratingCardVisible,
                remember(onNavigateToRatingScreen) { { onNavigateToRatingScreen() } }
            )
            NetworkCard(
                name = connectionName,
                connection = connectionString,
                locationEnabled = locationEnabled,
                connectionType = connectionType,
                onClick = onLocationClick,
            )
        }
    }
}
