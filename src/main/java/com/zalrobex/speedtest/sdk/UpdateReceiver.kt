/*
 * Broadcast receiver that re-applies the stored data-collection preference to the Weplan SDK and
 * then starts the WorkManager scheduler. Hilt injects its three repositories before onReceive uses
 * them.
 */
package com.zalrobex.speedtest.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository
import com.zalrobex.speedtest.common.util.enableWeplanSdk
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class UpdateReceiver : Hilt_UpdateReceiver() {

    @Inject
    lateinit var analyticsRepository: FirebaseAnalyticsRepository

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    @Inject
    lateinit var workManagerSchedulerRepository: WorkManagerSchedulerRepository

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent?) {
        // This call must come first because the Hilt-generated base class injects the fields here.
        // Without it, the lateinit repositories stay unset and reading them throws.
        super.onReceive(context, intent)
        val dataCollection = preferencesRepository.getDataCollection()

        // The SDK is enabled with the preference read just above, before the scheduler runs.
        context.enableWeplanSdk(analyticsRepository, dataCollection)
        workManagerSchedulerRepository.runScheduler()
    }
}
