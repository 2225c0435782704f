package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.ElapsedStats

/*
 * The wifi counters under the names the syncable JSON writes, paired with the ElapsedStats members
 * as WifiDataSerializer pairs them.
 */
internal val ElapsedStats.rxSuccess: Long get() = minMillis
internal val ElapsedStats.txSuccess: Long get() = maxMillis
internal val ElapsedStats.txBad: Long get() = averageMillis
internal val ElapsedStats.txRetries: Long get() = totalMillis
