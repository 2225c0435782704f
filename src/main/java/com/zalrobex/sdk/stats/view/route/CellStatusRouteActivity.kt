/*
 * Forwards straight to the SIM monitor screen by starting an implicit intent whose action is
 * prefixed with this app's package name, then finishes so it leaves no screen of its own.
 */
package com.zalrobex.sdk.stats.view.route

import android.content.Intent
import android.os.Bundle
import com.zalrobex.sdk.stats.ResourceIds
import androidx.appcompat.app.AppCompatActivity

class CellStatusRouteActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.empty_layout)

        val intent = Intent()
        intent.action = "${packageName}.com.zalrobex.weplansdk.action.monitor_sim"
        startActivity(intent)
        finish()
    }
}
