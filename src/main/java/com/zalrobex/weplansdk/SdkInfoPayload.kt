/*
 * Gson payload that extends SdkDataPayload with identity fields from SdkInfoProvider, operator and
 * SIM fields from OperatorInfoProvider, and a nested preferred-network object. Every value is read
 * from the providers once, at construction. When the Gson instance excludes fields without Expose,
 * only the annotated fields are written, under their SerializedName keys.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SdkInfoPayload(
    context: Context,
    extra: Any?,
    sdkInfo: SdkInfoProvider,
    networkInfo: OperatorInfoProvider,
    syncInfo: ScreenStateInfo,
    deviceInfo: DeviceInfoProvider2,
    appHostInfo: ClientInfoProvider
) : SdkDataPayload(
    context,
    extra,
    sdkInfo.sdkVersion,
    sdkInfo.sdkVersionName,
    sdkInfo.clientId,
    syncInfo,
    deviceInfo,
    appHostInfo
) {

    /**
     * JSON keys differ from both the Kotlin names and the provider properties they read. Renaming
     * a Kotlin field leaves the output unchanged, but editing a SerializedName changes it.
     */
    @Expose @SerializedName("appUserId") private val appUserId: String? = sdkInfo.appName
    @Expose @SerializedName("tempId") private val temporalId: String? = sdkInfo.secret
    @Expose @SerializedName("tempIdTimestamp") private val temporalIdStartTimestamp: Long? = sdkInfo.lastUpdateTime
    @Expose @SerializedName("userAccount") private val weplanAccount: String? = sdkInfo.packageName
    @Expose @SerializedName("userAccountCreationTimestamp") private val waCreationTimestamp: Long? = sdkInfo.installId
    @Expose @SerializedName("subId") private val rlp: String? = sdkInfo.token
    @Expose @SerializedName("subIdCreationTimestamp") private val rlpCreationTimestamp: Long? = sdkInfo.firstInstallTime

    @Expose @SerializedName("nci") private val nci: String? = networkInfo.carrierId
    @Expose @SerializedName("operator") private val networkOperator: String? = networkInfo.networkOperator
    @Expose @SerializedName("operatorName") private val networkOperatorName: String? = networkInfo.networkOperatorName
    @Expose @SerializedName("simCountryIso") private val sci: String? = networkInfo.simCountryIso
    @Expose @SerializedName("simOperator") private val simOperator: String? = networkInfo.simOperator
    @Expose @SerializedName("simOperatorName") private val simOperatorName: String? = networkInfo.simOperatorName
    @Expose @SerializedName("mcc") private val mcc: Int? = networkInfo.mcc
    @Expose @SerializedName("mnc") private val mnc: Int? = networkInfo.mnc
    /**
     * Non-null Ints, so these keys always appear. The nullable fields above are dropped when null,
     * since Gson skips nulls by default.
     */
    @Expose @SerializedName("networkCoverageAccess") private val networkCoverageAccess: Int = networkInfo.availableSims
    @Expose @SerializedName("cellCoverageAccess") private val cellCoverageAccess: Int = networkInfo.simCount

    /**
     * Built from networkInfo.simState at construction.
     */
    @Expose @SerializedName("preferredNetwork") private val preferredNetwork = PreferredNetworkPayload(networkInfo.simState)

    class PreferredNetworkPayload(preferredNetwork: NetworkPreference) {
        // Has no Expose, so it is left out when Gson filters on Expose.
        private val source = preferredNetwork
        @Expose @SerializedName("mode") private val mode: Int = preferredNetwork.code
        // Each flag is computed once from the preference's support checks.
        @Expose @SerializedName("has5G") private val has5G: Boolean = preferredNetwork.supportsNr()
        @Expose @SerializedName("has4G") private val has4G: Boolean = preferredNetwork.supportsLte()
        @Expose @SerializedName("has3G") private val has3G: Boolean = preferredNetwork.supportsWcdma()
        @Expose @SerializedName("has2G") private val has2G: Boolean = preferredNetwork.supportsGsm()
    }
}
