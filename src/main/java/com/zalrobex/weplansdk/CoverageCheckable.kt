package com.zalrobex.weplansdk

/**
 * The name some holders use for PolicyHolder: a policy (getPolicy/setPolicy) and a callback run when
 * its work is done; the locator hands both kinds out side by side.
 */
typealias CoverageCheckable = PolicyHolder
