/*
 * Describes a host test outcome: an id, the trigger source, and an opinion score that defaults to
 * null.
 */
package com.zalrobex.weplansdk

interface HostTestResult {
    val hostTestId: String
    val origin: TriggerSource
    val opinionScore: JsonSerializable?
        get() = null

    class OriginOnlyTestResult(override val origin: TriggerSource) : HostTestResult {
        override val hostTestId: String = ""
    }
}
