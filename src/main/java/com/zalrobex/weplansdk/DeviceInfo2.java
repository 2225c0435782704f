package com.zalrobex.weplansdk;

import android.os.Build;
import com.zalrobex.sdk.profile.BuildConfig;

/**
 * One read of the device, OS, host app and network operator details. The getters are read from
 * Kotlin as properties too (settings.manufacturer, osVersion, ...), so the user agent and the
 * device info snapshot share this one type.
 */
public interface DeviceInfo2 {

    String getScreenSize();

    String getScreenResolution();

    String getModel();

    String getSerialNumber();

    String getDeviceId();

    String getAndroidVersion2();

    String getSdkVersion();

    String getScreenDensity();

    String getManufacturer();

    String getMacAddress();

    String getKernelVersion();

    String getProcessorName();

    /** "phone" or "tablet", from the smallest screen width. */
    String getDeviceType();

    String getAppName();

    /** The host app's version code. */
    String getAppVersion();

    String getVersionName();

    String getOperatorName();

    String getCountryCode();

    String getNetworkOperator();

    default String getOsVersion() {
        return getAndroidVersion2();
    }

    default int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    default String getBuild() {
        return Build.ID;
    }

    default String getDeviceModel() {
        return getModel();
    }

    default String getOsName() {
        return "Android";
    }

    /** The SDK build's partner flavour. */
    default String getSdkName() {
        return BuildConfig.FLAVOR;
    }
}
