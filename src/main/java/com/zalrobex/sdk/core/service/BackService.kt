package com.zalrobex.sdk.core.service

import android.content.Context
import android.content.Intent

class BackService : SdkService() {
    internal companion object {
        /**
         * Builds the intent through SdkService.createIntent with this class as the target.
         */
        fun createIntent(context: Context): Intent = SdkService.createIntent(context, BackService::class.java)
    }
}
