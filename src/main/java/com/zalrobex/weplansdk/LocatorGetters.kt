package com.zalrobex.weplansdk

/**
 * The locator's getters under the names the SIM and cell callers use, each over the getter that
 * serves the same repository.
 */

/** The cell environment of the given SIM. */
fun HostRepositoryProvider.getStatus(sim: SimSubscription?): CellEnvironmentProvider = getCellEnvironmentProvider(sim)

/** The account repository, whose session holds the stored subscriptions. */
fun HostRepositoryProvider.getSettingsRepository(): SessionController = getSessionController()

/** The stored subscription set of the account. */
fun SessionController.getSubscriptionStatus(): SubscriptionSet = getSession()

fun SubscriptionSet.getSubscriptions(): List<SimSubscription2> = getHops()

val SubscriptionSet.hops: List<SimSubscription2> get() = getHops()

/** The subscription set itself serves the lookups by subscription id. */
fun SubscriptionSet.getSubscriptionRepository(): SubscriptionSet = this

/** The SIM with the given subscription id, or null when the set holds none. */
fun SubscriptionSet.getSimInfo(subscriptionId: Int): SimSubscription2? = getHops().firstOrNull { it.subscriptionId == subscriptionId }

/** The multi-SIM connection status detector, whose events carry each SIM's subscription. */
fun EventDataProvider.getSimRepository(): SimRepository = getSimConnectionStatusEventDetector()

/** The remote config, which holds the cell entry settings. */
fun HostRepositoryProvider.getCellEntryRepository(): RemoteConfigRepository = getRemoteConfig()

/** The current remote config (blocking, as getConfig). */
fun RemoteRepository.getRepository(): RemoteConfig = getConfig()

/** The cell entry settings of the config. */
val RemoteConfig.scanner: CellConfig get() = getCellConfig()

/** The cells whose entry is tracked. */
val CellConfig.cells: List<CellInfo4> get() = getPrimaryCells()

fun RemoteRepository.addListener(callback: CellEntryListener.Callback) = addChangeListener(callback)

fun RemoteRepository.removeListener(callback: CellEntryListener.Callback) = removeChangeListener(callback)

/** The cell identity a cell event carries; other events carry none. */
val Timestamped.cellIdentity: CellIdentity4? get() = (this as? CellSnapshot5)?.getCellIdentity()

/** The SIM's telephony identity, which carries its subscription type. */
fun CellEnvironmentProvider.getSubscriptionInfo(): TelephonyIdentity = getTelephonyInfo()

fun TelephonyIdentity.getSubscriptionType(): SubscriptionType = cellType

val SubscriptionType.readableName: String get() = label

fun <T> EventSource<T>.detachListener(listener: NamedEventListener<T>) = removeListener(listener)

/** Attaches a listener object, as attachListener does. */
fun <T> EventSource<T>.addListener(listener: NamedEventListener<T>) = attachListener(listener)

fun CellIdentity4.getCellId(): Long = cellId
