/*
 * Shows a decorative location image, centered in whatever height a parent Column leaves over.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R

@Composable
fun ColumnScope.LocationImage() {
    // weight is only reachable through ColumnScope, hence the receiver; the box takes the leftover
    // height.
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.Center,
    ) {
        // sizeIn caps the width first, then 0.8 of that capped width applies: in a 400 dp parent
        // the image is 200 dp wide, cropped to fit.
        Image(
            painter = painterResource(id = R.drawable.location_white_with_dot_black),
            contentDescription = null,
            modifier = Modifier
                .sizeIn(maxWidth = 250.dp, maxHeight = 250.dp)
                .fillMaxWidth(.8f),
            contentScale = ContentScale.Crop,
        )
    }
}
