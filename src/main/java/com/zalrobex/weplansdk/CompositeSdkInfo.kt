/*
 * Combines five providers into one object: each interface's calls go to the provider passed for
 * that interface, and data is simply carried alongside.
 */
package com.zalrobex.weplansdk

internal class CompositeSdkInfo(
    val data: SdkInfo,
    private val sdkInfo: SdkInfoProvider,
    private val syncInfo: ScreenStateInfo,
    private val networkInfo: OperatorInfoProvider,
    private val deviceInfo: DeviceInfoProvider2,
    private val appHostInfo: ClientInfoProvider,
) : SdkInfoProvider by sdkInfo,
    ScreenStateInfo by syncInfo,
    OperatorInfoProvider by networkInfo,
    DeviceInfoProvider2 by deviceInfo,
    ClientInfoProvider by appHostInfo
