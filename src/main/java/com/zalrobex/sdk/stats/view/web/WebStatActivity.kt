/*
 * Shows web-browsing stats in a daily summary that is filtered by site checkboxes. onCreate adds
 * the selector layout to the top container and then wires every checkbox to refreshData, so any
 * toggle reloads the list. The summary view built in createDailySummaryView checks each
 * WebStatInfo with a predicate. The url is matched against the sites tagged on the six site
 * checkboxes in a fixed order, and the first match's checked state decides; a url that matches
 * none falls to the Other checkbox.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

internal class WebStatActivity : BaseStatsActivity<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter>() {

    /**
     * domainName is matched as a case-sensitive substring of the whole url, so "YouTube.com" does
     * not match youtube.
     */
    enum class Web(val domainName: String) {
        Google("google"),
        Youtube("youtube"),
        Twitter("twitter"),
        Facebook("facebook"),
        WhatsApp("whatsapp"),
        Instagram("instagram")
    }

    /**
     * The site tag is set when the lazy is first read, and isValidUrl depends on it; the lookup
     * runs findViewById, so the first read must come after the selector layout is inflated.
     */
    private val checkboxGoogle: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webGoogleCheckbox).apply {
            tag = Web.Google
        }
    }
    private val checkboxYoutube: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webYoutubeCheckbox).apply {
            tag = Web.Youtube
        }
    }
    private val checkboxTwitter: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webTwitterCheckbox).apply {
            tag = Web.Twitter
        }
    }
    private val checkboxFacebook: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webFacebookCheckbox).apply {
            tag = Web.Facebook
        }
    }
    private val checkboxWhatsapp: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webWhatsappCheckbox).apply {
            tag = Web.WhatsApp
        }
    }
    private val checkboxInstagram: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webInstagramCheckbox).apply {
            tag = Web.Instagram
        }
    }
    /**
     * Has no tag, so it is only read for its checked state and never passed to isValidUrl.
     */
    private val checkboxOther: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webOtherCheckbox)
    }

    override fun getTitleResource(): Int {
        return R.string.stat_web_analysis
    }

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter> {
        return WebDailyView(this) { webStat ->
            when {
                isValidUrl(checkboxGoogle, webStat.url) -> checkboxGoogle.isChecked
                isValidUrl(checkboxYoutube, webStat.url) -> checkboxYoutube.isChecked
                isValidUrl(checkboxTwitter, webStat.url) -> checkboxTwitter.isChecked
                isValidUrl(checkboxFacebook, webStat.url) -> checkboxFacebook.isChecked
                isValidUrl(checkboxWhatsapp, webStat.url) -> checkboxWhatsapp.isChecked
                isValidUrl(checkboxInstagram, webStat.url) -> checkboxInstagram.isChecked
                else -> checkboxOther.isChecked
            }
        } as DailySummaryView<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.web_selector_layout, topContainer, true)

        // Called after the inflate so the lazy checkbox lookups find the selector views.
        initFilter()
    }

    private fun initFilter() {
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            refreshData()
        }
        checkboxGoogle.setOnCheckedChangeListener(listener)
        checkboxYoutube.setOnCheckedChangeListener(listener)
        checkboxTwitter.setOnCheckedChangeListener(listener)
        checkboxFacebook.setOnCheckedChangeListener(listener)
        checkboxWhatsapp.setOnCheckedChangeListener(listener)
        checkboxInstagram.setOnCheckedChangeListener(listener)
        checkboxOther.setOnCheckedChangeListener(listener)
    }

    // Checks whether the url contains the domain of the site tagged on the checkbox
    private fun isValidUrl(checkBox: CheckBox, url: String): Boolean {
        val web = checkBox.tag as Web
        return url.contains(web.domainName)
    }
}
