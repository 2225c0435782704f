/*
 * Stores OpinionScoreUpdater values through update and looks one up by host id.
 */
package com.zalrobex.weplansdk;

public interface HostRepository {
    void update(OpinionScoreUpdater opinionScoreUpdater);
    OpinionScoreUpdater getByHostId(String hostId);
}
