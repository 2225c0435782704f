package com.zalrobex.weplansdk

/*
 * The names RepositoryProvider3 gives the locator's repositories. Each stands for the type that
 * HostRepositoryProvider's getter of the same repository returns (getCellEnvironmentProvider,
 * getSimManager, getScoreRepository, getServer, ...), so one object can serve both.
 */

/** The telephony/coverage repository of one SIM (getCellEnvironmentProvider(sim)). */
typealias CoverageRepository3 = CellEnvironmentProvider

/** The device's SIM subscriptions and their stored SDK entries (getSimManager). */
typealias SubscriptionInfoRepository = SimManager

/** getSubscriptionManager2's repository. */
typealias SubscriptionRepository2 = SubscriptionManager2

/** The device status (battery, CPU, memory ...) snapshots (getDeviceStatusProvider). */
typealias DeviceCpuRepository = DeviceStatusProvider

/** getConnectivityReadable's repository. */
typealias ConnectivityRepository = ConnectivityReadable

/** The cache of events by package and date (getEventCache). */
typealias RepositoryCache = EventCache

/** Where a test's user score is stored (getScoreRepository). */
typealias ScoreRepository = ScoreUpdater

/** The server client (getServer). */
typealias ServerInfo = SdkClient

/** The traceroute runner (getTraceRouteRepository). */
typealias TraceRouteRepository2 = TraceRouteExecutor

/** The current Wi-Fi data (getWifiDataRepository). */
typealias WifiDataRepository2 = ConnectionStateProvider

/** The YouTube test's controller (getYoutubeRepository). */
typealias YoutubeRepository2 = YoutubeWebController

/** The cell data KPI's repository (getSdkDatable, RepositoryProvider2.cellDataRepository). */
typealias CellRepository2 = SdkDatable

/** The error handler (getErrorHandler). */
typealias ErrorRepository = ErrorHandler

/** The session (account and its SIM subscriptions) controller (getSessionController). */
typealias SessionRepository = SessionController

/** The SDK's preference store (getPreferenceStore). */
typealias PreferenceRepository2 = PreferenceStore

/** The ping KPI's repository (getPingRepository). */
typealias PingRepository = ConnectionSettings

/**
 * The SDK's internal calendar. HostRepositoryProvider has no getter for it and no caller reads a
 * member of it yet, so it declares none.
 */
interface InternalCalendar2
