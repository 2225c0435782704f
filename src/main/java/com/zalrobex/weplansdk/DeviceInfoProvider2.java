/*
 * Read-only device description covering hardware and OS identifiers, operator and locale data, app
 * and SDK names, and a tablet flag offered by two getters as a nullable Boolean.
 */
package com.zalrobex.weplansdk;

public interface DeviceInfoProvider2 {
    String getBrand();

    Boolean isTablet();

    String getModel();

    String getManufacturer();

    String getOsName();

    String getOsVersion();

    String getDeviceId();

    int getApiLevel();

    String getHardware();

    String getProduct();

    String getSerial();

    String getVersion();

    // The same snapshot in the form its builder (DeviceInfoSnapshot) gives it
    String getDeviceModel();

    String getOperatorName();

    String getCountryCode();

    String getLocaleIso3Language();

    String getAppVersion();

    String getSdkName();

    Boolean getIsTablet();
}
