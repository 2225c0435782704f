/*
 * Joins TraceRouteEvent and SdkInfo into one type without adding members.
 */
package com.zalrobex.weplansdk

interface ConnectionSource2 : TraceRouteEvent, SdkInfo
