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

    /**
     * The KPI sync alarm (the collection setting) under the name the sync manager reads it by.
     */
    default ToggleableSetting u() {
        return getCollectionSetting();
    }

    /**
     * The daily alarm under the name the sync manager reads it by.
     */
    default AlarmScheduler n() {
        return getAlarmScheduler();
    }
}
