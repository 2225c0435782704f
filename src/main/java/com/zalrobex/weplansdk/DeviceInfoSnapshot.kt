/*
 * Captures device details once, at construction, and serves them through DeviceInfoProvider2
 * getters. Most values come from the provider's user-agent source, and a few come from
 * DeviceInfo3, Locale and Build. When the partner profile's anonymous local mode is on, every
 * value except the API level is null. Nothing is re-read after construction, so a changed locale
 * or operator only shows up in a new instance. Two sets of getters read the same fields: one named
 * after the values and one named after the payload's fields.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.profile.SdkPartnerProfile
import java.util.Locale

class DeviceInfoSnapshot(context: Context) : DeviceInfoProvider2 {

    /**
     * Declared first because every later initializer reads it; Kotlin runs property initializers
     * in declaration order, so moving it below them would make them read false.
     */
    private val isAnonymousMode: Boolean = SdkPartnerProfile.isAnonymousLocalModeEnabled()
    /**
     * Fetched even in anonymous mode; the fields below simply skip reading it.
     */
    private val settings = InfoProviderHolder.getProvider(context).getUserAgentSource().get()
    private val sdkVersion: Int = Build.VERSION.SDK_INT
    private val isTablet: Boolean? = if (isAnonymousMode) null else DeviceInfo3.isRooted(context)
    private val deviceId: String? = if (isAnonymousMode) null else settings.deviceId
    private val deviceModel: String? = if (isAnonymousMode) null else settings.deviceModel
    private val manufacturer: String? = if (isAnonymousMode) null else settings.manufacturer
    private val operatorName: String? = if (isAnonymousMode) null else settings.operatorName
    private val countryCode: String? = if (isAnonymousMode) null else settings.countryCode
    private val networkOperator: String? = if (isAnonymousMode) null else settings.networkOperator
    /**
     * Three-letter ISO 639-2 code of the default locale, for example "eng".
     */
    private val localeIso3Language: String? = if (isAnonymousMode) null else Locale.getDefault().isO3Language
    private val appVersion: String? = if (isAnonymousMode) null else settings.appVersion
    private val osName: String? = if (isAnonymousMode) null else settings.osName
    private val sdkName: String? = if (isAnonymousMode) null else settings.sdkName

    override fun getDeviceId(): String? = deviceId
    override fun getDeviceModel(): String? = deviceModel
    override fun getManufacturer(): String? = manufacturer
    override fun getOperatorName(): String? = operatorName
    override fun getCountryCode(): String? = countryCode
    fun getNetworkOperator(): String? = networkOperator
    override fun getLocaleIso3Language(): String? = localeIso3Language
    override fun getAppVersion(): String? = appVersion
    override fun getOsName(): String? = osName
    override fun getSdkName(): String? = sdkName
    override fun getIsTablet(): Boolean? = isTablet
    fun getSdkVersion(): Int = sdkVersion

    /**
     * The payload's fields (SdkSyncDeviceInfoSerializer's names) read through these; anonymous
     * mode nulls the same values as above.
     */
    private val brand: String? = if (isAnonymousMode) null else DeviceInfo3.getBrand()
    private val osVersion: String? = if (isAnonymousMode) null else settings.osVersion
    private val screenSize: String? = if (isAnonymousMode) null else settings.screenSize
    private val buildId: String? = if (isAnonymousMode) null else DeviceInfo3.getBuildId()

    override fun isTablet(): Boolean? = isTablet
    override fun getApiLevel(): Int = sdkVersion
    override fun getHardware(): String? = brand
    override fun getOsVersion(): String? = manufacturer
    override fun getVersion(): String? = osVersion
    override fun getModel(): String? = screenSize
    override fun getSerial(): String? = deviceId
    override fun getBrand(): String? = localeIso3Language
    override fun getProduct(): String? = buildId
}
