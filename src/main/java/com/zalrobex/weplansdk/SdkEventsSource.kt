/*
 * A NetworkSample, one loaded resource's performance entry, adding no members.
 */
package com.zalrobex.weplansdk

interface SdkEventsSource : NetworkSample
