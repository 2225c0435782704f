/*
 * Renders a connection and its SIM subscription as an indented, multi-line text block. The block
 * covers the line plan id and carrier, the cell identity, the channel, voice and data technology
 * with coverage, the carrier-aggregation flag and the bandwidth list. The public format method
 * only forwards to the private builder.
 */
package com.zalrobex.weplansdk;

public abstract class CellInfoFormatter {

    public static final String format(ConnectionDelegates source, SimSubscription2 simSubscription) {
        return formatInternal(source, simSubscription);
    }

    private static final String formatInternal(ConnectionDelegates source, SimSubscription2 simSubscription) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n   RLP: ").append(simSubscription.getRelationLinePlanId())
                .append(" (").append(simSubscription.getCarrierName()).append(")")
                .append("\n   ");
        CellIdentity4 cellIdentity = source.getCellIdentity();

        // When there is no cell identity this yields null, and the next step replaces it with a
        // fixed text.
        String cell = cellIdentity == null ? null : ("Cell: "  + cellIdentity.getType() + ", id: " + cellIdentity.getCellId()+ " (" + cellIdentity.getNonEncriptedCellId() + ")");

        if (cell == null) {
            cell = "Cell Not Available";
        }

        sb.append(cell).append("\n   ").append("Channel: ").append(source.getChannel())
                .append("\n   - VOICE: ").append(source.getVoiceRadioTechnology().getCode()).append(' ').append(source.getVoiceSecondaryRadioTechnology().getName()).append(' ').append(source.getVoiceCoverage().getLabel())
                .append("\n   - DATA: ").append(source.getDataRadioTechnology().getCode()).append(' ').append(source.getDataSecondaryRadioTechnology().getName()).append(' ').append(source.getDataCoverage().getLabel())
                .append("\n   CA Enabled: ").append(source.isCarrierAggregationEnabled())
                .append("\n   Bandwidths: [");

        String bandwidths = "";

        // Each bandwidth is cast to Number and truncated to an int, and a comma follows every one.
        // So bandwidths 20 and 10 give "[20,10,]", and an empty list gives "[]".
        for (Object bandwidth : source.getBandwidths()) {
            bandwidths += ((Number) bandwidth).intValue() + ",";
        }

        sb.append(bandwidths).append(']');
        return sb.toString();
    }
}
