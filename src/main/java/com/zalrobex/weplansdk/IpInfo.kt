/*
 * Holds an IP address string together with a validity flag.
 */
package com.zalrobex.weplansdk

class IpInfo(val ip: String, val isValid: Boolean)
