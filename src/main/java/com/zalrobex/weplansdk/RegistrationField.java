/*
 * Enumerates fifteen registration fields, covering opt-in, SIM country and MNC, SDK, package, OS
 * and device details.
 */
package com.zalrobex.weplansdk;

public enum RegistrationField {
    Registered,
    OptIn,
    SdkPartnerFlavor,
    SdkModeFlavor,
    SimCountry,
    SimMNC,
    SdkVersionName,
    SdkVersionCode,
    SdkType,
    SdkWorkMode,
    PackageName,
    PackageSha256,
    OsVersion,
    DeviceBrand,
    DeviceId
}
