/*
 * Gives any Context a one-call route to the process-wide provider kept by
 * RepositoryStatsProviderSingleton.
 */
@file:JvmName("ContextRepositoryStatsProviderKt")

package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider

fun Context.getRepositoryStatsProvider(): RepositoryStatsProvider = RepositoryStatsProviderSingleton.get(this)
