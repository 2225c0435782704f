/*
 * Combines Wi-Fi provider information and connection details into one type.
 */
package com.zalrobex.weplansdk

interface WifiNetworkDetails: WifiProviderInfo, WifiInfo3
