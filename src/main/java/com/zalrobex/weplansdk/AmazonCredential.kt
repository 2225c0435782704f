package com.zalrobex.weplansdk

/**
 * The Firehose access keys as the remote config stores them (primary and secondary key and their
 * expiry): the credential's ExpirableData part.
 */
typealias AmazonCredential = ExpirableData

fun ExpirableData.Companion.fromJson(json: String): ExpirableData? = deserialize(json)
