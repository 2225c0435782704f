/*
 * Shows a screen where the user scores four aspects of their internet service and submits them.
 * InternetRatingScreen reads the starting scores and a submitted flag from RatingViewModel and
 * passes them to InternetRating, which keeps its own editable copy of each score. Each RatingItem
 * edits one copy, and the submit button sends all four current copies back through onSaveRating.
 * Once the view model's flag turns true, the items and the button are disabled and a thank-you
 * message appears.
 */
package com.zalrobex.speedtest.ui.screen.internetrating

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.navigation.NavItem
import com.zalrobex.speedtest.ui.shared.bar.TopBar
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * Places the rating form in a Scaffold whose top bar uses the label of the rating navigation entry
 * and forwards navigation icon clicks.
 */
@Composable
fun InternetRatingScreen(
    viewModel: RatingViewModel,
    onNavIconClick: () -> Unit
) {
    Scaffold(
        topBar = { TopBar(title = stringResource(NavItem.Rating.label!!), onNavIconClick = onNavIconClick) }
    ) { paddingValues ->
        // If rating is submitted, do not allow clicks on stars
        val ratingSubmitted by viewModel.ratingSubmitted.collectAsState(false)
        
        Box(Modifier.padding(paddingValues).fillMaxSize()) {
            InternetRating(
                isSent = ratingSubmitted,
                mobileRate = viewModel.mobileQualityRate,
                fixedRate = viewModel.fixedQualityRate,
                customerServiceRate = viewModel.customerServiceRate,
                pricingRate = viewModel.pricingRate,
                onSaveRating = viewModel::onSaveRating,
            )
        }
    }
}

/**
 * Holds the four scores as local state and reports them together only when the submit button is
 * clicked.
 */
@Composable
fun InternetRating(
    isSent: Boolean,
    mobileRate: Int,
    fixedRate: Int,
    customerServiceRate: Int,
    pricingRate: Int,
    onSaveRating: (mobileRate: Int, fixedRate: Int, customerServiceRate: Int, pricingRate: Int) -> Unit
) {
    // remember has no keys, so each score is seeded from its parameter on first composition only.
    // A later, different mobileRate is ignored while this composable stays in the composition.
    var mobileQuality by remember { mutableIntStateOf(mobileRate) }
    var fixedQuality by remember { mutableIntStateOf(fixedRate) }
    var customerService by remember { mutableIntStateOf(customerServiceRate) }
    var pricing by remember { mutableIntStateOf(pricingRate) }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Each item gets the current score and a lambda that overwrites it, so picking a value
        // recomposes the row with that value.
        RatingItem(
            title = stringResource(R.string.mobile_quality),
            rate = mobileQuality,
            enabled = isSent.not()) { mobileQuality = it }
        RatingItem(
            title = stringResource(R.string.fixed_quality),
            rate = fixedQuality,
            enabled = isSent.not()) { fixedQuality = it }
        RatingItem(
            title = stringResource(R.string.customer_service),
            rate = customerService,
            enabled = isSent.not()) { customerService = it }
        RatingItem(
            title = stringResource(R.string.pricing),
            rate = pricing,
            enabled = isSent.not()) { pricing = it }

        // Reads the four local scores at click time. For example, scores of 4, 3, 5 and 2 are
        // passed in that order, matching onSaveRating's parameters.
        SubmitButton(isSent, onClick = { onSaveRating(mobileQuality, fixedQuality, customerService, pricing) })
        if (isSent) {
            Text(
                text = "Thank you for your time!",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
private fun SubmitButton(isSent: Boolean, onClick: () -> Unit) {
    val shape = CircleShape
    // Before submitting, the button has a filled background, a transparent border and is
    // clickable. After submitting, it has a transparent background, a 1 dp border in the button
    // colour and no clicks. clip comes before background so the fill follows the circle.
    Row(modifier = Modifier.fillMaxWidth().clip(shape)
        .background(if (isSent) MyColor.transparent else MyColor.startTestButton)
        .border(BorderStroke(1.dp, if (isSent) MyColor.startTestButton else MyColor.transparent), shape)
        .clickable(
            enabled = isSent.not(),
            role = Role.Button,
            onClick = { onClick() }
        )
        .padding(ButtonDefaults.ContentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified lets the label fall back to the style or ambient content colour before
        // submitting.
        Text(if (isSent) stringResource(R.string.submitted) else stringResource(R.string.submit),
            color = if (isSent) MaterialTheme.colorScheme.onPrimary else Color.Unspecified,
            style = MaterialTheme.typography.labelLarge,
        )
        if (isSent) {
            // The content description is null, so the label text alone describes the button.
            Icon(Icons.Filled.Check, null,
                tint = MaterialTheme.colorScheme.onPrimary)
        }
    }
}
