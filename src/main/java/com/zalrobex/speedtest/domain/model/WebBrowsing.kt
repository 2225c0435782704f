/*
 * The web-browsing test's URL and its timings, each nullable, for TestData.
 */
package com.zalrobex.speedtest.domain.model

interface WebBrowsing {
    val webUrl: String?
    val webBrowsingResponse: Double?
    val webBrowsingRequest: Double?
    val webBrowsingProcessing: Double?
    val webBrowsingTotal: Double?
}
