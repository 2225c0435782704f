/*
 * Repository that stores SDK life stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.service

import com.zalrobex.sdk.stats.domain.StatRepository

interface SdkLifeStatRepository<out DATA : SdkLifeStat> : StatRepository<SdkLifeStat, DATA>
