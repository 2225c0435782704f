/*
 * Enumerates sixteen SDK event types, such as install, opt-in, sign-up, sync, user consent,
 * credentials refresh and test.
 */
package com.zalrobex.weplansdk;

public enum SdkEvent3 {
    SdkInstalled,
    SdkEnabled,
    SdkOptIn,
    SdkUserRegistered,
    SdkLocationGranted,
    SdkLocationEnabled,
    SdkInit,
    SdkRunning,
    SignUp,
    WifiProvider,
    KpiSync,
    KpiSyncGeo,
    UserConsentShow,
    UserConsentAllow,
    CredentialsRefresh,
    SdkTest
}
