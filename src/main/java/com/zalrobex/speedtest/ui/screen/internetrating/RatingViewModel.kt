/*
 * Reads the four saved ratings from PreferencesRepository once, when the view model is built, and
 * exposes the repository's submitted-state flow unchanged. onSaveRating stores the submitted flag
 * and all four values, then copies them into the fields so later reads match what was saved.
 */
package com.zalrobex.speedtest.ui.screen.internetrating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import kotlinx.coroutines.launch

class RatingViewModel(
    private val preferencesRepository: PreferencesRepository
) : ViewModel() {

    var mobileQualityRate = preferencesRepository.getRatingMobile()
    var fixedQualityRate = preferencesRepository.getRatingFixed()
    var customerServiceRate = preferencesRepository.getRatingCustomerService()
    var pricingRate = preferencesRepository.getRatingPricing()
    val ratingSubmitted = preferencesRepository.ratingSubmittedFlow

    fun onSaveRating(
        mobile: Int,
        fixed: Int,
        customerService: Int,
        pricing: Int
    ) {
        // The coroutine runs on viewModelScope, so it is cancelled if the view model is cleared.
        // The fields change only after every setter above has returned.
        viewModelScope.launch {
            preferencesRepository.setRatingSubmitted(true)
            preferencesRepository.setRatingMobile(mobile)
            preferencesRepository.setRatingFixed(fixed)
            preferencesRepository.setRatingCustomerService(customerService)
            preferencesRepository.setRatingPricing(pricing)

            mobileQualityRate = mobile
            fixedQualityRate = fixed
            customerServiceRate = customerService
            pricingRate = pricing
        }
    }
}
