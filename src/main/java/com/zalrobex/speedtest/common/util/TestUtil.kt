/*
 * Builds ULID identifiers timestamped from a WeplanDate and sums web-analysis timing phases into
 * total durations.
 */
package com.zalrobex.speedtest.common.util

import com.github.guepardoapps.kulid.ULID

import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import com.zalrobex.utils.date.WeplanDate

import java.security.SecureRandom

fun generateTemporalId(date: WeplanDate): String = ULID.generate(date.millis, getEntropy())

/**
 * Each call creates a new SecureRandom and draws size seed bytes, 10 by default, which is 80 bits.
 */
private fun getEntropy(size: Int = 10): ByteArray = SecureRandom().generateSeed(size)

/**
 * This sum leaves out request, response and processing, which getWebBrowserTime adds, so browser
 * time minus this value equals those three phases.
 */
fun WebAnalysisSdk.getWebBrowserOthersTime(): Long = this.redirect + this.appCache + this.dns + this.tcp + this.load

fun WebAnalysisSdk.getWebBrowserTime(): Long = this.redirect + this.appCache + this.dns + this.tcp + this.request + this.response + this.processing + this.load
