/*
 * Builds the tests tab and feeds a TestViewModel's state into it. TestScreen reads view-model
 * properties and flows, and passes them down as plain values and callbacks. The screen is a
 * Scaffold with a top bar, a bottom bar that starts tests and shows the rating box, and a body
 * drawn by TestSelector. A permission sheet and a legend are layered above the Scaffold. The
 * location-permission result reaches the view model through LaunchedEffect. PingGroup, SpeedGroup
 * and WebGroup each animate a header card over result cards for their KPIs, using the primary,
 * secondary and tertiary colour roles in turn.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.data.data.Kpi
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.shared.bar.TestBottomBar
import com.zalrobex.speedtest.ui.shared.bar.TopBar
import com.zalrobex.speedtest.ui.shared.dialog.EnableLocationDialog
import com.zalrobex.speedtest.ui.theme.MyColor
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Keeps only two flags of its own, for sheet and legend visibility; every other value is read from
 * viewModel on each recomposition.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun TestScreen(
    viewModel: TestViewModel,
    onNavIconClick: () -> Unit,
    onNavigateToRatingScreen: () -> Unit
) {
    // Starts as true, so the permission sheet is shown on first composition; onDismiss clears it
    // and the header's location click sets it again. Plain remember keeps the value across
    // recompositions only, not across configuration changes.
    var permissionDialogVisible by remember { mutableStateOf(true) }
    // Asks for coarse and fine location as one group; allPermissionsGranted is true only once both
    // are granted.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = listOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        )
    )

    if (permissionsState.allPermissionsGranted) {
        // Keyed on Unit and placed inside the if, so it runs each time this branch enters
        // composition. If the grant is lost, the branch leaves composition; when the grant
        // returns, the effect runs again.
        LaunchedEffect(Unit) {
            viewModel.enableWeplanSdk()
        }
    }
    // Restarts whenever the grant flag flips, but the guard calls onLocationGrant only when the
    // new value is true, never on a change to false.
    LaunchedEffect(key1 = permissionsState.allPermissionsGranted) {
        if (permissionsState.allPermissionsGranted) viewModel.onLocationGrant()
    }
    // Composed on every recomposition while both permissions are held, with a callback that does
    // nothing.
    if (permissionsState.allPermissionsGranted) {
        EnableLocationDialog { }
    }

    // Set by the info action in the top bar and cleared by the legend's onClose.
    var legendVisible by remember { mutableStateOf(false) }
    // The sheet and the legend are declared after the Scaffold in this Box, so they draw on top of
    // it.
    Box {
        Scaffold(
            topBar = {
                TopBar(
                    stringResource(R.string.tests),
                    onNavIconClick,
                    actions = {
                        IconButton(onClick = { legendVisible = true }) {
                            Icon(Icons.Outlined.Info, contentDescription = null)
                        }
                    }
                )
            },
            bottomBar = {
                TestBottomBar(
                    onStartOrStop = viewModel.anyTestChecked,
                    isRunning = viewModel.testRunning,
                    modeSdk = viewModel.testMode,
                    onClick = { viewModel.initTest() }
                )
                TestRatingBox(
                    visible = viewModel.testRatingVisible,
                    rating = viewModel.testRating,
                    isRated = viewModel.isTestRated,
                    onClose = { viewModel.onCloseRating() },
                    onRating = { viewModel.onRating(it) }
                )
            }
        ) { paddingValues ->
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                // connectionString comes from the enum's toString, and a null connectionName
                // becomes an empty string. The rating-card flow starts at false, so the card stays
                // hidden until the flow emits.
                TestSelector(
                    connectionType = viewModel.connectionType,
                    connectionString = viewModel.connectionType.toString(),
                    connectionName = viewModel.connectionName.orEmpty(),
                    speedTestChecked = viewModel.speedTestChecked,
                    pingChecked = viewModel.pingChecked,
                    webChecked = viewModel.webChecked,
                    testRunning = viewModel.testRunning,
                    speedTestProgress = viewModel.speedTestProgress,
                    error = viewModel.showErrorDialog,
                    errorMessage = viewModel.errorMessage,
                    locationEnabled = permissionsState.allPermissionsGranted,
                    ratingCardVisible = viewModel.ratingCardVisible.collectAsState(initial = false).value,
                    onLocationClick = { permissionDialogVisible = true },
                    onSpeedTestCheckedChange = viewModel::onSpeedTestCheckedChange,
                    onPingCheckedChange = viewModel::onPingCheckedChange,
                    onWebCheckedChange = viewModel::onWebCheckedChange,
                    initTest = viewModel::initTest,
                    closeErrorDialog = viewModel::closeErrorDialog,
                    onNavigateToRatingScreen = onNavigateToRatingScreen
                )
            }
        }

        // navigateToAppSettings follows the permissionsDenied flow, which starts at false. The
        // sheet reports denials back through setPermissionDenied and starts a request through
        // onLocationRequest.
        PermissionBottomSheet(
            show = permissionDialogVisible,
            permissionsState = permissionsState,
            navigateToAppSettings = viewModel.permissionsDenied.collectAsState(initial = false).value,
            onDismiss = { permissionDialogVisible = false },
            onClick = viewModel::onLocationRequest,
            updatePermissionDenied = viewModel::setPermissionDenied
        )

        // Declared last, so the legend draws above both the Scaffold and the permission sheet.
        TestLegend(visible = legendVisible, onClose = { legendVisible = false })
    }
}

/**
 * Holds no state of its own: every value and callback comes from the caller, and the caller's
 * recomposition refreshes what it shows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TestSelector(
    connectionType: ConnectionType,
    connectionString: String,
    connectionName: String,
    speedTestChecked: Boolean,
    pingChecked: Boolean,
    webChecked: Boolean,
    testRunning: Boolean,
    speedTestProgress: Float?,
    error: Boolean,
    errorMessage: String,
    locationEnabled: Boolean,
    ratingCardVisible: Boolean,
    onLocationClick: () -> Unit,
    onSpeedTestCheckedChange: (Boolean) -> Unit,
    onPingCheckedChange: (Boolean) -> Unit,
    onWebCheckedChange: (Boolean) -> Unit,
    initTest: () -> Unit,
    closeErrorDialog: () -> Unit,
    onNavigateToRatingScreen: () -> Unit
) {
    // Remembered with both callbacks as keys, so the combined lambda is rebuilt only when either
    // reference changes. initTest runs first, so the retry starts the test before the error flag
    // is cleared.
    val performTest = remember(initTest, closeErrorDialog) {
        {
            initTest()
            closeErrorDialog()
        }
    }

    // Placed outside the list, so the dialog shows whenever error is true, whatever the scroll
    // position.
    TestErrorDialog(
        visible = error,
        errorMessage = errorMessage,
        onTryAgain = performTest,
        onDismiss = closeErrorDialog
    )

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // stickyHeader is why the ExperimentalFoundationApi opt-in is needed; the connection
            // header stays pinned while the test items scroll under it.
            stickyHeader {
                ConnectionItem(
                    ratingCardVisible,
                    onNavigateToRatingScreen,
                    locationEnabled,
                    connectionString,
                    connectionName,
                    connectionType,
                    onLocationClick
                )
            }
            // The list order is ping, speed and web. Each item gets testRunning, so it can lock
            // its own toggle while any test runs.
            item {
                PingItem(
                    testRunning,
                    pingChecked,
                    onPingCheckedChange,
                )
            }

            item {
                SpeedTestItem(
                    testRunning,
                    speedTestChecked,
                    speedTestProgress,
                    onSpeedTestCheckedChange,
                )
            }

            item {
                WebItem(
                    testRunning,
                    webChecked,
                    onWebCheckedChange,
                )
            }

            // Scrolls after the three test items as the last entry in the list.
            item {
                TestSelectorFooter()
            }
        }
    }
}

/**
 * Passes !isRunning as the header's enabled flag, so the checkbox is locked during any run.
 * isRunningTest marks only this test as active. Ping has no progress value, so the header uses an
 * indeterminate indicator.
 */
@Composable
fun PingGroup(
    visible: Boolean,
    isRunning: Boolean,
    isRunningTest: Boolean,
    latencyResult: String,
    jitterResult: String,
    packetLossResult: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.primaryContainer
    // With visible false, the header and all result cards are animated out together.
    AnimatedVisibility(visible = visible) {
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            HeaderTestItemCard(
                primaryColor,
                stringResource(TabItem.Ping.label),
                TabItem.Ping.icon,
                checked,
                !isRunning,
                isRunningTest,
                onCheckedChange,
                showIndeterminateProgress = true
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Each result card also gets checked, so its look can follow whether ping is selected.
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Latency.textId),
                Kpi.Latency.icon,
                checked,
                latencyResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Jitter.textId),
                Kpi.Jitter.icon,
                checked,
                jitterResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.PacketLoss.textId),
                Kpi.PacketLoss.icon,
                checked,
                packetLossResult
            )
        }
    }
}

/**
 * Takes no separate running flag for its own test; testProgress serves both as that flag and as
 * the header's determinate progress.
 */
@Composable
fun SpeedGroup(
    visible: Boolean,
    isRunning: Boolean,
    downloadResult: String,
    uploadResult: String,
    testProgress: Float?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Uses the secondary roles, where ping uses primary and web uses tertiary, so the three groups
    // differ by colour.
    val primaryColor = MaterialTheme.colorScheme.secondary
    val secondaryColor = MaterialTheme.colorScheme.secondaryContainer
    AnimatedVisibility(visible = visible) {
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            HeaderTestItemCard(
                primaryColor,
                stringResource(TabItem.NetworkSpeed.label),
                TabItem.NetworkSpeed.icon,
                checked,
                !isRunning,
                // the speed test is running while it reports progress
                testProgress != null,
                onCheckedChange,
                testProgress,
                MyColor.SpeedShadow
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Download is listed before upload, each with its own Kpi label and icon.
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Download.textId),
                Kpi.Download.icon,
                checked,
                downloadResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Upload.textId),
                Kpi.Upload.icon,
                checked,
                uploadResult
            )
        }
    }
}

/**
 * Unlike SpeedGroup, this group takes both an explicit isRunningTest and a nullable testProgress.
 * The header's result slot shows webBrowsingUrl instead of a KPI value.
 */
@Composable
fun WebGroup(
    visible: Boolean,
    isRunning: Boolean,
    isRunningTest: Boolean,
    webBrowsingUrl: String,
    requestResult: String,
    responseResult: String,
    processingResult: String,
    totalResult: String,
    testProgress: Float?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val primaryColor = MaterialTheme.colorScheme.tertiary
    val secondaryColor = MaterialTheme.colorScheme.tertiaryContainer
    AnimatedVisibility(visible = visible) {
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            // Only result is passed by name; every other argument is positional, so its order must
            // match HeaderTestItemCard's parameters.
            HeaderTestItemCard(
                primaryColor,
                stringResource(TabItem.WebBrowsing.label),
                TabItem.WebBrowsing.icon,
                checked,
                !isRunning,
                isRunningTest,
                onCheckedChange,
                testProgress,
                MyColor.WebShadow,
                result = webBrowsingUrl
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The total is listed first, above its request, response and processing parts.
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.WebTotal.textId),
                Kpi.WebTotal.icon,
                checked,
                totalResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Request.textId),
                Kpi.Request.icon,
                checked,
                requestResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Response.textId),
                Kpi.Response.icon,
                checked,
                responseResult
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Processing is the last card, so the group ends with it; the same checked value
            // reaches every card here.
            ResultTestItemCard(
                secondaryColor,
                stringResource(Kpi.Processing.textId),
                Kpi.Processing.icon,
                checked,
                processingResult
            )
        }
    }
}
