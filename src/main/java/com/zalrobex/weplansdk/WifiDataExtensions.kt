/*
 * Adds nothing to WifiInfo2 and only gives that type a second name.
 */
package com.zalrobex.weplansdk

interface WifiDataExtensions : WifiInfo2
