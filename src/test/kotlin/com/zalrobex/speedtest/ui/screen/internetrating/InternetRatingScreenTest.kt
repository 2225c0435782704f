package com.zalrobex.speedtest.ui.screen.internetrating

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The four star rows of the rating screen, submitted, land under their own DataStore keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class InternetRatingScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun submittedRatingsAreStoredUnderTheirOwnKeys() {
        val preferences = PreferencesRepositoryImpl(ApplicationProvider.getApplicationContext<Context>(), Gson())
        val model = RatingViewModel(preferences)
        compose.setContent { InternetRatingScreen(model, onNavIconClick = {}) }

        // rows in screen order: mobile, fixed, customer service, pricing; five stars each
        val stars = compose.onAllNodes(isSelectable())
        stars[4].performClick()  // mobile 5
        stars[6].performClick()  // fixed 2
        stars[12].performClick() // customer service 3
        stars[15].performClick() // pricing 1
        compose.onNodeWithText("Submit").performClick()

        // the view model takes the new rates only after every DataStore write has finished
        repeat(200) { if (model.pricingRate != 1) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals(5, preferences.getRatingMobile())
        assertEquals(2, preferences.getRatingFixed())
        assertEquals(3, preferences.getRatingCustomerService())
        assertEquals(1, preferences.getRatingPricing())
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Thank you for your time!")).fetchSemanticsNodes().isNotEmpty() }
    }
}
