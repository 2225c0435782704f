/*
 * Updates a score for the given owner using a JsonSerializable payload.
 */
package com.zalrobex.weplansdk;

public interface ScoreUpdater {
    void updateScore(String owner, JsonSerializable jsonSerializable);
}
