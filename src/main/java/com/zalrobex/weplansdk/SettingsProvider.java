package com.zalrobex.weplansdk;

/**
 * Collection, wifi-only and legacy settings plus a normal and an idle alarm scheduler.
 */
public interface SettingsProvider {

    ToggleableSetting getCollectionSetting();
    ToggleableSetting getWifiOnlySetting();
    ToggleableSetting getLegacyModeSetting();
    AlarmScheduler getAlarmScheduler();
    AlarmScheduler getIdleAlarmScheduler();
}
