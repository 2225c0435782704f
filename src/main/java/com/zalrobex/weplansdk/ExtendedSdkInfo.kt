/*
 * Joins the YouTube measurement and SDK info contracts into one type without adding members.
 */
package com.zalrobex.weplansdk

interface ExtendedSdkInfo: YoutubeMeasurement, SdkInfo
