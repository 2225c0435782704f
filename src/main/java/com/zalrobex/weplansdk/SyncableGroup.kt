/*
 * Combines a list of SdkInfo items into one SdkInfo whose own members all read the first item, or
 * SdkInfo.UnknownSdkInfo when the list is empty. Construction opens the SIM session, looks up the
 * subscription for that item's id, and builds one SyncIdentity and one SimOperatorData. Both
 * payload builders then share these two objects, and only the SDK provider is created per call.
 * SyncIdentity derives the account and install identifiers, and SimOperatorData supplies the
 * operator fields and the MCC/MNC values.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

/**
 * Utility Wrapper to get the SDKInfo for the Network Observations
 */
internal class SyncableGroup(
  private val context: Context,
  private val syncableDataList: List<SdkInfo>,
) : SdkInfo {

  /**
   * Must stay the first property. subscriptionId, simConnectionStatus, and the date and version
   * values that SyncIdentity reads from this during construction all delegate here, so
   * initializing it later would make them hit a null reference.
   */
  private val primarySyncable  = syncableDataList.firstOrNull() ?: SdkInfo.UnknownSdkInfo
  private val clientProvider   = context.createSimManager()
  private val sdkAccount       = clientProvider.getSession()
  /**
   * Null when the session has no subscription for that id; SyncIdentity and SimOperatorData both
   * accept null and fall back to defaults.
   */
  private val simSubscription  = sdkAccount.getSubscription(subscriptionId)
  private val syncableAccount  = SyncIdentity(context, sdkAccount, simSubscription, this)
  private val simOperator      = SimOperatorData(simSubscription, simConnectionStatus)
  private val cellEnvironment  = context.createStorage()
  private val networkEnvironment = context.createRepository()

  /**
   * Wraps the whole list in a single payload.
   */
  fun createSyncableBundle(sampleForSDKAnalysis: Boolean): SdkInfoPayload {
      val sdkProvider = context.createSdkProvider(sampleForSDKAnalysis)
      return SdkInfoPayload(
          context = context,
          extra = syncableDataList,
          sdkInfo = syncableAccount,
          networkInfo = simOperator,
          syncInfo = sdkProvider,
          deviceInfo = cellEnvironment,
          appHostInfo = networkEnvironment
      )
  }

  /**
   * Creates one CompositeSdkInfo per item, in list order; an empty list gives an empty list.
   */
  fun createSyncables(sampleForSDKAnalysis: Boolean): List<CompositeSdkInfo> {
      val sdkProvider = context.createSdkProvider(sampleForSDKAnalysis)
      return syncableDataList.map {
          CompositeSdkInfo(
              data = it,
              sdkInfo = syncableAccount,
              syncInfo = sdkProvider,
              networkInfo = simOperator,
              deviceInfo = cellEnvironment,
              appHostInfo = networkEnvironment
          )
      }
  }

  fun getSyncableDataList(): List<SdkInfo> {
      return syncableDataList
  }

  /**
   * Needs a non-empty clientId, read once when SyncIdentity was built, and at least one item.
   */
  fun isReady(): Boolean {
    return syncableAccount.clientId.isNotEmpty() && syncableDataList.isNotEmpty()
  }

  /**
   * Sets the policy on every item, unlike the serializationPolicy setter, which changes only the
   * first.
   */
  fun updateSerializationPolicy(kpiSerializationPolicy: DefaultValueProvider) {
    syncableDataList.forEach { it.serializationPolicy = kpiSerializationPolicy }
  }

    override val subscriptionId: Int
        get() = primarySyncable.subscriptionId

    override var serializationPolicy: DefaultValueProvider
        get() = primarySyncable.serializationPolicy
        set(value) {
            primarySyncable.serializationPolicy = value
        }

    override val sdkVersionName: String
        get() = primarySyncable.sdkVersionName
    override val sdkVersion: Int
        get() = primarySyncable.sdkVersion
    override val date: WeplanDate
        get() = primarySyncable.date

    override val simConnectionStatus: SimNetworkInfo
        get() = primarySyncable.simConnectionStatus
    override fun isGeoReferenced(): Boolean = primarySyncable.isGeoReferenced()


    /**
   * Account and client identifiers attached to the syncable data
   */
  class SyncIdentity(context: Context, sdkAccount: TraceRouteSummary,
                             subscription: CallConfig?, syncableInfo: SdkInfo) :
    SdkInfoProvider {

    // Read once at construction. When it is on, every nullable identifier below is null, while
    // clientId and the version fields are still filled.
    private val anonymousLocalMode = SdkPartnerProfile.isAnonymousLocalModeEnabled()
    private val sdkSettings = InfoProviderHolder.getProvider(context).getRemoteConfig()
    private val preferences = sdkSettings.getConfig().getConnectionType()
    // When false, packageName and token are null, and both install times are cut to the start of
    // their local day.
    private val hasRelationLine = preferences.isAvailable
    private val cellSettings = InfoProviderHolder.getProvider(context).getEventCache()
    private val relationLinePlanId = subscription?.relationLinePlanId ?: ""
    // Fetched only when the connection type reports data available, keyed by the plan id and the
    // local day of the first item's date; otherwise lastUpdateTime and secret are null.
    private val temporalId = (if (preferences.isDataAvailable) {
      cellSettings.getEvent(relationLinePlanId, syncableInfo.date.toLocalDate()).apply {
        Logger.info("TemporalId -> RLP: $relationLinePlanId, id: $id, date: ${this.startDate.toFormattedString()}")
      }
    } else {
      null
    })

    override val sdkVersion: Int = syncableInfo.sdkVersion
    override val sdkVersionName: String = syncableInfo.sdkVersionName
    override val clientId: String = (InfoProviderHolder.getProvider(context).getCredentialsValidator().getCredentials() ?: ClientCredentials.EmptyCredentials).getClientId()
    override val appName: String? = if (anonymousLocalMode) {
      null
    } else {
      StorageFactory2.createStorage(context).name.takeIf { it.isNotEmpty() }
    }
    override val packageName: String? = if (anonymousLocalMode || !hasRelationLine) {
      null
    } else {
      sdkAccount.weplanAccountId
    }
    override val firstInstallTime: Long? = if (anonymousLocalMode) {
      null
    } else {
      // Taken from the subscription's creation date; for example, 14:30 becomes that day's local
      // midnight when there is no relation line. It is 0, not null, when there is no subscription.
      subscription?.creationDate?.let {
        if (!hasRelationLine) {
          it.toLocalDate().withTimeAtStartOfDay()
        } else {
          it
        }
      }?.millis ?: 0L
    }
    override val lastUpdateTime: Long? = if (anonymousLocalMode) {
      null
    } else {
      temporalId?.startDate?.millis
    }
    override val secret: String? = if (anonymousLocalMode) null else temporalId?.id
    override val installId: Long? = if (anonymousLocalMode) {
      null
    } else {
      // Taken from the account's creation date with the same start-of-day rule, so outside
      // anonymous mode it is never null.
      sdkAccount.creationDate.let { if (!hasRelationLine) it.toLocalDate().withTimeAtStartOfDay() else it }.millis
    }
    override val token: String? = if (anonymousLocalMode || !hasRelationLine) null else relationLinePlanId
  }

  /**
   * Sim operator info attached to the syncable data
   */
  class SimOperatorData(private val subscription: CallConfig?,
                                private val simConnectionStatus: SimNetworkInfo
  ) :
    OperatorInfoProvider {
    private val networkOperatorCode: String = simConnectionStatus.networkOperator
    private val simOperatorCode: String = simConnectionStatus.simOperator

    override val availableSims: Int
      get() = subscription?.networkCoverage?.value ?: CoverageType2.COVERAGE_UNKNOWN.value
    override val carrierId: String
      get() = simConnectionStatus.networkCountryIso
    override val simState: NetworkPreference
      get() = simConnectionStatus.networkType
    override val networkOperator: String
      get() = simConnectionStatus.networkOperator
    override val networkOperatorName: String
      get() = simConnectionStatus.networkOperatorName
    override val simOperator: String
      get() = simConnectionStatus.simOperator
    override val simOperatorName: String
      get() = simConnectionStatus.simOperatorName
    override val simCountryIso: String
      get() = simConnectionStatus.simCountryIso
    override val simCount: Int
      get() = subscription?.cellCoverage?.value ?: CoverageType2.COVERAGE_UNKNOWN.value

    // MCC is the first three digits of the operator code, the network operator taking precedence over the SIM operator
    override val mcc: Int? = when {
      // For example, network code 31026 gives 310. A network code of three or fewer characters
      // leaves the choice to the SIM code, and if both are that short the result is null.
      networkOperatorCode.length > 3 -> networkOperatorCode.substring(0, 3).toInt()
      simOperatorCode.length > 3 -> simOperatorCode.substring(0, 3).toInt()
      else -> null
    }

    // MNC is the remainder of the operator code after the MCC
    override val mnc: Int? = when {
      // Uses the same branch order as mcc, so both numbers come from one code: 31026 gives 26, and
      // 21401 gives 1 because toInt drops the leading zero. A code with non-digits throws
      // NumberFormatException while the object is built.
      networkOperatorCode.length > 3 -> networkOperatorCode.substring(3).toInt()
      simOperatorCode.length > 3 -> simOperatorCode.substring(3).toInt()
      else -> null
    }
  }

}
