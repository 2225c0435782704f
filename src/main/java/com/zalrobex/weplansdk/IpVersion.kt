/*
 * Maps a numeric IP version to an entry; any number other than 4 or 6 gives Unknown.
 */
package com.zalrobex.weplansdk

enum class IpVersion(val version: Int) {
    Unknown(-1),
    IpV4(4),
    IpV6(6);

    companion object IpVersionFactory {

        fun fromVersion(version: Int): IpVersion = values().firstOrNull {
            it.version == version
        } ?: Unknown
    }

}
