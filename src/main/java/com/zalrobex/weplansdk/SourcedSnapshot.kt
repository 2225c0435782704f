/*
 * Combines SerializableSnapshot and HostTestResult into one type without adding members.
 */
package com.zalrobex.weplansdk

interface SourcedSnapshot: SerializableSnapshot, HostTestResult
