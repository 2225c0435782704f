/*
 * Builds the scheduler settings screen: a scaffold whose top bar has an info action that opens a
 * legend, a body that passes five settings from the view model and their change handlers to
 * Scheduler, and a bottom sheet laid over everything. Three remembered flags decide what is shown:
 * the sheet starts visible, while the floating button and legend start hidden. The sheet's second
 * callback closes the sheet and shows the floating button. Tapping that button reopens the sheet
 * and hides itself, so the two alternate.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.ui.shared.Shadow
import com.zalrobex.speedtest.ui.shared.bar.TopBar

@Composable
fun SchedulerScreen(viewModel: SchedulerViewModel, onClick: () -> Unit) {
    // These flags are held with remember, so they survive recomposition but return to these
    // starting values whenever the screen leaves composition and comes back.
    var backgroundDialogVisible by remember { mutableStateOf(true) }
    var fabVisible by remember { mutableStateOf(false) }
    var legendVisible by remember { mutableStateOf(false) }

    // Called directly in the composable body, so it runs on every recomposition of this screen,
    // not only the first.
    viewModel.setDefaultValues()

    Box(modifier = Modifier) {
        Scaffold(
            topBar = {
                TopBar(
                    stringResource(R.string.scheduler_title),
                    onNavIconClick = onClick,
                    actions = {
                        IconButton(onClick = { legendVisible = true }) {
                            Icon(Icons.Default.Info, null)
                        }
                    }
                )
            },
            floatingActionButton = {
                if (fabVisible) {
                    // Clicking undoes the sheet's dismissal: the sheet comes back and the button
                    // goes away.
                    PermissionRequestFAB {
                        backgroundDialogVisible = true
                        fabVisible = false
                    }
                }
            },
        ) {
            Box(modifier = Modifier
                .padding(it)
                .fillMaxSize()) {
                // Until each flow emits, NONE and DATA_SAVER are shown as starting values.
                val pingFrequency by viewModel.pingFrequency.collectAsState(SchedulerFrequency.NONE)
                val networkSpeedFrequency by viewModel.networkSpeedFrequency.collectAsState(
                    SchedulerFrequency.NONE
                )
                val webBrowsingFrequency by viewModel.webBrowsingFrequency.collectAsState(
                    SchedulerFrequency.NONE
                )
                val wifiProfile by viewModel.wifiProfile.collectAsState(TestProfile.DATA_SAVER)
                val mobileProfile by viewModel.mobileProfile.collectAsState(TestProfile.DATA_SAVER)

                Scheduler(
                    pingFrequency,
                    networkSpeedFrequency,
                    webBrowsingFrequency,
                    wifiProfile,
                    mobileProfile,
                    viewModel::onPingFrequencyValueChange,
                    viewModel::onNetworkSpeedFrequencyValueChange,
                    viewModel::onWebBrowsingFrequencyValueChange,
                    viewModel::onWifiProfileValueChange,
                    viewModel::onMobileProfileValueChanged
                )
            }
            Shadow(fabVisible, it)
        }

        // Placed after the Scaffold inside the outer Box, so it is drawn above the whole screen.
        // The first callback only hides the floating button.
        BackgroundBottomSheet(
            backgroundDialogVisible,
            { fabVisible = false },
            {
                backgroundDialogVisible = false
                fabVisible = true
            },
            viewModel::runScheduler,
            viewModel::onBackgroundLocationRequest
        )

        // Its close callback clears the flag that the info icon sets.
        SchedulerLegend(legendVisible) {
            legendVisible = false
        }
    }
}
