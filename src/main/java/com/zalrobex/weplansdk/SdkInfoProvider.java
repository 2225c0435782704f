package com.zalrobex.weplansdk;

/**
 * Provides SDK relevant information
 */

public interface SdkInfoProvider {

    String getAppName();

    String getClientId();

    int getSdkVersion();

    String getSdkVersionName();

    String getPackageName();

    /**
     * Install times and the install id are boxed Longs, so they can be null.
     */
    Long getFirstInstallTime();

    Long getLastUpdateTime();

    String getSecret();

    String getToken();

    Long getInstallId();
}
