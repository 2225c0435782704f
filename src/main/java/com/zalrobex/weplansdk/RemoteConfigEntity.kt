package com.zalrobex.weplansdk

/**
 * The configuration as RemoteRepository's helper hands it over: the remote config itself.
 */
typealias RemoteConfigEntity = RemoteConfig

fun RemoteConfig.getConfigEntity(): RemoteConfigEntity = this
