/*
 * Draws the first onboarding screen and hands its single action to two callbacks. The logo,
 * greeting and Continue button are stacked 24 dp apart and centred vertically inside a full-screen
 * Surface. Pressing Continue first calls the view model's onStart, which logs the start through
 * analytics, and then onNavigate.
 */
package com.zalrobex.speedtest.ui.screen.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.button.WelcomeButton

/**
 * First screen of onboarding: the logo, a greeting and Continue, which logs the start and moves
 * on to the terms.
 */
@Composable
fun WelcomeScreen(viewModel: WelcomeViewModel, onNavigate: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // spacedBy with CenterVertically both spaces the children 24 dp apart and centres the
        // whole group, so the stack stays in the middle on tall screens.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative only, so contentDescription is null and screen readers skip it.
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )
            Text(text = stringResource(id = R.string.welcome), style = MaterialTheme.typography.headlineMedium)
            // onStart runs before onNavigate, so the log call happens while this screen is still
            // composed.
            WelcomeButton(label = stringResource(id = R.string.welcome_continue), onClick = {
                viewModel.onStart()
                onNavigate()
            })
        }
    }
}
