/*
 * Shows the app's library license list under a top bar titled with the settings_licenses string.
 * The bar's navigation icon calls onClick. The Scaffold's padding is applied to a Surface, so the
 * LibrariesContainer fills the remaining screen below the bar instead of sitting under it.
 */
package com.zalrobex.speedtest.ui.screen.licenses

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.bar.TopBar
import com.mikepenz.aboutlibraries.ui.compose.m3.LibrariesContainer
import com.mikepenz.aboutlibraries.ui.compose.m3.LibraryDefaults
import androidx.compose.ui.res.stringResource

@Composable
fun LicensesScreen(onClick: () -> Unit) {

    Scaffold(
        topBar = { TopBar(title = stringResource(id = R.string.settings_licenses), onNavIconClick = onClick) },
        content = { paddingValues ->
            Surface(modifier = Modifier.padding(paddingValues = paddingValues)) {
                LibrariesContainer(
                    modifier = Modifier.fillMaxSize(),
                    colors = LibraryDefaults.libraryColors(badgeContentColor = Color.White)
                )
            }
        }
    )
}
