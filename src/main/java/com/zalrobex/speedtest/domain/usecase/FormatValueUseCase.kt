/*
 * Turns a KPI value into display text with its unit: one decimal followed by Mbps or ms, packet
 * loss as a whole-number percentage, and empty text for NoKpi.
 */
package com.zalrobex.speedtest.domain.usecase

import com.zalrobex.speedtest.data.data.Kpi

class FormatValueUseCase {

    operator fun invoke(type: Kpi, value: Double): String {
        return when (type) {
            Kpi.Download, Kpi.Upload -> String.format("%.1f", value) + " Mbps"
            Kpi.Jitter, Kpi.Latency,Kpi.WebTotal,Kpi.Request,Kpi.Response,Kpi.Processing, Kpi.Others -> String.format("%.1f", value) + " ms"
            // The packet loss value is scaled by 100, so 0.034 becomes "3 %".
            Kpi.PacketLoss -> String.format("%.0f", value * 100) + " %"
            Kpi.NoKpi -> ""
        }
    }
}
