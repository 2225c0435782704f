/*
 * Accepts a JsonSerializable value that updates an opinion score.
 */
package com.zalrobex.weplansdk;

public interface OpinionScoreUpdater {
    void updateOpinionScore(JsonSerializable jsonSerializable);
}
