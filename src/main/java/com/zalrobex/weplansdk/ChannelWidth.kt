/*
 * Maps channel width codes and display names to constants, with ChannelWidthUnknown for any code
 * or name that has no match. toString returns the display name, so fromReadableName(x.toString())
 * gives back x.
 */
package com.zalrobex.weplansdk

enum class ChannelWidth(val code: Int, val readableName: String) {
    ChannelWidthUnknown(-1, "Unknown"),
    ChannelWidth20Mhz(0, "20Mhz"),
    ChannelWidth40Mhz(1, "40Mhz"),
    ChannelWidth80Mhz(2, "80Mhz"),
    ChannelWidth160Mhz(3, "160Mhz"),
    ChannelWidth80PlusMhz(4, "80+Mhz");

    companion object {
        /**
         * Linear scan: e.g. 3 gives ChannelWidth160Mhz, 7 gives ChannelWidthUnknown.
         */
        fun fromCode(code: Int): ChannelWidth {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }

            return ChannelWidthUnknown
        }

        fun fromReadableName(readableName: String): ChannelWidth {
            values().forEach {
                if (it.readableName == readableName) {
                    return it
                }
            }

            return ChannelWidthUnknown
        }
    }

    override fun toString(): String {
        return readableName
    }

}
