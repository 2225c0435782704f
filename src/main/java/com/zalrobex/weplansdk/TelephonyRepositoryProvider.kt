/*
 * Supplies alarm schedulers and toggle settings through SettingsProvider. The collection setting
 * is chosen by OS version at construction, and the other four objects are created lazily on first
 * request.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class TelephonyRepositoryProvider(private val context: Context) : SettingsProvider {
    /**
     * Lollipop and newer get AlarmTrigger.SyncAlarm, and older versions get AlarmSyncScheduler.
     * Either one is built eagerly.
     */
    private val sdkRepository: ToggleableSetting =
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            AlarmTrigger.SyncAlarm(context)
        } else {
            AlarmSyncScheduler(context)
        }

    /**
     * Each lazy getter returns the same instance on every call, so repeated requests share one
     * object.
     */
    private val lteRepository: DailyAlarmTrigger
        get() = lazyLteRepository.value
    private val lazyLteRepository = lazy { DailyAlarmTrigger(context) }

    private val wifiRepositoryInternal: AlarmTrigger.IntervalAlarm
        get() = lazyWifiRepository.value
    private val lazyWifiRepository = lazy { AlarmTrigger.IntervalAlarm(context) }

    private val cellRepositoryInternal: AlarmTrigger.MinutelyAlarm
        get() = lazyCellRepository.value
    private val lazyCellRepository = lazy { AlarmTrigger.MinutelyAlarm(context) }

    private val nrRepositoryInternal: PreDayAlarm
        get() = lazyNrRepository.value
    private val lazyNrRepository = lazy { PreDayAlarm(context) }

    /**
     * The idle scheduler is the pre-day alarm and the normal one the daily alarm; swapping them changes
     * which schedule callers get.
     */
    override fun getIdleAlarmScheduler(): AlarmScheduler = nrRepositoryInternal
    override fun getAlarmScheduler(): AlarmScheduler = lteRepository
    /**
     * Legacy mode is backed by the minutely alarm, and Wi-Fi-only mode by the interval alarm.
     */
    override fun getLegacyModeSetting(): ToggleableSetting = cellRepositoryInternal
    override fun getWifiOnlySetting(): ToggleableSetting = wifiRepositoryInternal
    override fun getCollectionSetting(): ToggleableSetting = sdkRepository
}
