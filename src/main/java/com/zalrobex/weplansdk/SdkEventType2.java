/*
 * Kinds of SDK event, ranging from Init and Auth through analytics and configuration to KPI sync,
 * end, generation and custom.
 */
package com.zalrobex.weplansdk;

public enum SdkEventType2 {
    Unknown,
    Init,
    Debug,
    Auth,
    Analytics,
    SdkConfig,
    KpiSync,
    KpiEnd,
    KpiGen,
    KpiCustom
}
