/*
 * Combines a mobility sample with SDK info under an integer id, taking the date and geo-reference
 * check from MobilitySample. The static helpers read startDate, durationInMillis and isValid from
 * a given instance.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimedIdentity : MobilitySample, SdkInfo {
    val id: Int

    /**
     * The qualified super call selects MobilitySample's date getter.
     */
    override val date: WeplanDate
        get() = super<MobilitySample>.date

    override fun isGeoReferenced(): Boolean = super<MobilitySample>.isGeoReferenced()

    abstract class TimedIdentityDelegates {
        companion object {
            @JvmStatic
            fun getDate(k: TimedIdentity): WeplanDate {
                return k.startDate
            }

            @JvmStatic
            fun getElapsedMillis(k: TimedIdentity): Long {
                return k.durationInMillis
            }

            @JvmStatic
            fun isValid(k: TimedIdentity): Boolean {
                return k.isValid()
            }
        }
    }
}
